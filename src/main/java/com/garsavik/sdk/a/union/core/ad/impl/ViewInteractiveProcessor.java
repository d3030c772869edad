package com.garsavik.sdk.a.union.core.ad.impl;

import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.List;

/**
 * 功能描述：render视图交互处理
 */

public interface ViewInteractiveProcessor {

    /**
     * 交互处理完成
     */
    interface InteractiveListener {
        /**
         * 交互认为是点击事件
         *
         * @param adContainer containerView
         * @param clickView   clickView
         * @param clickPoint  clickPoint
         */
        void onInteractive(BNativeAdContainer adContainer, View clickView, ClickPoint clickPoint);

        /**
         * 交互失败
         *
         * @param errorCode errorCode
         * @param errorMsg  errorMsg
         */
        void onInteractiveError(int errorCode, String errorMsg);
    }

    /**
     * 点击事件处理
     *
     * @param adContainer      containerView
     * @param clickViews       clickViews
     * @param interactiveStyle interactiveStyle
     * @param layoutProxy      layoutProxy
     * @param listener         listener
     */
    void viewBindClick(BNativeAdContainer adContainer,
                       List<View> clickViews,
                       AdInfo.AdUnionInteractiveStyle interactiveStyle,
                       BUnionInteractionLayoutProxy layoutProxy,
                       InteractiveListener listener);

    /**
     * 销毁数据
     */
    void destroyInteractive();
}
