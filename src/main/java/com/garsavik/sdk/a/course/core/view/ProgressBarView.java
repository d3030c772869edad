/*
 * An image view that plays its drawable as a frame animation while attached to a window, starting
 * it on attach and stopping it on detach.
 */
package com.garsavik.sdk.a.course.core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressBarView extends ImageView {

    private AnimationDrawable animationDrawable;

    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The drawable must be an AnimationDrawable or null, since the cast throws otherwise. It
        // is read again on each attach, so a drawable set while detached is picked up.
        animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    private void init() {
    }

}
