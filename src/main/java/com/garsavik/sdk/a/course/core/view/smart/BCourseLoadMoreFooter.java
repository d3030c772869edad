/*
 * Load-more footer for a SmartRefreshLayout list that shows either a loading row or a "no more"
 * text from an inflated layout. The layout is handed the inflated view, and setNoMoreData switches
 * which of its two children is visible. Drag, colour and state callbacks are left empty, so the
 * footer has no animation of its own. onFinish asks for a fixed 500 ms delay whether or not
 * loading succeeded.
 */
package com.garsavik.sdk.a.course.core.view.smart;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.garsavik.sdk.a.aicourse.R;

/**
 * Add age class footer
 */

public class BCourseLoadMoreFooter extends LinearLayout implements RefreshFooter {

    private View view;
    private LinearLayout loadLinear;
    private TextView noMore;


    public BCourseLoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public BCourseLoadMoreFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BCourseLoadMoreFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent; this view, not the LinearLayout itself, is what the refresh
        // layout shows.
        view = LayoutInflater.from(context).inflate(R.layout.load_bc_more_footer, null);
        loadLinear = (LinearLayout) view.findViewById(R.id.load_linear);
        noMore = (TextView) view.findViewById(R.id.load_text);
    }

    @NonNull
    @Override
    public View getView() {
        return view;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style reports to the layout how the footer moves as the list is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // No cases, so state changes do not affect the footer.
        switch (newState) {
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 500;//延迟500毫秒
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // true hides the loading row and shows the "no more" text; false restores the loading row.
        if (noMoreData) {
            loadLinear.setVisibility(GONE);
            noMore.setVisibility(VISIBLE);
        } else {
            noMore.setVisibility(GONE);
            loadLinear.setVisibility(VISIBLE);
        }
        // Always returns false, whichever state was set.
        return false;
    }
}
