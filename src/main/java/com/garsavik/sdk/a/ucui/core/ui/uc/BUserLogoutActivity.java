/*
 * Opens a landscape browser page for account cancellation and shows a dialog with the cancellation
 * notice as soon as the page is created. Choosing the give-up button calls onBackPressed to leave
 * the page, and the inherited webBack button finishes the activity directly.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.os.Bundle;
import android.view.View;

import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserInformDialog;
import com.garsavik.sdk.a.ucui.core.ui.web.view.BUserBaseLandscapeBrowserActivity;

/**
 * 注销
 */
public class BUserLogoutActivity extends BUserBaseLandscapeBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which is also where the base class must have assigned webBack
        // before its click listener is set below.
        BUserInformDialog dialog = null;
        dialog = BUserInformDialog.Builder.setContext(BUserLogoutActivity.this)
                .setTvContent(getResources().getString(R.string.buser_content_logout_account))
                .setBtnInactive("我知道了")
                .setBtnActive("放弃注销", new BUserInformDialog.ActiveListener() {
                    @Override
                    public void onBtnClick() {
                        onBackPressed();
                    }
                }).create();
        dialog.show();
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
