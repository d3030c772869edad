/*
 * Declares the consent operations the dialogs reach through AgreementManager. It shows agreement
 * dialogs for given app types, channels and orientations, opens an agreement page in a web
 * activity, and returns the default agreement URLs. agreeSuccess and isAgree record and read
 * whether the user has agreed, and IAgreementService's show methods return early once isAgree is
 * true.
 */
package com.garsavik.sdk.a.agreement.service;

import android.app.Activity;
import android.content.Context;

import com.garsavik.sdk.a.agreement.AppType;
import com.garsavik.sdk.a.agreement.dialog.AgreementDialog;
import com.garsavik.sdk.a.agreement.dialog.annotation.OrientationType;

/**
 * Every orientationType parameter takes an OrientationType value: 0 for portrait, 1 for landscape.
 */
public interface AgreementService {

    /**
     * 展示 LOT 免责申明
     */
    void showLotHomeAgreement(Activity activity, @OrientationType int orientationType,
                              AgreementDialog.OnAgreeListener onAgreeListener);

    /**
     * 展示 儿歌 免责申明
     */
    void showErgeHomeAgreement(Activity activity, @OrientationType int orientationType,
                               AgreementDialog.OnAgreeListener onAgreeListener);

    /**
     * 展示免责申明、用户协议、会员协议【弹框】
     */
    void showAgreementDialog(Activity activity, @OrientationType int orientationType);

    /**
     * 展示免责申明、用户协议、会员协议【弹框】
     */
    void showAgreementDialog(Activity activity, @OrientationType int orientationType,
                             @AppType String appType, AgreementDialog.OnAgreeListener onAgreeListener);

    /**
     * 通过渠道展示免责申明、用户协议、会员协议
     */
    void showAgreementDialogByChannel(Activity activity, @OrientationType int orientationType,
                                      String... showChannel);

    /**
     * 打开免责协议WebUrl页面
     *
     * @param webUrl    WebUrl
     * @param title     webViewTitle
     * @param context   context
     */
    void openAgreementWebActivity(String webUrl, String title, Context context);

    /**
     * 获取默认 membership WebUrl
     */
    String getMembershipAgreementWebUrl();

    /**
     * 获取默认 user WebUrl
     */
    String getUserAgreementWebUrl();

    /**
     * 获取默认 privacy WebUrl
     */
    String getUserPrivacyWebUrl();

    /**
     * 代表同意
     */
    void agreeSuccess(Context context);

    /**
     * 是否同意过
     */
    boolean isAgree(Context context);

}
