/*
 * Callback interface that reports progress as a current value against a maximum.
 */
package com.garsavik.sdk.a.appupdate.api.listener;

public interface OnProgressBarListener {
    public void onProgressChange(int current, int max);
}
