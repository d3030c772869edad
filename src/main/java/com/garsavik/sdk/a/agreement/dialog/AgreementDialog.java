/*
 * Shows the startup agreement prompt. The constructor picks a layout from the app type and
 * orientation, sizes the window from the screen, wires the two buttons, and builds the content
 * text with three coloured, tappable ranges. Each range opens an agreement page through the shared
 * service. Agreeing records consent through the service, logs an analytics event, dismisses the
 * dialog and notifies the listener. Disagreeing dismisses it and shows AgreementExitDialog, whose
 * right button can bring this dialog back. The back key and outside touches are ignored, so the
 * buttons are the only way to close it.
 */
package com.garsavik.sdk.a.agreement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.sdk.a.agreement.AgreementConfig;
import com.garsavik.sdk.a.agreement.AgreementManager;
import com.garsavik.sdk.a.agreement.AppType;
import com.garsavik.sdk.a.agreement.R;
import com.garsavik.sdk.a.agreement.service.AgreementService;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.toast.BToast;

/**
 * 首页协议等
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    /**
     * Supplies the display size in setDialogSize and owns the exit dialog.
     */
    private final Activity activity;
    private TextView contentTv;
    private TextView agreementBtn;
    private TextView disagreementBtn;
    /**
     * Stays null when the three-argument constructor is used, so no agree or fail callback fires.
     * The same reference is handed to the exit dialog.
     */
    private OnAgreeListener onAgreeListener;
    /**
     * Created on the first refusal and reused after that, so repeated refusals show the same
     * instance.
     */
    private AgreementExitDialog exitDialog;


    /**
     * Must not be null. The switch on it, and the equals calls made on it, throw
     * NullPointerException for null.
     */
    private String appType;

    public AgreementDialog(@NonNull Activity activity, int orientation, @AppType String type) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        appType = type;
        // Together with the back-key override in onKeyDown, this leaves the two buttons as the
        // only way to close the dialog.
        setCanceledOnTouchOutside(false);
        switch (appType) {
            // BLH_LOT always gets the lot landscape layout, whatever the orientation.
            case AppType.BLH_LOT:
                setContentView(R.layout.dialog_lot_agreement_landscape_layout);
                break;
            default:
                if (orientation == AgreementConfig.ORIENTATION_PORTRAIT) {
                    setContentView(R.layout.dialog_agreement_portrait_layout);
                } else {
                    setContentView(R.layout.dialog_agreement_landscape_layout);
                }
                break;
        }

        // The order matters. setContentView must run before initView so that findViewById finds
        // the views. initView must run before settingContentText, which writes into contentTv.
        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    /**
     * Same setup as the other constructor, but the listener is stored first so it is in place
     * before any button can be tapped.
     */
    public AgreementDialog(@NonNull Activity activity, int orientation, @AppType String type, OnAgreeListener onAgreeListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onAgreeListener = onAgreeListener;
        appType = type;
        setCanceledOnTouchOutside(false);

        switch (appType) {
            case AppType.BLH_LOT:
                setContentView(R.layout.dialog_lot_agreement_landscape_layout);
                break;
            default:
                if (orientation == AgreementConfig.ORIENTATION_PORTRAIT) {
                    setContentView(R.layout.dialog_agreement_portrait_layout);
                } else {
                    setContentView(R.layout.dialog_agreement_landscape_layout);
                }
                break;
        }

        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    @Override
    public void onClick(View v) {
        if (v == agreementBtn) {
            // Consent is recorded through the service before the dialog closes and before the
            // listener is told.
            AgreementService agreementService = AgreementManager.getInstance().getAgreementService();
            agreementService.agreeSuccess(getContext());
            UMengAnalytics.tongji("ProtocolAgree");
            dismiss();
            if (onAgreeListener != null) {
                onAgreeListener.agreeSuccess();
            }

        } else if (v == disagreementBtn) {
            UMengAnalytics.tongji("ProtocolDisagree");
            dismiss();
            // The exit dialog's right button calls show() on this dialog again, so the refusal can
            // be taken back.
            showAgreementExitDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes the back key so it cannot close the dialog. All other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        // Every layout chosen in the constructor must contain these three ids. Otherwise the
        // setOnClickListener calls below throw NullPointerException.
        contentTv = this.findViewById(R.id.home_content_tv);
        agreementBtn = this.findViewById(R.id.home_agree_btn);
        disagreementBtn = this.findViewById(R.id.home_disagree_btn);
        agreementBtn.setOnClickListener(this);
        disagreementBtn.setOnClickListener(this);

        // For ERGE, the agree button's text size, weight, colour and background are restyled at
        // runtime on top of the layout's values.
        if (appType.equals(AppType.ERGE)) {
            agreementBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            agreementBtn.getPaint().setFakeBoldText(true);
            agreementBtn.setTextColor(Color.parseColor("#4a4f50"));
            agreementBtn.setBackgroundResource(R.drawable.dialog_erge_agree_btn_bac);
        }
    }

    private void setDialogSize(int orientation) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Both values are in pixels and follow the current rotation, so the branches below work
        // out which side is shorter themselves.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        switch (appType) {
            case AppType.BLH_LOT:
                // Both sizes come from the shorter side, whatever the reported orientation.
                lp.height = Math.min(screenWidth, screenHeight);
                // Example: on a 1080×1920 screen, the height is 1080 and the width is 1080 × 350 /
                // 375 = 1008.
                lp.width = (int) (lp.height * 350.0f / 375.0f);
                break;
            default:
                if (orientation == AgreementConfig.ORIENTATION_PORTRAIT) {
                    // Example: a shorter side of 1080 gives a width of (int)(1080 × 270 / 375) =
                    // 777, and then a height of (int)(777 × 1.3888888) = 1079.
                    lp.width = (int) (Math.min(screenWidth, screenHeight) * 270.0f / 375.0f);
                    lp.height = (int) (lp.width * 1.3888888f);
                } else if (orientation == AgreementConfig.ORIENTATION_LANDSCAPE) {
                    // make screenWidth the shorter side and screenHeight the longer one
                    if (screenWidth >= screenHeight) {
                        int w = screenWidth;
                        screenWidth = screenHeight;
                        screenHeight = w;
                    }
                    // Example: on a 1080×1920 screen, the width is (int)(1920 × 1123 / 1715) =
                    // 1257 and the height is (int)(1080 × 900 / 966) = 1006.
                    lp.width = (int) (screenHeight * 1123.0f / 1715.0f);
                    lp.height = (int) (screenWidth * 900.0f / 966.0f);
                }

                break;
        }


        // The size changes made to lp take effect only once they are written back here.
        getWindow().setAttributes(lp);
    }

    private void showDisAgreeTips() {
        BToast.makeTextShort(activity, "需要您同意后才能正常使用APP提供的服务");
    }

    private void settingContentText() {

        String content;
        // DUOMIKIDS uses its own content string, which is why its span offsets below differ from
        // the default ones.
        if (appType.equals(AppType.DUOMIKIDS)) {
            content = getContext().getResources().getString(R.string.dm_agree_content);
        } else {
            content = getContext().getResources().getString(R.string.agree_content);
        }

        int color;
        if (appType.equals(AppType.ERGE)) {
            color = Color.parseColor("#fdcd66");
        } else if (appType.equals(AppType.BLH_LOT)) {
            color = Color.parseColor("#FEB700");
        } else {
            color = Color.parseColor("#fdcd66");
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

        // These are character offsets into content, with the end index exclusive. They must fit
        // within the string's length, or setSpan throws IndexOutOfBoundsException. Any change to
        // the content string resources needs matching changes here.
        int startIndexL = 62;
        int startIndexR = 73;
        if (appType.equals(AppType.DUOMIKIDS)) {
            startIndexL = 63;
            startIndexR = 71;
        }
        // The first range opens the user agreement page. Its title is chosen by app type when the
        // tap happens.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Context context = widget.getContext();
                String title = context.getResources().getString(appType.equals(AppType.DUOMIKIDS) ?
                        R.string.dm_user_agreement_title : R.string.user_agreement_title);
                AgreementService agreementService = AgreementManager.getInstance().getAgreementService();
                agreementService.openAgreementWebActivity(AgreementConfig.USER_AGREEMENT_WEB_URL, title, context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The underline is turned off. The highlight colour comes from the separate
                // ForegroundColorSpan that covers the same range.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, startIndexL, startIndexR, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, startIndexL, startIndexR, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range opens the privacy page: characters 74 to 85 by default, or 72 to 80 for
        // DUOMIKIDS.
        int startIndexL1 = 74;
        int startIndexR1 = 85;
        if (appType.equals(AppType.DUOMIKIDS)) {
            startIndexL1 = 72;
            startIndexR1 = 80;
        }
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Context context = widget.getContext();
                String title = context.getResources().getString(appType.equals(AppType.DUOMIKIDS) ?
                        R.string.dm_user_privacy_title : R.string.user_privacy_title);
                AgreementService agreementService = AgreementManager.getInstance().getAgreementService();
                agreementService.openAgreementWebActivity(AgreementConfig.USER_PRIVACY_WEB_URL, title, context);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, startIndexL1, startIndexR1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan1, startIndexL1, startIndexR1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The third range opens the child privacy page. It uses the same title for every app type.
        int startIndexL2 = 86;
        int startIndexR2 = 94;
        if (appType.equals(AppType.DUOMIKIDS)) {
            startIndexL2 = 81;
            startIndexR2 = 89;
        }

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Context context = widget.getContext();
                String title = context.getResources().getString(R.string.kid_privacy_title);
                AgreementService agreementService = AgreementManager.getInstance().getAgreementService();
                agreementService.openAgreementWebActivity(AgreementConfig.USER_PRIVACY_KID_WEB_URL, title, context);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2, startIndexL2, startIndexR2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan2, startIndexL2, startIndexR2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTv.setText(spannableString);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showAgreementExitDialog() {

        if (exitDialog == null) {
            // Receives this dialog so the exit dialog's right button can show it again. It also
            // receives the listener, so a final refusal can call agreeFail.
            exitDialog = new AgreementExitDialog(activity, this, onAgreeListener);
        }
        exitDialog.show();
    }


    /**
     * agreeSuccess runs after consent has been recorded through the agree button. agreeFail is
     * called by the exit dialog just before the process ends.
     */
    public interface OnAgreeListener {
        void agreeSuccess();

        void agreeFail();
    }
}
