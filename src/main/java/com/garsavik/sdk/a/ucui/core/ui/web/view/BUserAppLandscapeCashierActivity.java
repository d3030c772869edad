/*
 * A landscape cashier screen. It plays an opening sound when created, then reads a source and a
 * cate id from the intent. When source is nonzero it reports a bcashier_show analytics event with
 * both values plus the svip status. Each resume clears the JS handler's payment flag, and each
 * pause stops the sound.
 */
package com.garsavik.sdk.a.ucui.core.ui.web.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserMediaPlayerUtil;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppBaseJsSdkHandler;

import java.util.HashMap;
import java.util.Map;

public class BUserAppLandscapeCashierActivity extends BUserBaseLandscapeBrowserActivity {


    private static final String TAG = "AppLandscapeCashierActivity";

    /**
     * Intent extra keys that callers use to pass the display source and the cate id to this
     * screen.
     */
    public static final String SOURCE = "source";//显示来源
    public static final String CATEID = "cateId";//指定 cate id



    /**
     * Stays 0 when the extra is missing, and 0 turns off the show event below.
     */
    private int source = 0;
    private String cateId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BUserMediaPlayerUtil.getInstance();
        BUserMediaPlayerUtil.play(this, "open_cashier.mp3");


        // The sound starts before this check, so even a launch without an intent plays it before
        // finishing.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        source = intent.getIntExtra(SOURCE, 0);
        cateId = intent.getStringExtra(CATEID);
        Map<String, Object> tagMap = new HashMap<>();
        // For example, source 3 with no cate id logs source 3, page_type 4, cate_id null and the
        // svip status; source 0 logs nothing.
        if (source != 0){
            tagMap.put("source", source);
            tagMap.put("page_type", 4);
            tagMap.put("cate_id", cateId);
            tagMap.put("svip_status", ParamsUtils.sVipStatus(this));
            TaAnalytics.tj("bcashier_show", tagMap);
        }

        //关闭按钮点击事件
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
    }


    @Override
    protected void onResume() {
        // The reset below casts the message handler to BUserAppBaseJsSdkHandler, so any non-null
        // handler must be of that type; a null handler skips it.
        super.onResume();
        //每次恢复时重置支付状态
        if (lqBrowserMsgHandler != null) {
            ((BUserAppBaseJsSdkHandler) lqBrowserMsgHandler).isPay = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the opening sound whenever the cashier leaves the foreground.
        BUserMediaPlayerUtil.stop();
    }




}
