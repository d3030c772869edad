/*
 * A dialog built from a Builder. create hands the Builder to a new fragment, and the fragment
 * reads it at three points. onCreate applies the style and cancelable flag. onCreateView inflates
 * the layout, clips its corners and calls the bind listener. onStart writes gravity, size and dim
 * into the window. The Builder lives only in memory, so an instance restored from saved state has
 * none and closes itself.
 */
package com.garsavik.aic.common.weight.dialog;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import com.garsavik.aic.common.util.foundation.SizeUtils;

/**
 * 通用弹窗：布局、位置、宽高、圆角（dp）、背景暗度由 Builder 给出，内容在 OnBindViewListener 中绑定
 */
public class UniversalDialog extends DialogFragment {

    /**
     * Default for Builder.dimAmount; the window's dimAmount runs from 0, no dimming, to 1, fully
     * dark.
     */
    public static final float DIM_AMOUNT_DEFAULT = 0.5f;

    /**
     * Set only by Builder.create and held by reference, not in the arguments bundle, so an
     * instance recreated from saved state sees null here.
     */
    private Builder mBuilder;

    public interface OnBindViewListener {
        void onBindView(DialogFragment dialog, ViewHolder viewHolder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt from saved state, it has no builder: it closes, and its screen shows a new one.
        if (mBuilder == null) {
            // Turning off showsDialog before dismissing means no dialog window is built for the
            // orphan, and onCreateView returns null for the same reason.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        // Theme 0 keeps the default dialog theme and only drops the title bar.
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(mBuilder.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBuilder == null) {
            return null;
        }
        View view = inflater.inflate(mBuilder.layoutRes, container, false);
        // roundRadius is in dp and is converted to pixels here; the default 0, or any value that
        // converts to 0 px, leaves the view unclipped.
        final int radius = SizeUtils.dp2px(view.getContext(), mBuilder.roundRadius);
        if (radius > 0) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    // The rectangle is taken from the view's current width and height when the
                    // outline is built, so it covers the whole inflated root.
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
        if (mBuilder.onBindViewListener != null) {
            // The listener gets the inflated root, wrapped in a ViewHolder for id lookups, before
            // onCreateView returns it.
            mBuilder.onBindViewListener.onBindView(this, new ViewHolder(view));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own background and clipped corners
        // show instead of the dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Unset builder fields give gravity 0, wrap-content width and height, and a dim of 0.5.
        params.gravity = mBuilder.gravity;
        params.width = mBuilder.width;
        params.height = mBuilder.height;
        params.dimAmount = mBuilder.dimAmount;
        window.setAttributes(params);
    }

    /**
     * create gives the dialog this same object, so setters called afterwards still change that
     * dialog for any callback that has not yet read them, and dialogs created from one builder
     * share it.
     */
    public static class Builder {
        private int layoutRes;
        private int gravity;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int roundRadius;
        private float dimAmount = DIM_AMOUNT_DEFAULT;
        private boolean cancelable = true;
        private OnBindViewListener onBindViewListener;

        /**
         * Starts a builder chain with the layout set and every other field at its default.
         */
        public static Builder setView(@LayoutRes int layoutRes) {
            Builder builder = new Builder();
            builder.layoutRes = layoutRes;
            return builder;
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

        public UniversalDialog create() {
            UniversalDialog dialog = new UniversalDialog();
            dialog.mBuilder = this;
            return dialog;
        }
    }
}
