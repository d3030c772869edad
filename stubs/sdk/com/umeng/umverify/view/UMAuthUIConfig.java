// Stand-in for UMeng one-key verify (see UMVerifyHelper): the look of the carrier login page. The stand-in's
// plain page uses the login button's text, the privacy box's first state, whether "other way" is hidden and the
// app's privacy documents; it takes the other settings and leaves them.
package com.umeng.umverify.view;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class UMAuthUIConfig {
    private String logBtnText = "本机号码一键登录";
    private boolean privacyState;
    private boolean switchAccHidden;
    /** The app's privacy documents, name then url. */
    private final List<String[]> privacies = new ArrayList<>();

    public String getLogBtnText() {
        return logBtnText;
    }

    public boolean getPrivacyState() {
        return privacyState;
    }

    public boolean isSwitchAccHidden() {
        return switchAccHidden;
    }

    public List<String[]> getPrivacies() {
        return privacies;
    }

    public static class Builder {
        private final UMAuthUIConfig config = new UMAuthUIConfig();

        public Builder setStatusBarHidden(boolean value) { return this; }
        public Builder setStatusBarColor(int value) { return this; }
        public Builder setStatusBarUIFlag(int value) { return this; }
        public Builder setScreenOrientation(int value) { return this; }
        public Builder setLightColor(boolean value) { return this; }
        public Builder setNavReturnHidden(boolean value) { return this; }
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setNumberSize(int value) { return this; }
        public Builder setLogBtnText(String value) { config.logBtnText = value; return this; }
        public Builder setLogBtnBackgroundPath(String value) { return this; }
        public Builder setLogBtnWidth(int value) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setSloganHidden(boolean value) { return this; }
        public Builder setNumFieldOffsetY_B(int value) { return this; }
        public Builder setLogBtnOffsetY_B(int value) { return this; }
        public Builder setLogBtnTextSize(int value) { return this; }
        public Builder setLogBtnTextColor(int value) { return this; }
        public Builder setLoadingImgPath(String value) { return this; }
        /**
         * Each of these three calls appends here, so the page lists documents in call order and a
         * repeated call lists its document twice; in the real builder each call fills its own slot
         * and a repeat replaces it.
         */
        public Builder setAppPrivacyOne(String name, String url) { config.privacies.add(new String[]{name, url}); return this; }
        public Builder setAppPrivacyTwo(String name, String url) { config.privacies.add(new String[]{name, url}); return this; }
        public Builder setAppPrivacyThree(String name, String url) { config.privacies.add(new String[]{name, url}); return this; }
        public Builder setVendorPrivacyPrefix(String value) { return this; }
        public Builder setVendorPrivacySuffix(String value) { return this; }
        public Builder setPrivacyTextSize(int value) { return this; }
        public Builder setPrivacyMargin(int value) { return this; }
        public Builder setPrivacyState(boolean value) { config.privacyState = value; return this; }
        /**
         * Ignored: the real SDK shows a toast when login is tapped with the box unticked, but this
         * stub shows none and only reports 700002 with isChecked false.
         */
        public Builder setLogBtnToastHidden(boolean value) { return this; }
        public Builder setUncheckedImgDrawable(Drawable value) { return this; }
        public Builder setCheckedImgDrawable(Drawable value) { return this; }
        public Builder setCheckBoxWidth(int value) { return this; }
        public Builder setCheckBoxHeight(int value) { return this; }
        public Builder setAppPrivacyColor(int base, int color) { return this; }
        public Builder setPrivacyOffsetY_B(int value) { return this; }
        public Builder setProtocolGravity(int value) { return this; }
        public Builder setWebNavColor(int value) { return this; }
        public Builder setWebNavTextColor(int value) { return this; }
        public Builder setWebNavReturnImgDrawable(Drawable value) { return this; }
        public Builder setSwitchAccHidden(boolean value) { config.switchAccHidden = value; return this; }
        public Builder setAuthPageActIn(String in, String out) { return this; }
        public Builder setAuthPageActOut(String in, String out) { return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean value) { return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) { return this; }
        public Builder setPrivacyAlertMaskIsNeedShow(boolean value) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int value) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] value) { return this; }
        public Builder setPrivacyAlertWidth(int value) { return this; }
        public Builder setPrivacyAlertHeight(int value) { return this; }
        public Builder setPrivacyAlertTitleBackgroundColor(int value) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int value) { return this; }
        public Builder setPrivacyAlertTitleColor(int value) { return this; }
        public Builder setPrivacyAlertContentBackgroundColor(int value) { return this; }
        public Builder setPrivacyAlertContentTextSize(int value) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int value) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int value) { return this; }
        public Builder setPrivacyAlertContentAlignment(int value) { return this; }
        public Builder setPrivacyAlertContentColor(int value) { return this; }
        public Builder setPrivacyAlertContentBaseColor(int value) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable value) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int value) { return this; }
        public Builder setPrivacyAlertBtnWidth(int value) { return this; }
        public Builder setPrivacyAlertBtnHeight(int value) { return this; }
        public Builder setPrivacyAlertCloseImagDrawable(Drawable value) { return this; }
        public Builder setTapPrivacyAlertMaskCloseAlert(boolean value) { return this; }

        public UMAuthUIConfig create() {
            return config;
        }
    }
}
