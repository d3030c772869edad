/*
 * Shows a consent dialog for the user agreement and privacy policy. The layout depends on
 * orientation, the erge flag and the app channel, and the window size comes from the display.
 * Tapping agree saves consent through the agreement service, reports true to an optional
 * reflective observer on the host, and then calls the OnClickListener. Tapping disagree reports
 * false, and the process can exit. The observer exists only after registerListener runs, so
 * postAgree reaches the host only if registerListener is called before a button is tapped.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.sdk.a.agreement.AgreementConfig;
import com.garsavik.sdk.a.agreement.AgreementManager;
import com.garsavik.sdk.a.agreement.R;
import com.garsavik.sdk.a.agreement.annotation.AgreementListener;
import com.garsavik.sdk.a.agreement.dialog.annotation.OrientationType;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;

import java.lang.reflect.Method;

public class HomeAgreementDialog extends Dialog {
    private Context context;
    private OnClickListener onClickListeners;
    private TextView contentTv;
    private TextView agreementBtn;
    private TextView disagreementBtn;
    /**
     * Picks the erge layouts and content string. It also lets an outside touch or the back key
     * close the dialog; when false, both are blocked.
     */
    private boolean isErge;

    public interface OnClickListener {
        void agreeSuccess();

        void agreeFail();
    }

    /**
     * The annotated method on the host context that registerListener finds. It is null until then
     * and again after agreement, and while it is null postAgree returns false.
     */
    Method observer;

    /**
     * The context must be an Activity, because settingDialogSize casts it to read the display.
     */
    public HomeAgreementDialog(Context context, @OrientationType int orientationType, boolean isErge, OnClickListener onClickListeners) {
        super(context, R.style.GifDialogTheme);
        this.context = context;
        this.isErge = isErge;
        this.onClickListeners = onClickListeners;
        setCanceledOnTouchOutside(isErge);
        // -1 means no layout was chosen, so an orientationType other than 0 or 1 ends in the
        // RuntimeException below.
        int layoutId = -1;
        // 1 = landscape, 0 = portrait
        if (orientationType == 1) {
            // The "misound" channel gets its own landscape layout whatever isErge is; portrait has
            // no channel variant.
            if (BAppInfo.getChannel(context).equals("misound")) {
                layoutId = R.layout.dialog_mi_sound_home_agreement_landscape_layout;
            } else {
                layoutId = isErge ? R.layout.dialog_home_erge_agreement_landscape_layout : R.layout.dialog_home_agreement_landscape_layout;
            }
        } else if (orientationType == 0) {
            layoutId = isErge ? R.layout.dialog_home_erge_agreement_portrait_layout : R.layout.dialog_home_agreement_portrait_layout;
        }
        if (layoutId == -1) {
            throw new RuntimeException("参数错误，请检查~~~");
        }
        View viewById = View.inflate(context, layoutId, null);
        setContentView(viewById);
        settingDialogSize(orientationType);
        initView(viewById);
    }

    /**
     * Portrait sizing starts from the shorter side. A 1080x1920 display gives width 1080*295/375 =
     * 849 and height about 849*1.576 = 1338. Any other orientation value leaves params as they
     * were.
     */
    private void settingDialogSize(@OrientationType int orientationType) {
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int w = d.getWidth();
        int h = d.getHeight();

        if (orientationType == 0) {
            params.width = (int) (Math.min(w, h) * 295f / 375f);
            params.height = (int) (params.width * 1.5762712f);
        } else if (orientationType == 1) {
            // The swap makes w the longer side even when the display reports portrait. A 1920x1080
            // display then gives width 1920*1123/1715 = 1257 and height 1080*706/966 = 789.
            if (w < h) {
                int k = w;
                w = h;
                h = k;
            }
            params.width = (int) (w * 1123f / 1715f);
            params.height = (int) (h * 706f / 966f);
        }
        getWindow().setAttributes(params);
    }

    private void initView(View viewById) {
        contentTv = viewById.findViewById(R.id.home_content_tv);
        agreementBtn = viewById.findViewById(R.id.home_agree_btn);
        disagreementBtn = viewById.findViewById(R.id.home_disagree_btn);
        // One listener serves both buttons and tells them apart by view id; any id other than the
        // agree button counts as disagree.
        View.OnClickListener onClickListener = v -> {
            if (v.getId() == R.id.home_agree_btn) {
                // Consent is saved first. The observer is cleared only after postAgree, so it
                // still receives true.
                AgreementManager.getInstance().getAgreementService().agreeSuccess(v.getContext());
                postAgree(true);
                dismiss();
                unregisterListener();
                UMengAnalytics.tongji("ProtocolAgree");
                if (onClickListeners != null) {
                    onClickListeners.agreeSuccess();
                }
            } else {
                dismiss();
                UMengAnalytics.tongji("ProtocolDisagree");
                // The process exits here when no observer is registered, or when it returns false
                // or fails, and agreeFail is not reached. Only an observer that returns true lets
                // the dialog close and the callback run.
                if (!postAgree(false)) {
                    System.exit(0);
                    unregisterListener();
                }
                if (onClickListeners != null) {
                    onClickListeners.agreeFail();
                }
            }
        };
        agreementBtn.setOnClickListener(onClickListener);
        disagreementBtn.setOnClickListener(onClickListener);
        settingContentTvClick();
    }

    private void settingContentTvClick() {
        // Both strings get the same fixed span ranges below, so changing either resource's text
        // changes which characters become links.
        String string = isErge ? getContext().getResources().getString(R.string.home_agree_content_erge) :
                getContext().getResources().getString(R.string.home_agree_content);
        int clickTextColor = Color.parseColor("#50A8F7");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        // 用户协议
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Context ctx = widget.getContext();
                String userAgreement = ctx.getResources().getString(R.string.user_agreement_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity
                        (AgreementConfig.USER_AGREEMENT_WEB_URL, userAgreement, ctx);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Characters 60 up to 71 (end exclusive) become the user agreement link, drawn in
        // clickTextColor with no underline.
        spannableStringBuilder.setSpan(userAgreementSpan, 60, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(clickTextColor), 60, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 隐私政策
        ClickableSpan userPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Context ctx = widget.getContext();
                String userPrivacy = ctx.getResources().getString(R.string.user_privacy_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity
                        (AgreementConfig.USER_PRIVACY_WEB_URL, userPrivacy, ctx);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Characters 72 up to 83 become the privacy link. setSpan throws an
        // IndexOutOfBoundsException if the string is shorter than 83 characters.
        spannableStringBuilder.setSpan(userPrivacySpan, 72, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(clickTextColor), 72, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTv.setText(spannableStringBuilder);
        // LinkMovementMethod sends taps on the text to the ClickableSpan onClick methods; without
        // it the links do nothing.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Swallows the back key when not erge, so in that mode the buttons are the only way to
        // close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isErge) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void registerListener() {
        try {
            // getMethods returns only public methods, including inherited ones, so the annotated
            // method must be public to be found.
            Method[] methods = context.getClass().getMethods();
            if (methods != null) {
                for (Method method : methods) {
                    // Stops at the first annotated method, so at most one observer is kept.
                    if (observer != null) {
                        break;
                    }
                    AgreementListener l = method.getAnnotation(AgreementListener.class);
                    if (l != null) {
                        String aType = method.getGenericReturnType().toString();
                        // A wrong return type or parameter count throws here. The catch below only
                        // prints it, which ends the scan with observer still null.
                        if (!"boolean".equals(aType)) {
                            throw new RuntimeException("返回值必须是boolean");
                        }
                        Class<?>[] param = method.getParameterTypes();
                        if (param.length != 1) {
                            throw new RuntimeException(method.getName() + "方法有且只有一个参数");
                        }
                        // The parameter's type is not checked. postAgree passes a Boolean, so if
                        // the parameter has another type, invoke fails and postAgree returns
                        // false.
                        this.observer = method;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterListener() {
        this.observer = null;
    }

    private boolean postAgree(boolean agree) {
        if (this.observer == null) {
            return false;
        }
        try {
            // Unboxing a null return throws inside the try, so that case also gives false.
            return (Boolean) observer.invoke(context, agree);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void show() {
        super.show();
        // The show event is logged after super.show, alongside the agree and disagree events in
        // the click handler.
        UMengAnalytics.tongji("ProtocolShow");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
