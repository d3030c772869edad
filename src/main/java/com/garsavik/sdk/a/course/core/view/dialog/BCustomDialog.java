/*
 * Builds a dialog whose look comes from a Builder: the caller chains setters and calls create, and
 * when the dialog is created its layout is inflated, optionally clipped to rounded corners, and
 * its window gets gravity, size and dim from the builder. Content is filled in afterwards by the
 * bind listener, which receives the dialog and a holder over the inflated root. The builder itself
 * is kept, so setter calls made on it after create but before onCreate still take effect.
 */
package com.garsavik.sdk.a.course.core.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;

/**
 * 通用弹窗：布局、位置、宽高、圆角（px）、背景暗度由 Builder 给出，内容在 OnBindViewListener 中绑定
 */
public class BCustomDialog extends BCourseBaseDialog {

    /**
     * Fraction of dimming behind the window, from 0 for none to 1 for fully dark; used when
     * setDimAmount is not called.
     */
    public static final float DIM_AMOUNT_DEFAULT = 0.5f;

    private final Builder mBuilder;

    public interface OnBindViewListener {
        void onBindView(BCourseBaseDialog dialog, BDialogViewHolder holder);
    }

    private BCustomDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        // Read here at construction, unlike the other builder values, which onCreate reads.
        setCancelable(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout root's own width and height attributes are not
        // applied; the window size set below comes from the builder instead.
        View view = LayoutInflater.from(getContext()).inflate(mBuilder.layoutRes, null);
        final int radius = mBuilder.roundRadius;
        // A radius of 0, the default, or less leaves the view unclipped.
        if (radius > 0) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
        setContentView(view);
        Window window = getWindow();
        // A transparent window background lets the clipped corners show what lies behind the
        // dialog instead of the window's default background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = mBuilder.gravity;
        params.width = mBuilder.width;
        params.height = mBuilder.height;
        params.dimAmount = mBuilder.dimAmount;
        window.setAttributes(params);
        if (mBuilder.onBindViewListener != null) {
            // Called last, after the content view is set and the window configured, so the
            // listener works on the final view.
            mBuilder.onBindViewListener.onBindView(this, new BDialogViewHolder(view));
        }
    }

    public static class Builder {
        private final Context context;
        private final int layoutRes;
        /**
         * 0 unless set, which requests no particular gravity.
         */
        private int gravity;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int roundRadius;
        private float dimAmount = DIM_AMOUNT_DEFAULT;
        private boolean cancelable = true;
        private OnBindViewListener onBindViewListener;

        private Builder(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
        }

        /**
         * Entry point of the chain: the constructor is private, so every builder starts here with
         * a context and a layout.
         */
        public static Builder setView(Context context, @LayoutRes int layoutRes) {
            return new Builder(context, layoutRes);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Pixels, applied to all four corners of the content view.
         */
        public Builder setRoundRadius(int roundRadius) {
            this.roundRadius = roundRadius;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener onBindViewListener) {
            this.onBindViewListener = onBindViewListener;
            return this;
        }

        public BCustomDialog create() {
            return new BCustomDialog(this);
        }
    }
}
