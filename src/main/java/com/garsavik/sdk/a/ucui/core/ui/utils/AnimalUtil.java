/*
 * Starts view animations loaded from anim resources: animating a view out and then hiding it,
 * showing a view and animating it in, and running an animation at constant speed. Each method
 * ignores a null view and clears any running animation on it first.
 */
package com.garsavik.sdk.a.ucui.core.ui.utils;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

public class AnimalUtil {

    /**
     * 播放动画隐藏View，动画结束后设为GONE
     */
    public static void hideViewWithAnimal(final Context context, final View view, @AnimRes int animationId) {
        // A view that is already GONE is skipped, so a repeated hide does not replay the
        // out-animation.
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }

        view.clearAnimation();
        Animation animationOut = AnimationUtils.loadAnimation(context, animationId);
        animationOut.setAnimationListener(new AnimationImp() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays visible while the animation plays and is hidden only once it
                // ends.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(animationOut);
    }

    public static void showViewWithAnimal(Context context, final View view, @AnimRes int animationId) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }

        // Made visible before the animation starts so the animation can be seen.
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        Animation animationIn = AnimationUtils.loadAnimation(context, animationId);
        view.startAnimation(animationIn);
    }

    public static void rotateViewAnimal(Context context, final View view, @AnimRes int animationId) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the speed constant, overriding any interpolator set in the
        // resource.
        animation.setInterpolator(linearInterpolator);
        view.startAnimation(animation);
    }

}
