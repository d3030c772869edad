/*
 * A plain FrameLayout with both the code constructor and the AttributeSet constructor, so it can
 * be created in Java or declared in a layout XML file.
 */
package com.garsavik.sdk.a.union.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频广告的播放区域，播放器由SDK加入
 */
public class BMediaView extends FrameLayout {

    public BMediaView(Context context) {
        super(context);
    }

    public BMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
