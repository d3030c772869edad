/*
 * Adds nothing to the common library's view holder; BCustomDialog wraps its inflated root in one
 * for binding.
 */
package com.garsavik.sdk.a.course.core.view.dialog;

import android.view.View;

import com.garsavik.aic.common.weight.dialog.ViewHolder;

/**
 * 即 aic.common 的弹窗 ViewHolder
 */
public class BDialogViewHolder extends ViewHolder {

    public BDialogViewHolder(View convertView) {
        super(convertView);
    }
}
