/*
 * Shared base for landscape browser screens. It applies a screen density adapter before creation
 * and again on every resume. It goes fullscreen with the screen kept on and the system bars
 * hidden, and it enlarges the back button and shifts it past the notch. It also replaces the
 * status view's loading layout with one whose back icon closes the screen. For URLs containing
 * env_from=tv it lays a native loading view over the sliding layout until hideNativeLoading is
 * called. Starting another activity and finishing both use slide animations.
 */
package com.garsavik.sdk.a.ucui.core.ui.web.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.jssdk.browser.activity.LqLandscapeBrowserActivity;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusViewConvertListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserScreenAdapter;
import com.garsavik.sdk.a.ucui.core.ui.utils.BNotchScreenUtil;

public class BUserBaseLandscapeBrowserActivity extends LqLandscapeBrowserActivity {

    /**
     * Created only for env_from=tv URLs; otherwise it stays null and hideNativeLoading does
     * nothing.
     */
    protected ConstraintLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the adapter is in place before the parent class's own
        // setup.
        setScreenAdapter();
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setImmersionBar();
        // The cast requires the back button's parent to be a RelativeLayout. At density 3 with an
        // 80px notch, the button is 132px square, 48px from the top and 66 + 80 = 146px from the
        // left.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webBack.getLayoutParams();
        params.width = (int) SizeUtil.dp2px(this, 44);
        params.height = (int) SizeUtil.dp2px(this, 44);
        params.topMargin = (int) SizeUtil.dp2px(this, 16);
        params.leftMargin = (int) SizeUtil.dp2px(this, 22) + BNotchScreenUtil.getNotchHeight(this);
        webBack.setLayoutParams(params);
        // 2dp of padding on every side, so the icon sits slightly inside the 44dp touch area.
        int padding = (int) SizeUtil.dp2px(this, 2);
        webBack.setPadding(padding, padding, padding, padding);
        webBack.setImageDrawable(getResources().getDrawable(R.mipmap.buser_icon_hor_back));

        statusView.setLoadingView(R.layout.buser_common_loading_layout);
        statusView.setOnLoadingViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
        //第一次数据请求加载界面
        if (currentUrl != null && currentUrl.contains("env_from=tv")) {
            // Inflated once and added to the sliding layout; later passes reuse the same view. The
            // check is a plain substring match, so "...?a=1&env_from=tv" qualifies and a null
            // currentUrl skips the overlay.
            if (loadingView == null) {
                loadingView = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.buser_common_loading_layout, null);
                slidingLayout.addView(loadingView);
            }
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * White status bar with dark font, with the bars then hidden through ImmersionBar.
     */
    private void setImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, because the adapter may no longer hold after the screen was
        // left.
        setScreenAdapter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars again whenever focus changes, since dialogs or swipes can bring them
        // back.
        hideSystemBar();
    }

    /**
     * API 11 and below match neither branch and keep only the window's fullscreen flag.
     */
    protected void hideSystemBar() {
        // API 12 to 18 passes the hide navigation and fullscreen flags. API 19 and above uses sticky
        // immersive mode, so bars swiped in hide again by themselves.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // LAYOUT_HIDE_NAVIGATION lays content out as if the navigation bar were gone, so
            // content does not jump when the bar reappears.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void setTitleBar() {
        // Only the floating back button stays visible; the header and top progress bar are
        // removed.
        webBack.setVisibility(View.VISIBLE);
        headerRel.setVisibility(View.GONE);
        headProgressBar.setVisibility(View.GONE);
    }

    /**
     * true hides the back button and false shows it.
     */
    public void setBackVisibility(boolean hide) {
        //设置返回按钮显示
        if (hide) {
            webBack.setVisibility(View.GONE);
        } else {
            webBack.setVisibility(View.VISIBLE);
        }
    }

    public void hideNativeLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition must be overridden right after starting an activity to replace the
        // default animation; finish below does the same in the opposite direction.
        overridePendingTransition(R.anim.buser_slide_in_left_activity, R.anim.buser_slide_out_left_activity);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.buser_slide_in_right_activity, R.anim.buser_slide_out_right_activity);
    }

    /**
     * Screen adapter.
     */
    protected void setScreenAdapter() {
        // Called from onCreate before the parent setup and from every onResume.
        BUserScreenAdapter.matchByDP(this, 375, 0);
    }
}
