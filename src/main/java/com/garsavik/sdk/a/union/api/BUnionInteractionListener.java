/*
 * Callbacks for an ad that is shown or clicked, or that fails to render, with an error code and
 * message.
 */
package com.garsavik.sdk.a.union.api;

/**
 * 广告展示、点击回调
 */
public interface BUnionInteractionListener {

    void onAdShow();

    void onAdClick();

    void onRenderFailed(int errorCode, String errorMsg);
}
