/*
 * Implements the agreement service with one boolean consent flag in the private
 * "blh_agreement_status" SharedPreferences; agreeSuccess sets it and isAgree reads it, with false
 * as the default. Each show method checks the flag first, so once the user has agreed no
 * AgreementDialog is built again. The app type handed to the dialog is "blh_lot", "erge", "blh" or
 * the caller's value. Web pages open in one of two activities chosen by channel, with the title
 * and URL as intent extras.
 */
package com.garsavik.sdk.a.agreement.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garsavik.sdk.a.agreement.AgreementConfig;
import com.garsavik.sdk.a.agreement.AppType;
import com.garsavik.sdk.a.agreement.dialog.AgreementDialog;
import com.garsavik.sdk.a.agreement.web.AgreementWebActivity;
import com.garsavik.sdk.a.agreement.web.HAgreementWebActivity;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;

public class IAgreementService implements AgreementService {

    @Override
    public void showLotHomeAgreement(Activity activity, int orientationType, AgreementDialog.OnAgreeListener onAgreeListener) {
        // Returning before the dialog is built also means onAgreeListener is never called when
        // consent already exists.
        if (isAgree(activity)) return;
        new AgreementDialog(activity, orientationType, "blh_lot", onAgreeListener).show();
    }

    @Override
    public void showErgeHomeAgreement(Activity activity, int orientationType, AgreementDialog.OnAgreeListener onAgreeListener) {
        if (isAgree(activity)) return;
        new AgreementDialog(activity, orientationType, "erge", onAgreeListener).show();
    }

    @Override
    public void showAgreementDialog(Activity activity, int orientationType) {
        if (isAgree(activity)) return;
        // This overload passes no listener, so the caller gets no agree callback.
        new AgreementDialog(activity, orientationType, "blh").show();
    }

    @Override
    public void showAgreementDialog(Activity activity, int orientationType, @AppType String appType,
                                    AgreementDialog.OnAgreeListener onAgreeListener) {
        if (isAgree(activity)) return;
        new AgreementDialog(activity, orientationType, appType, onAgreeListener).show();
    }

    @Override
    public void showAgreementDialogByChannel(Activity activity, int orientationType, String... showChannel) {
        // Shows the dialog only when the app's channel equals one of the given names. For example,
        // channel "x" with showChannel {"y","x"} shows it once, while a null array or an empty
        // channel shows nothing.
        if (showChannel == null) return;
        String channel = BAppInfo.getChannel(activity);
        if (TextUtils.isEmpty(channel)) return;
        for (String s : showChannel) {
            if (channel.equals(s)) {
                // Delegates to the two-argument overload, so the already-agreed check and the
                // "blh" app type still apply.
                showAgreementDialog(activity, orientationType);
                return;
            }
        }
    }

    @Override
    public void openAgreementWebActivity(String webUrl, String title, Context context) {
        String channel = BAppInfo.getChannel(context);
        Intent intent;
        if (channel.equals("misound")){
            intent = new Intent(context, HAgreementWebActivity.class);
        }else{
            intent = new Intent(context, AgreementWebActivity.class);
        }
        // Both activities receive the same two extras; only the target class depends on the
        // channel.
        intent.putExtra("TITLE", title);
        intent.putExtra("WEB_URL", webUrl);
        context.startActivity(intent);
    }

    @Override
    public String getMembershipAgreementWebUrl() {
        return AgreementConfig.MEMBERSHIP_AGREEMENT_WEB_URL;
    }

    @Override
    public String getUserAgreementWebUrl() {
        return AgreementConfig.USER_AGREEMENT_WEB_URL;
    }

    @Override
    public String getUserPrivacyWebUrl() {
        return AgreementConfig.USER_PRIVACY_WEB_URL;
    }

    @Override
    public void agreeSuccess(Context context) {
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // isAgree call right afterwards already sees true. No method here sets the flag back to
        // false.
        context.getSharedPreferences("blh_agreement_status", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_status", true).apply();
    }

    @Override
    public boolean isAgree(Context context) {
        // A fresh install or cleared app data reads the default false, which is what lets the show
        // methods display the dialog.
        return context.getSharedPreferences("blh_agreement_status", Context
                .MODE_PRIVATE).getBoolean("agree_status", false);
    }
}
