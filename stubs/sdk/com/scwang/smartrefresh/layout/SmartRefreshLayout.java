// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served for the support
// library): holds its content view; when the content is scrolled to its end, or dragged up there,
// it shows the footer and calls the load-more listener until the caller finishes loading.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private RefreshFooter footer;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private int footerHeight = LayoutParams.WRAP_CONTENT;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The content's scrolling is watched: reaching its end loads more.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == content()) {
            child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (v.canScrollVertically(-1)) {
                    loadMore();
                }
            });
        }
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        View view = footer.getView();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
        // The footer gets a kernel with no methods and a height and maximum drag of 0, whereas
        // SmartRefreshLayout passes its working kernel and the footer's real height and drag
        // range.
        footer.onInitialized(new RefreshKernel() {
        }, 0, 0);
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout finishLoadMore(boolean success) {
        finish(success, false);
        return this;
    }

    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finish(true, false), delayed);
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finish(true, true);
        return this;
    }

    /**
     * Watches for an upward drag at the end of the content; the events still go to the content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
            loadMore();
        }
        return false;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (footer == null || child != footer.getView()) {
                return child;
            }
        }
        return null;
    }

    private void loadMore() {
        View content = content();
        if (!enableLoadMore || loading || noMoreData || loadMoreListener == null || content == null
                || content.canScrollVertically(1)) {
            return;
        }
        if (!enableLoadMoreWhenContentNotFull && !content.canScrollVertically(-1)) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
            footer.onStateChanged(this, RefreshState.None, RefreshState.Loading);
            footer.onStartAnimator(this, footer.getView().getHeight(), 0);
        }
        loadMoreListener.onLoadMore(this);
    }

    private void finish(boolean success, boolean noMore) {
        loading = false;
        noMoreData = noMore;
        if (footer == null) {
            return;
        }
        int hold = footer.onFinish(this, success);
        footer.setNoMoreData(noMore);
        footer.onStateChanged(this, RefreshState.Loading, RefreshState.LoadFinish);
        if (!noMore) {
            // After the footer's hold time the footer is simply hidden, with no slide back of the
            // content and footer as SmartRefreshLayout animates it.
            postDelayed(() -> {
                if (!loading && !noMoreData) {
                    footer.getView().setVisibility(GONE);
                    footer.onStateChanged(this, RefreshState.LoadFinish, RefreshState.None);
                }
            }, hold);
        }
    }

    /** The stand-in has no pull-down refresh and no drag animation: these settings change nothing. */
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    public RefreshLayout setDragRate(float rate) {
        return this;
    }

    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        return this;
    }

    public RefreshLayout setFooterHeight(float heightDp) {
        footerHeight = (int) (heightDp * getResources().getDisplayMetrics().density);
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }
}
