/*
 * Base screen for course activities built on BaseActivity. It applies a screen adaptation with
 * design width 375 before the layout is inflated and again on every resume. Before the views are
 * initialised it makes the window full-screen, keeps it awake and hides the bars. It also offers a
 * loading dialog that is created on first use. Transitions slide in and out unless the app config
 * reports a lot channel, and any non-default system font scale is reset when resources are read.
 */
package com.garsavik.sdk.a.course.core.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.util.foundation.ScreenUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.screen.BCourseScreenAdapter;
import com.garsavik.sdk.a.course.core.ui.dialog.BCourseLoadingDialog;
import com.garsavik.sdk.a.uc.BUcSdk;

public abstract class BCourseBaseActivity extends BaseActivity {

    private BCourseLoadingDialog mLoadingDialog;

    protected boolean isFirstStart = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the adaptation is already in place when BaseActivity
        // inflates the content view.
        setScreenAdapter(375,0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected abstract @LayoutRes int getContentView();

    @Override
    protected void beforeInitView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirstStart){
            isFirstStart = false;
        }
        setScreenAdapter(375,0);
        // For this one channel: when the common SDK flag says the cashier was opened, the user is
        // refreshed and the flag is cleared, so later resumes skip the refresh.
        if(AppConfig.INSTANCE.getChannel().equals("aligenie")){
            if(BAicCommonSdk.isIsOpenAligenieCashier()){
                BUcSdk.getManager().updateUser();
                BAicCommonSdk.setIsOpenAligenieCashier(false);
            }
        }
    }

    protected void setScreenAdapter(int designWidth, int designHeight){
        BCourseScreenAdapter.matchByDP(this, designWidth, designHeight);
    }

    /**
     * The dialog is built once and reused. A call while it is showing returns early, so repeated
     * calls never stack dialogs.
     */
    protected void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new BCourseLoadingDialog(this);
        }

        if (mLoadingDialog.isShowing()) {
            return;
        }

        mLoadingDialog.show();

    }

    /**
     * Does nothing if showLoading was never called or the dialog is already hidden.
     */
    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The override follows super.startActivity so it applies to this launch.
        // BaseActivity.openActivity calls overridePendingTransition again afterwards, so its fade
        // replaces this slide.
        if(!AppConfig.INSTANCE.isLotChannel()) {
            overridePendingTransition(R.anim.bcourse_slide_in_left_activity, R.anim.bcourse_slide_out_left_activity);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(!AppConfig.INSTANCE.isLotChannel()) {
            overridePendingTransition(R.anim.bcourse_slide_in_right_activity, R.anim.bcourse_slide_out_right_activity);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScreenUtils.setNotchHeight(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // With a font scale such as 1.15, the resources are updated with a default Configuration,
        // so text ignores the system font size. setToDefaults resets every field, not only
        // fontScale.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

}
