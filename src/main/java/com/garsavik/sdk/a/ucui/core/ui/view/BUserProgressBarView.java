/*
 * An image view that plays its drawable as a frame animation while it is attached to a window and
 * stops the animation when it is detached.
 */
package com.garsavik.sdk.a.ucui.core.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BUserProgressBarView extends ImageView {

    private AnimationDrawable animationDrawable;

    public BUserProgressBarView(Context context) {
        super(context);
    }

    public BUserProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public BUserProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The drawable is read again on each attach. It must be an AnimationDrawable or null,
        // since any other drawable makes this cast throw.
        animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animationDrawable != null) {
            // Stopping on detach halts the frame updates while the view is off screen.
            animationDrawable.stop();
        }
    }
}
