/*
 * Adds equal space above and below every item of a RecyclerView.
 */
package com.garsavik.sdk.a.course.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BRowSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mRowSpacing;

    public BRowSpaceItemDecoration(Context context, int space) {
        this.mRowSpacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 8, neighboring rows end up 16 apart, and the first and last items get 8 at
        // the outer edge.
        outRect.top = outRect.bottom = mRowSpacing;
    }
}
