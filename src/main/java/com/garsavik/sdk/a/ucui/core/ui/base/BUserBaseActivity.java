/*
 * Specializes BaseActivity for full-screen user-center screens. It applies a 375-wide screen
 * adaption before the layout is inflated and again on every resume, keeps the screen on, and hides
 * the system bars through ImmersionBar. It also pins font scale to 1 and adds slide transitions
 * when starting and finishing.
 */
package com.garsavik.sdk.a.ucui.core.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserScreenAdapter;
import com.garsavik.sdk.a.ucui.core.ui.utils.BNotchScreenUtil;

public abstract class BUserBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the adaption is already in place when
        // BaseActivity.onCreate inflates the layout.
        setScreenAdapter(375, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeInitView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setScreenAdapter(375, 0);
    }

    protected void setScreenAdapter(int designWidth, int designHeight) {
        BUserScreenAdapter.matchByDP(this, designWidth, designHeight);
    }

    @LayoutRes
    protected abstract int getContentView();



    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // BaseActivity.openActivity calls overridePendingTransition again right after this
        // returns, so on that path its fade or given animations are requested after this slide.
        overridePendingTransition(R.anim.buser_slide_in_left_activity,
                R.anim.buser_slide_out_left_activity);
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish() goes through BaseActivity.finish(-1, -1), which already requests the fade
        // pair; this slide-right request follows it.
        overridePendingTransition(R.anim.buser_slide_in_right_activity,
                R.anim.buser_slide_out_right_activity);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BNotchScreenUtil.setNotchHeight(this);
    }

    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // For example fontScale 1.3 takes this branch: a fresh default Configuration, whose
        // fontScale is 1, is applied, so sp sizes render unscaled; at exactly 1 nothing changes.
        if(configuration.fontScale != 1){
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
