/*
 * Sets up the landscape browser screen shared by the course web activities. It adds a floating
 * back button sized and placed clear of the notch, a course-styled loading view, and slide
 * animations when screens open and close. When the page url contains env_from=tv, the loading view
 * stays up until hideNativeLoading swaps in the content. Screen adaptation is applied before the
 * base onCreate and again on every resume.
 */
package com.garsavik.sdk.a.course.core.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.util.foundation.ScreenUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.screen.BScreenAdapter;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.jssdk.browser.activity.LqLandscapeBrowserActivity;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusViewConvertListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder;

public class BCourseWebBaseActivity extends LqLandscapeBrowserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenAdapter();
        super.onCreate(savedInstanceState);

        webBack.setImageDrawable(getResources().getDrawable(R.mipmap.bc_icon_back));

        // The back button becomes a 44dp square, 16dp from the top and 22dp plus the notch height
        // from the left. For example, at density 2 with an 80px notch, the left margin is 44 + 80
        // = 124px.
        int padding = (int) SizeUtil.dp2px(this, 2);
        webBack.setPadding(padding, padding, padding, padding);



        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webBack.getLayoutParams();
        lp.height = (int) SizeUtil.dp2px(this, 44);
        lp.width = lp.height;
        lp.topMargin = (int) SizeUtil.dp2px(this, 16);
        lp.leftMargin = (int) SizeUtil.dp2px(this, 22) + ScreenUtils.getNotchHeight();
        webBack.setLayoutParams(lp);

        // Goes through the overridden finish() below, so the slide-out animation plays.
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        statusView.setLoadingView(R.layout.bcourse_common_loading_layout);
        statusView.setOnLoadingViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                // The loading layout has its own back icon, so the user can leave while the page
                // is still loading.
                holder.getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            }
        });

        // A null currentUrl counts as not coming from tv, so the loading view is not forced on.
        if (currentUrl != null && currentUrl.contains("env_from=tv")) {
            isHideLoadingByInteract = true;
        } else {
            isHideLoadingByInteract = false;
        }
        if (isHideLoadingByInteract) {
            statusView.showLoadingView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setScreenAdapter();
    }

    protected void setScreenAdapter() {
        BScreenAdapter.match(this, 375.0F, 0);
    }

    @Override
    protected void setTitleBar() {
        // The header bar and progress bar are hidden, leaving the floating back button as the only
        // navigation.
        webBack.setVisibility(View.VISIBLE);
        headerRel.setVisibility(View.GONE);
        headProgressBar.setVisibility(View.GONE);
    }

    public void setBackVisibility(boolean isHidden) {
        if (isHidden) {
            webBack.setVisibility(View.GONE);
        } else {
            webBack.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNativeLoading() {
        statusView.showContentView();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow the start or finish call it applies to; the lot
        // channel keeps the default transition.
        if (!AppConfig.INSTANCE.isLotChannel()) {
            this.overridePendingTransition(R.anim.bcourse_slide_in_left_activity, R.anim.bcourse_slide_out_left_activity);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!AppConfig.INSTANCE.isLotChannel()) {
            this.overridePendingTransition(R.anim.bcourse_slide_in_right_activity, R.anim.bcourse_slide_out_right_activity);
        }
    }
}
