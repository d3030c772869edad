package com.garsavik.sdk.a.ucui.core.ui.utils;

import android.view.animation.Animation;

/**
 * An animation listener with empty callbacks, so users override only the one they need.
 */
public class AnimationImp implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
