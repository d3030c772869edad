/*
 * A landscape browser screen built on the shared landscape base. On creation it lets the sliding
 * layout slide from both edges, reads a position and a URL from the launching intent, and makes
 * the back button close the screen. Pausing stops any sound playing through the shared media
 * player utility.
 */
package com.garsavik.sdk.a.ucui.core.ui.web.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsavik.sdk.a.jssdk.browser.widget.slide.SlidingLayout;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserMediaPlayerUtil;

public class BUserAppLandscapeBrowserActivity extends BUserBaseLandscapeBrowserActivity {

    private int pos = 0;
    private String cateId = "";
    private String unitId = "";
    private String itemId = "";
    private String secId = "";
    private String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SlidingLayout mSlidingLayout = (SlidingLayout) this.findViewById(R.id.lq_browser_sliding_layout);
        // Set after super.onCreate, because the base class is what inflates the layout holding
        // this view.
        mSlidingLayout.setSlidingMode(SlidingLayout.SLIDING_MODE_BOTH);

        Intent intent = getIntent();
        // Base setup has already run here, so a missing intent only closes the screen afterwards.
        if (intent == null) {
            finish();
            return;
        }
        // Defaults to 0 when the extra is absent; url becomes null in that case.
        pos = intent.getIntExtra("position",0);
        url = intent.getStringExtra("lq_browser_url");
        //关闭按钮点击事件
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        BUserMediaPlayerUtil.stop();
    }

}
