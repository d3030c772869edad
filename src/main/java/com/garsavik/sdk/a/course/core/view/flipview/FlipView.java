/*
 * Keeps one page view at a time, taken from a ListAdapter through showPage, which every path uses:
 * setAdapter, data-set changes, and smoothFlipTo called from code or from a horizontal fling.
 * mCurrentPage and mPageView are the shared state, and showPage updates both. The gesture detector
 * sees every touch before the children do.
 */
package com.garsavik.sdk.a.course.core.view.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * 翻页视图：一次显示 adapter 的一页，左右滑动或 smoothFlipTo 翻页，新页面从翻页方向滑入。
 * 页面视图复用为下一次 getView 的 convertView；数据变化时重绑当前页。
 */
public class FlipView extends FrameLayout {

    private static final long FLIP_DURATION = 300;

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    private ListAdapter mAdapter;
    private int mCurrentPage;
    private View mPageView;
    private OverFlipMode mOverFlipMode;
    private OnFlipListener mOnFlipListener;
    private final GestureDetector mGestureDetector;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clamps the current page into the new range: at page 5 with 3 pages left it shows
            // page 2, and with none left it shows page 0, where showPage gets no view and removes
            // the old one.
            showPage(Math.min(mCurrentPage, Math.max(getPageCount() - 1, 0)));
        }
    };

    public FlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are mostly vertical are left alone.
                if (Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocity) goes to the next page, a rightward one to
                // the previous page.
                int page = velocityX < 0 ? mCurrentPage + 1 : mCurrentPage - 1;
                if (page < 0 || page >= getPageCount()) {
                    return false;
                }
                smoothFlipTo(page);
                return true;
            }
        });
    }

    public void setOverFlipMode(OverFlipMode overFlipMode) {
        mOverFlipMode = overFlipMode;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Clearing the cached view keeps the new adapter from receiving a view made by the old one
        // as convertView.
        mPageView = null;
        removeAllViews();
        showPage(0);
    }

    public int getPageCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        mOnFlipListener = onFlipListener;
    }

    public void smoothFlipTo(int page) {
        if (page < 0 || page >= getPageCount()) {
            return;
        }
        // Worked out before showPage changes mCurrentPage; flipping to the current page counts as
        // forward.
        boolean forward = page >= mCurrentPage;
        showPage(page);
        if (mPageView != null) {
            // Forward pages start one width to the right and slide left into place; backward pages
            // start one width to the left.
            mPageView.setTranslationX(forward ? getWidth() : -getWidth());
            mPageView.animate().translationX(0).setDuration(FLIP_DURATION).start();
        }
        if (mOnFlipListener != null) {
            // Called right after the animation starts, not when it ends.
            mOnFlipListener.onFlippedToPage(this, page, mAdapter.getItemId(page));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手势先于子视图，滑动可在页面的按钮上开始
        mGestureDetector.onTouchEvent(ev);
        // Returning true whatever the children do keeps this view receiving the rest of the
        // gesture, so the detector sees whole flings.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void showPage(int page) {
        mCurrentPage = page;
        // Passing the current view as convertView lets the adapter reuse it; a page at or past the
        // count yields no view.
        View view = page < getPageCount() ? mAdapter.getView(page, mPageView, this) : null;
        // When the adapter hands back the same view, it stays attached and only its content has
        // changed.
        if (view != mPageView) {
            if (mPageView != null) {
                removeView(mPageView);
            }
            if (view != null) {
                addView(view);
            }
            mPageView = view;
        }
    }
}
