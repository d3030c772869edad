/*
 * Wraps the jssdk status ViewHolder created over the dialog's root view and forwards each getView
 * lookup to it.
 */
package com.garsavik.aic.common.weight.dialog;

import android.view.View;

/**
 * 弹窗内容的 View 查找缓存，即 jssdk 的 ViewHolder
 */
public class ViewHolder {

    private final com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder mHolder;

    public ViewHolder(View convertView) {
        mHolder = com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder.create(convertView);
    }

    public <T extends View> T getView(int viewId) {
        return mHolder.getView(viewId);
    }
}
