/*
 * Swaps a view for a container that toggles it against loading, error and empty views, indexed 0,
 * 1 and 2, with -1 standing for the content. Each show call inflates the wanted status view if it
 * is not there yet, then makes exactly that one view visible and hides the rest. Setting a layout
 * drops any inflated view of that type, so the next show inflates the new layout and runs the
 * convert listener again.
 */
package com.garsavik.sdk.a.jssdk.browser.widget.status;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsavik.sdk.a.jssdk.R;

/**
 * Wraps one content view and shows it, or instead a loading, error or empty view. Each status
 * view is inflated on first show, and its convert listener runs once then.
 */
public class StatusView extends FrameLayout {

    private final View contentView;
    /**
     * Default layouts per type; the setters replace entries by the same index.
     */
    private final int[] layoutIds = {R.layout.sv_loading_layout, R.layout.sv_error_layout, R.layout.sv_empty_layout};
    private final StatusViewConvertListener[] listeners = new StatusViewConvertListener[3];
    private final View[] statusViews = new View[3];

    private StatusView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    /**
     * Puts a StatusView in the place of the view with contentId (same index and layout params)
     * and moves that view into it.
     */
    public static StatusView init(Activity activity, int contentId) {
        View content = activity.findViewById(contentId);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        StatusView statusView = new StatusView(activity, content);
        // The content now fills the StatusView.
        statusView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(statusView, index, params);
        return statusView;
    }

    public void setLoadingView(int layoutId) {
        setView(0, layoutId);
    }

    public void setErrorView(int layoutId) {
        setView(1, layoutId);
    }

    public void setEmptyView(int layoutId) {
        setView(2, layoutId);
    }

    public void setOnLoadingViewConvertListener(StatusViewConvertListener listener) {
        listeners[0] = listener;
    }

    public void setOnErrorViewConvertListener(StatusViewConvertListener listener) {
        listeners[1] = listener;
    }

    public void setOnEmptyViewConvertListener(StatusViewConvertListener listener) {
        listeners[2] = listener;
    }

    public void showContentView() {
        show(-1);
    }

    public void showLoadingView() {
        show(0);
    }

    public void showErrorView() {
        show(1);
    }

    public void showEmptyView() {
        show(2);
    }

    private void setView(int type, int layoutId) {
        layoutIds[type] = layoutId;
        if (statusViews[type] != null) {
            removeView(statusViews[type]);
            statusViews[type] = null;
        }
    }

    private void show(int type) {
        if (type >= 0 && statusViews[type] == null) {
            // Inflated without attaching, so the layout's own root params are kept, then added
            // after the content so it draws on top.
            View view = LayoutInflater.from(getContext()).inflate(layoutIds[type], this, false);
            addView(view);
            statusViews[type] = view;
            if (listeners[type] != null) {
                // A listener set after the view exists does not run until setView forces a new
                // inflation.
                listeners[type].onConvert(ViewHolder.create(view));
            }
        }
        // For -1, the content shows and every inflated status view is hidden.
        contentView.setVisibility(type < 0 ? VISIBLE : GONE);
        for (int i = 0; i < statusViews.length; i++) {
            if (statusViews[i] != null) {
                statusViews[i].setVisibility(i == type ? VISIBLE : GONE);
            }
        }
    }
}
