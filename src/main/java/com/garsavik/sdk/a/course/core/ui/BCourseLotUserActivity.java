/*
 * Shows a landscape user-info screen with back, contact-us and a login/view button, and switches
 * the user-center SDK between a "blh" and an "aligenie_os" environment. onResume refreshes the
 * label and button text from the login state and the static membership fields in UserInfoConstant.
 * When the user is not logged in under blh, tapping the button shows a confirm dialog whose action
 * calls toLogin. That switches the SDK to blh and opens the login UI; if login fails, it switches
 * back to aligenie_os. Each switch calls removeManager, preInit, agreeInit in that order, and its
 * update listener persists the CPID.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.constant.BCommonConstant;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.aic.common.util.foundation.SPUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.event.BCourseUpdateEvent;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BUserUpdateListener;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserContactUsDialog;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserInformDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick serves the three views that initView registers, and dispatches on the view id.
 */
public class BCourseLotUserActivity extends BCourseBaseActivity implements View.OnClickListener {
    private ConstraintLayout mLayoutRoot;
    private ImageView back;
    private ImageView horContactUs;
    private TextView horTvElf;
    private Button horBtnLogin;
    private BUserInformDialog informDialog;
    private BUserInformDialog interceptLoginDialog;
    private BUserContactUsDialog contactUsDialog;
    /**
     * Set after the inform dialog is first shown, so later onResume calls skip it; it lives only
     * as long as this activity instance.
     */
    private boolean infoShow = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_lot_user_info;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.hor_contact_us) {
            if (contactUsDialog == null) {
                contactUsDialog = new BUserContactUsDialog(this);
            }
            // The dialog is built once and reused; dismissing it first means a repeat tap re-shows
            // it rather than leaving it half-shown.
            contactUsDialog.dismiss();
            contactUsDialog.show();

        } else if (id == R.id.hor_btn_login) {
            // A blh-logged-in user goes to the member detail screen; anyone else must confirm in
            // the intercept dialog before the SDK environment is switched.
            if (BCourseUserUtils.getInstance().isBlhLogin()) {
                startActivity(new Intent(this, BCourseAligenieUserActivity.class));

            } else {
                showInterceptLoginDialog();
            }
        }
    }

    private void showInterceptLoginDialog() {
        // Built lazily on first need; its active button is the only path into toLogin.
        if (interceptLoginDialog == null) {
            interceptLoginDialog = BUserInformDialog.Builder
                    .setContext(this)
                    .showIvClose()
                    .setTvContent(getResources().getString(R.string.dialog_login_intercept_content))
                    .setBtnActive("继续登录", new BUserInformDialog.ActiveListener() {
                        @Override
                        public void onBtnClick() {
                            toLogin();
                        }
                    })
                    .create();
        }
        // Guards against a second show() when the user taps the login button again while the
        // dialog is open.
        if (interceptLoginDialog.isShowing()) {
            return;
        }
        interceptLoginDialog.show();
    }

    @Override
    public void initView() {
        // Without an intent the activity closes before binding views, so the view fields stay
        // null; initUserInfo checks for that.
        if (getIntent() == null) {
            finish();
            return;
        }
        mLayoutRoot = findViewById(R.id.layout_root);
        back = findViewById(R.id.iv_back);
        horContactUs = findViewById(R.id.hor_contact_us);
        horTvElf = findViewById(R.id.hor_tv_elf);
        horBtnLogin = findViewById(R.id.hor_btn_login);

        // AppConfig supplies a color resource id, which is resolved here to the actual color.
        mLayoutRoot.setBackgroundColor(getResources().getColor(AppConfig.INSTANCE.getThemeBgColor()));

        back.setOnClickListener(this);
        horContactUs.setOnClickListener(this);
        horBtnLogin.setOnClickListener(this);
    }

    private void initUserInfo() {
        // Returns early when the views were never bound because initView finished early.
        if (horTvElf == null || horBtnLogin == null) {
            return;
        }
        // Logged in under blh shows a prompt. Otherwise the static fields decide the text: "vip"
        // with a non-empty time T gives "T到期", and anything else gives the non-member text.
        if (BCourseUserUtils.getInstance().isBlhLogin()) {
            horTvElf.setText("请登录天猫精灵账号查看");
        } else {
            if (UserInfoConstant.ALIGENIE_VIP.equals("vip") && !TextUtils.isEmpty(UserInfoConstant.ALIGENIE_VIP_TIME)) {
                horTvElf.setText(String.format("%s到期", UserInfoConstant.ALIGENIE_VIP_TIME));
            } else {
                horTvElf.setText("您还不是会员");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that returning from login or the detail screen refreshes the
        // text.
        initUserInfo();
        if (BCourseUserUtils.getInstance().isBlhLogin()) {
            horBtnLogin.setText("查看");
            // Only the first resume with a blh login shows the inform dialog.
            if (!infoShow) {
                if (informDialog == null) {
                    informDialog = BUserInformDialog.Builder
                            .setContext(this)
                            .showIvClose()
                            .setTvContent(getResources().getString(R.string.dialog_inform_content))
                            .setBtnActive("查看我的会员信息", new BUserInformDialog.ActiveListener() {
                                @Override
                                public void onBtnClick() {
                                    Intent intent = new Intent(BCourseLotUserActivity.this, BCourseAligenieUserActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .create();
                }
                informDialog.dismiss();
                informDialog.show();
                infoShow = true;
            }
        } else {
            horBtnLogin.setText("登录");
        }
    }

    /**
     * The environment is switched before the login UI opens, so login runs against the blh setup.
     * The success callback is empty because the update listener registered in toSwitchBlhUcEnv
     * records the CPID. A failure restores the aligenie_os environment.
     */
    private void toLogin() {
        toSwitchBlhUcEnv();
        BUcUiSdk.getManager().openLogin(new BUcUiLoginConfig.Builder().source(BCommonTjConstant.LOGIN_SOURCE_LANDSCAPE_USER_CENTER).loginTip(AppConfig.INSTANCE.getLoginTip()).build(), new BUserLoginListener() {
            @Override
            public void loginSuccess(BUcUser user, Map<String, Object> extendInfo) {

            }

            @Override
            public void loginFailed(BUcError error, Map<String, Object> extendInfo) {
                toSwitchAliUcEnv();
            }
        });
    }

    /**
     * 切换到Blh登录项
     */
    private void toSwitchBlhUcEnv() {
        // User info is cleared on the old manager before it is removed. The static VIP fields are
        // reset so that initUserInfo shows non-member text after the switch.
        BUcSdk.getManager().clearUserInfo();
        UserInfoConstant.ALIGENIE_VIP = "unpurchased";
        UserInfoConstant.ALIGENIE_VIP_TIME = "";
        BUcSdk.removeManager();
        // The listener acts only for a user whose env type is "blh". It persists that CPID to
        // SharedPreferences and mirrors it in BCourseConstant.CPID.
        BUcSdk.preInit(this, new BUcInitConfig.Builder("blh")
                .withWxAppId(AppConfig.INSTANCE.getWxAppId())
                .isDebug(AppConfig.INSTANCE.isDebugMode())
                .build(), new BUserUpdateListener() {
            @Override
            public void onUserUpdate(BUcUser user, Map<String, Object> extendInfo) {
                if (user != null && "blh".equals(user.getEnvType())) {
                    SPUtils.getInstance().put(BCommonConstant.BAIC_CPID, "blh");
                    BCourseConstant.CPID = "blh";
                    return;
                }
            }
        });
        // preInit only configures the SDK; this call completes initialization, and it must follow
        // preInit.
        BUcSdk.agreeInit();
    }

    /**
     * 切换到Aligenie登录项
     */
    private void toSwitchAliUcEnv() {
        // Unlike the blh switch, this keeps the stored user info and static VIP fields, so the
        // rebuilt manager can report the current user.
        BUcSdk.removeManager();
        BUcSdk.preInit(this, new BUcInitConfig.Builder("aligenie_os")
                .withAligenieOsConfig(AppConfig.INSTANCE.getAligenieAppId())
                .isDebug(AppConfig.INSTANCE.isDebugMode())
                .build(), new BUserUpdateListener() {
            @Override
            public void onUserUpdate(BUcUser user, Map<String, Object> extendInfo) {
                // Other env types are ignored, so a late callback from a different environment
                // does not overwrite the CPID.
                if (user != null && "aligenie_os".equals(user.getEnvType())) {
                    SPUtils.getInstance().put(BCommonConstant.BAIC_CPID, "YOUR_ALIGENIE_CPID");
                    BCourseUserUtils.getInstance().onUserUpdateAligenie(user, extendInfo);
                    BCourseConstant.CPID = "YOUR_ALIGENIE_CPID";
                    // Posting the update event lets subscribers reload data for the new CPID and
                    // user.
                    EventBus.getDefault().post(new BCourseUpdateEvent());
                    return;
                }
            }
        });
        BUcSdk.agreeInit();
        // Requests a user refresh right after init, which drives the listener above and re-applies
        // the aligenie_os user and CPID.
        BUcSdk.getManager().updateUser();
    }
}
