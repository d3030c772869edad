/*
 * Shows a full-screen payment dialog with a QR code bitmap and a styled price line, and reports
 * closing to a BQRListener. The constructor builds the content through initQR before the dialog is
 * created, so onCreate and onStart only adjust the window. show() applies sticky immersive flags
 * after super.show(), and these replace the non-sticky set that onStart applied. Both the close
 * button and the first Back press dismiss the dialog and call closeQR, but only when a listener
 * was given.
 */
package com.garsavik.sdk.a.uc.manager.blh.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.core.util.CalcUtils;
import com.garsavik.sdk.a.uc.R;

public class BQRDialog extends Dialog {

    /**
     * Null is allowed; with no listener, neither the close button nor the Back key can dismiss the
     * dialog.
     */
    private BQRListener listener;

    public BQRDialog(@NonNull Context context, Bitmap qr, double price, BQRListener listener) {
        super(context);
        this.listener = listener;
        // The content view is set here in the constructor, so it already exists when onCreate
        // runs.
        initQR(qr, price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.BUcScaleDialogAnim);

        Window dialogWindow = getWindow();
        Display defaultDisplay = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // The window is sized to the whole display, and a transparent background lets the layout
        // supply the visible card.
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();

        layoutParams.width = width;
        layoutParams.height = height;

        dialogWindow.setAttributes(layoutParams);

        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void initQR(Bitmap qr, double price) {
        RelativeLayout contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.buc_dialog_qr_layout, null);
        ImageView qrImage = contentLayout.findViewById(R.id.qr_image);
        ImageView qrClose = contentLayout.findViewById(R.id.qr_close);
        TextView productPrice = contentLayout.findViewById(R.id.product_price);
        qrImage.setImageBitmap(qr);
        // The price comes in hundredths, so 1990 is divided down to 19.9 before formatting.
        String replacePrice = CalcUtils.format(CalcUtils.divide(price, (double) 100));
        // Span offsets depend on this literal: indices 0 to 5 cover the label up to the colon,
        // index 5 is the space, 6 is the currency sign and 7 onward is the number.
        SpannableString replacePriceSpanText = new SpannableString("立即支付: ¥" + replacePrice);
        replacePriceSpanText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The orange span starts at 6, so it colours the currency sign as well as the number; if
        // the formatted price were "19.90", the span would run from 6 to 12, the end of the text.
        replacePriceSpanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9721")), 6, replacePrice.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        replacePriceSpanText.setSpan(new AbsoluteSizeSpan(14, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The currency sign gets its own smaller size, and the number gets a larger bold size, so
        // the three parts read at different weights.
        replacePriceSpanText.setSpan(new AbsoluteSizeSpan(12, true), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        replacePriceSpanText.setSpan(new AbsoluteSizeSpan(18, true), 7, replacePrice.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        replacePriceSpanText.setSpan(new StyleSpan(Typeface.BOLD), 7, replacePrice.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        productPrice.setText(replacePriceSpanText);

        setContentView(contentLayout);
        qrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is notified, so closeQR runs with
                // the dialog already gone.
                if (listener != null) {
                    dismiss();
                    listener.closeQR();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Repeat events from a held Back key are ignored, so one long press closes the dialog only
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (listener != null) {
                dismiss();
                listener.closeQR();
            }
        }
        // Every key is reported as consumed, so the default Back handling, which would cancel the
        // dialog, never runs.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window mWindow = getWindow();
        // This non-sticky immersive set is later replaced by fullScreenImmersive in show(),
        // because onStart runs inside super.show().
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void show() {
        // Set the dialog to not focusable.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The window is non-focusable while it is attached so that showing it does not bring the
        // system bars back. The flags are applied afterwards, and focus is allowed again only once
        // they are set.
        super.show();
        // Set the dialog to immersive
        fullScreenImmersive(getWindow().getDecorView());

        // Clear the not focusable flag from the window
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void fullScreenImmersive(final View view) {
        // Below KitKat nothing is changed, because the immersive flags do not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    public interface BQRListener {
        void closeQR();
    }

}
