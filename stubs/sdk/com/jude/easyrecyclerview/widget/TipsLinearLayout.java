// Stand-in for EasyRecyclerView's TipsLinearLayout (com.jude.easyrecyclerview.widget, served only from
// the closed JCenter): shows the given progress layout over the content until dismissed.
package com.jude.easyrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class TipsLinearLayout extends LinearLayout {

    public TipsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setLayoutProgress(int layout) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    public void showProgress() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
