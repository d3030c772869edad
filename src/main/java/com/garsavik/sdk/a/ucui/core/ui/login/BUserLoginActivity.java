/*
 * Runs the SDK's landscape login screen. It first tries UMeng one-key phone-number login in a page
 * hosted by UMengService, and falls back to its own layout offering an SMS code, the WeChat app, a
 * WeChat QR code and one more provider chosen by BUserUIConfig. Login outcomes go through
 * loginSuccess, loginFailed, an activity result or a cancel, each of which fills the shared
 * BUserLoginResult and passes it to BUserLoginSession.confirm. protocolChecked gates phone,
 * WeChat-app and YXP login and SMS sending; the consent dialogs replay the action recorded in
 * loginType. onDestroy releases the timers, tagged requests and verify listener this activity
 * started.
 */
package com.garsavik.sdk.a.ucui.core.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortevio.entity.NoahUserInfo;
import com.dortevio.ta_yxp_ac_sdk.mvp.TALoginActivity;
import com.orhanobut.logger.Logger;
import com.garsavik.sdk.a.agreement.AgreementConfig;
import com.garsavik.sdk.a.agreement.AgreementManager;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.QRUtils;
import com.garsavik.sdk.a.core.util.QzkkUtil;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BCheckTopicListener;
import com.garsavik.sdk.a.uc.api.listener.BLoginListener;
import com.garsavik.sdk.a.uc.api.listener.BSendSmsListener;
import com.garsavik.sdk.a.uc.api.listener.BUMVerifyListener;
import com.garsavik.sdk.a.uc.api.listener.BUpdateUserListener;
import com.garsavik.sdk.a.uc.api.listener.BWeChatLoginListener;
import com.garsavik.sdk.a.uc.api.listener.BWeChatQrCreateListener;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BTopicInfoBean;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BUserContentBean;
import com.garsavik.sdk.a.uc.manager.blh.third.UMengService;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;
import com.garsavik.sdk.a.uc.manager.blh.utils.BReplaceUrlParamsDto;
import com.garsavik.sdk.a.uc.manager.blh.utils.BReplaceUrlUtils;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.BUserUIConfig;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseActivity;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserVipHintBean;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserInformDialog;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserLoadingDialog;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserClickUtils;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserMediaPlayerUtil;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;
import com.garsavik.sdk.a.ucui.core.ui.utils.BNotchScreenUtil;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页
 */
public class BUserLoginActivity extends BUserBaseActivity implements View.OnClickListener {
    private static final String TAG = "BUserLoginActivity";

    /**
     * Created in initView with the session's request id. Each exit path sets the message and
     * success flag on this same instance before handing it to BUserLoginSession.confirm.
     */
    private BUserLoginResult loginResult;
    private BUserLoadingDialog loadingDialog;
    /**
     * One-key page styling and custom overlay layout, built once in initViewVerifyLogin. The
     * overlay config is reused each time checkVerifyLogin reopens the page.
     */
    private UMAuthUIConfig umBuilder;
    private UMAuthRegisterXmlConfig umAuthRegisterXmlConfig;
    /**
     * QR poll timer. It is set to null when a topic succeeds or in onDestroy, and onTopicSuccess
     * treats null as a sign that the login has already been taken over.
     */
    private CountDownTimer checkLoginTopic;
    /**
     * Smaller and larger screen dimension in pixels, independent of the reported orientation; used
     * to size and place the one-key page elements.
     */
    private int screenShortSide;
    private int screenLongSide;
    private String channel;
    /**
     * Landing page URL built by getGift. It stays null until that request succeeds, and is copied
     * into the result only when non-empty.
     */
    private String landPageUrl;

    protected ConstraintLayout parentView;
    /**
     * Request code 100 (0x64) for BUserBindPhoneActivity. A RESULT_OK under this code means the
     * bind activity completed the login.
     */
    public static final int REQUEST_CODE = 0x64;
    private BUserInformDialog loginAgreeDialog;
    private BUserInformDialog verifyCodeAgreeDialog;

    /**
     * These must stay compile-time constants (final with a literal initializer) because
     * setLoginAgreeDialog and loginOther use them as case labels in string switches.
     */
    private final String TYPE_PHONE = "PHONE";
    private final String TYPE_YXP = "YOUXUEPAI";
    private final String TYPE_WX = "WEIXIN";
    private final String TYPE_DSL = "DUSHULANG";

    /**
     * Login method that last asked for consent. The agree button of loginAgreeDialog dispatches on
     * it, and loginOther copies loginOtherType into it.
     */
    private String loginType;
    /**
     * Provider behind the secondary login button, chosen once in initViewCodeLogin.
     */
    private String loginOtherType;
    private CountDownTimer downTimer;
    /**
     * Caller-provided origin from BUserLoginSession. The value 0 means none, and then no source
     * key is added to analytics maps.
     */
    private int source = 0;

    /**
     * True while the SMS resend countdown runs. It is set on every tick and cleared on finish, and
     * keeps the send-code button disabled in the meantime.
     */
    private boolean isSend = false;
    /**
     * Input completeness flags kept by the two text watchers: the number has at least 11
     * characters, and the code has at least 4.
     */
    private boolean isPhone = false;
    private boolean isCode = false;
    private boolean isNeedBind = false;

    /**
     * Set only by onPageShow, so the unsupported-environment toast appears only after the one-key
     * page has actually been shown.
     */
    private boolean enableShowHint = false;
    /**
     * Agreement consent for the page in front. The one-key page sets it from its own checkbox and
     * the code page sets it from userAgree; switching pages resets it to false.
     */
    private boolean protocolChecked = false;
    /**
     * Set when the DSL provider is configured, so that the first onResume starts its login once.
     */
    private boolean isAutoDslLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
        * 设置登录页为全屏模式
        * */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Pre-login is requested on the shared UMengService instance. initView then queries
        // checkEnvAvailable on that same instance to choose the first page.
        UMengService.getInstance(BUserLoginActivity.this).preLogin();
    }

    @Override
    protected int getContentView() {
        return R.layout.buser_activity_login;
    }

    @Override
    protected void initView() {
        // Without a ready session the activity finishes at once, without calling
        // BUserLoginSession.confirm.
        if (!BUserLoginSession.ready()) {
            Logger.e(TAG, "BUserLoginSession is not read");
            finish();
            return;
        }

        loginResult = new BUserLoginResult();
        loginResult.setRequestId(BUserLoginSession.getRequestId());

        source = BUserLoginSession.getSource();

        // parentView is the code-login root. It must be assigned before checkVerifyLogin or
        // checkCodeLogin changes its visibility.
        parentView = findViewById(R.id.parent_view);

        BUserMediaPlayerUtil.getInstance().play(BUserLoginActivity.this, "guide_login.mp3");

        // The dialogs are built before the code-login views are bound. Their listeners read
        // userAgree and the phone field only when pressed, by which time initViewCodeLogin has
        // run.
        setLoginAgreeDialog();

        loadingDialog = new BUserLoadingDialog(this);
        channel = BAppInfo.getChannel(this);

        // Both login UIs are prepared up front. checkCodeLogin, which either path can reach later,
        // unchecks userAgree, so the code-login views must exist by then.
        initViewVerifyLogin();
        initViewCodeLogin();

        // The gift landing page is fetched only when the session carries a login tip, which
        // becomes the last path segment of the request URL.
        if (!TextUtils.isEmpty(BUserLoginSession.getLoginTip())) {
            getGift();
        }

        // If one-key login is available, the verify page opens over a hidden code layout and show
        // type 1 is reported. Otherwise show type 2 is reported and the code-login layout stays
        // visible.
        if (UMengService.getInstance(BUserLoginActivity.this).checkEnvAvailable()) {
            checkVerifyLogin();
        } else {
            tjShowLogin(2);
        }
    }

    /**
     * ------------------------------------------------------ 一键登录 ------------------------------------------------------
     */
    @SuppressLint("ResourceType")
    private void initViewVerifyLogin() {
        // Returning here leaves the one-key config and the verify listener unset.
        if (getIntent() == null) {
            return;
        }

        if (!BUserLoginSession.ready()) {
            return;
        }

        // The dark theme colour drives the status bar and the privacy alert title; the light
        // colour drives the alert body.
        int hBackground = getResources().getColor(R.color.buser_theme_color_dark);
        int hModule = getResources().getColor(R.color.buser_theme_color_light);

        // 计算登录大按钮适配比例
        final int[] screenSize = CommonUtil.getScreenSize(this);
        // Sides are taken by min and max, so the sizing holds whether the reported size is
        // portrait or landscape.
        screenShortSide = Math.min(screenSize[0], screenSize[1]);
        screenLongSide = Math.max(screenSize[0], screenSize[1]);
        // Button width is the smaller of 76% of the long side and the short side scaled by
        // 496/375, minus 160 dp. For 1920×1080: 1920×0.76 = 1459.2 and 1080/375×496 = 1428.48, so
        // 1428.48 px is used. If 160 dp converts to 480 px, the width is 948.48 px, which is
        // converted back to dp for setLogBtnWidth.
        float aimWidth = (float) (Math.min(screenLongSide * 0.76, screenShortSide / 375.0 * 496) - SizeUtil.dp2px(this, 160));

        // 设置一键登录页面
        umBuilder = new UMAuthUIConfig.Builder()
                .setStatusBarHidden(true)  // 是否隐藏状态bar  true隐藏 false 不隐藏
                .setStatusBarColor(hBackground)
                .setStatusBarUIFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) //自定义横竖屏页面
                .setLightColor(true) //系统按钮颜色 true(高版本默认，深色按钮) false 默认为浅色按钮,低版本颜色由themes.xml文件colorPrimaryDark默认控制
                .setNavReturnHidden(true)   //true 隐藏  false 显示 隐藏后页面点击返回按钮无响应
                .setNavHidden(true)
                .setNumberColor(Color.BLACK) //手机号字体颜色
                .setNumberSize(30) //手机号字体大小
                .setLogBtnText("立即登录") // 登录按钮文字
                .setLogBtnBackgroundPath("buser_shape_orange_radius_21")
                .setLogBtnWidth((int) SizeUtil.px2dp(this, aimWidth))                                 // 登录按钮，宽
                .setLogBtnHeight(36)                                    // 登录按钮，高
                .setSloganHidden(true)
                .setNumFieldOffsetY_B((int) SizeUtil.px2dp(this, (float) (screenShortSide * 0.54)))   // 掩码，下间距
                .setLogBtnOffsetY_B((int) SizeUtil.px2dp(this, (float) (screenShortSide * 0.31)))     // 登录按钮，下间距
                .setLogBtnTextSize(16)                                  // 登录按钮，字体大小
                .setLogBtnTextColor(Color.WHITE)                        // 登录按钮，字体颜色
                .setLoadingImgPath("buser_anim_loading")                // 自定义登录按钮上的Loading
                .setAppPrivacyOne("《" + getResources().getString(R.string.buser_title_user_agreement) + "》", AgreementConfig.USER_AGREEMENT_WEB_URL)
                .setAppPrivacyTwo("《" + getResources().getString(R.string.buser_title_user_privacy) + "》", AgreementConfig.USER_PRIVACY_WEB_URL)
                .setAppPrivacyThree("《" + getResources().getString(R.string.buser_title_kid_privacy) + "》", AgreementConfig.USER_PRIVACY_KID_WEB_URL)
                .setVendorPrivacyPrefix("《")                           // 设置自定义的运营商协议名称的前缀符号
                .setVendorPrivacySuffix("》")                           // 设置自定义的运营商协议名称的后缀符号
                .setPrivacyTextSize(10)                                  // 三方协议字体大小
                .setPrivacyMargin((int) SizeUtil.px2dp(BUserLoginActivity.this, (float) (screenLongSide * (BNotchScreenUtil.hasNotchScreen(BUserLoginActivity.this) ? 0.25 : 0.2)))) // 隐私条款左右间距
                .setPrivacyState(false) // 设置默认复选框是否勾选，true为勾选状态
                .setLogBtnToastHidden(true) // 隐藏未勾选隐私条款Toast
                .setUncheckedImgDrawable(getResources().getDrawable(R.mipmap.buser_icon_hor_agreement_false))    //未选中时的样式
                .setCheckedImgDrawable(getResources().getDrawable(R.mipmap.buser_icon_hor_agreement_true))    //选中时的样式
                .setCheckBoxWidth(12)                                     // CheckBox宽度
                .setCheckBoxHeight(12)                                    // CheckBox高度
                .setAppPrivacyColor(getResources().getColor(R.color.buser_text_grey), getResources().getColor(R.color.buser_orange))
                .setPrivacyOffsetY_B((int) SizeUtil.px2dp(BUserLoginActivity.this, (float) (screenShortSide * (BNotchScreenUtil.hasNotchScreen(BUserLoginActivity.this) ? 0.04 : 0.02))))       // 复选框(CheckBox)和隐私条款的整体下间距
                .setProtocolGravity(Gravity.LEFT) // 勾选框和文本的排列方式
                .setWebNavColor(Color.WHITE)                            // 协议页导航栏背景色
                .setWebNavTextColor(getResources().getColor(R.color.buser_text_black))   // 协议页导航栏标题文字颜色
                .setWebNavReturnImgDrawable(getResources().getDrawable(R.mipmap.buser_lq_browser_back_icon))    // 协议页导航栏返回图标
                .setSwitchAccHidden(true)
                .setAuthPageActIn("", "")
                .setAuthPageActOut("", "")

                .setPrivacyAlertIsNeedShow(true)                        // 勾选框提示弹窗，false 不显示  true 显示
                .setPrivacyAlertIsNeedAutoLogin(true)                   // 弹窗同意后是否自动登录
                .setPrivacyAlertMaskIsNeedShow(true)                    // 协议不勾选，显示登录界面阴影， true 显示阴影  false 不显示阴影
                .setPrivacyAlertBackgroundColor(hModule)                // 弹窗背景色
                .setPrivacyAlertCornerRadiusArray(new int[]{16, 16, 16, 16})
                .setPrivacyAlertWidth(350)
                .setPrivacyAlertHeight(252)

                .setPrivacyAlertTitleBackgroundColor(hBackground)       // 标题的背景色
                .setPrivacyAlertTitleTextSize(20)                       // 标题字体大小
                .setPrivacyAlertTitleColor(Color.WHITE)                 // 标题字体颜色

                .setPrivacyAlertContentBackgroundColor(hModule)         // 内容的背景色
                .setPrivacyAlertContentTextSize(14)                     // 内容字体大小
                .setPrivacyAlertContentHorizontalMargin(20)             // 内容的左右边距
                .setPrivacyAlertContentVerticalMargin(20)               // 内容的上下边距
                .setPrivacyAlertContentAlignment(Gravity.LEFT)             // 内容的对齐方式
                .setPrivacyAlertContentColor(getResources().getColor(R.color.buser_orange))              // 协议字体颜色
                .setPrivacyAlertContentBaseColor(getResources().getColor(R.color.buser_text_black))          // 内容基本色

                .setPrivacyAlertBtnBackgroundImgDrawable(getResources().getDrawable(R.drawable.buser_shape_btn_orange_shadow))
                .setPrivacyAlertBtnTextColor(getResources().getColor(R.color.white)) // 按钮字体颜色
                .setPrivacyAlertBtnWidth(230)                            // 按钮宽度
                .setPrivacyAlertBtnHeight(42)                            // 按钮高度
                .setPrivacyAlertCloseImagDrawable(getResources().getDrawable(R.mipmap.buser_icon_close_white))
                .setTapPrivacyAlertMaskCloseAlert(false)
                .create();

        // 自定义一键登录界面
        umAuthRegisterXmlConfig = new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.buser_block_um_verify, new UMAbstractPnsViewDelegate() {
                    // Called when the custom overlay layout is inflated. These views belong to the
                    // overlay, not to the activity layout, so they are wired to onClickListener
                    // rather than to this activity.
                    @Override
                    public void onViewCreated(View view) {
                        ConstraintLayout parentView = view.findViewById(R.id.parent_view);
                        ImageView ivClose = view.findViewById(R.id.iv_close);
                        TextView tvSkip = view.findViewById(R.id.tv_user_skip);
                        ImageView ivLoginWx = view.findViewById(R.id.iv_login_wx);
                        ImageView ivLoginOther = view.findViewById(R.id.iv_login_other);

                        // The overlay root sits in a FrameLayout. On notched screens it gets a 20
                        // dp right margin, and its height is fixed at 350 dp.
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) parentView.getLayoutParams();
                        if (BNotchScreenUtil.hasNotchScreen(BUserLoginActivity.this)) {
                            linearParams.rightMargin = (int) SizeUtil.dp2px(BUserLoginActivity.this, 20);
                        }
                        linearParams.height = (int) SizeUtil.dp2px(BUserLoginActivity.this, 350);
                        parentView.setLayoutParams(linearParams);

                        // The close icon becomes a 44 dp square with 2 dp padding, placed 22 dp
                        // from the left and 16 dp from the top.
                        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) ivClose.getLayoutParams();
                        closeParams.width = (int) SizeUtil.dp2px(BUserLoginActivity.this, 44);
                        closeParams.height = (int) SizeUtil.dp2px(BUserLoginActivity.this, 44);
                        closeParams.leftMargin = (int) SizeUtil.dp2px(BUserLoginActivity.this, 22);
                        closeParams.topMargin = (int) SizeUtil.dp2px(BUserLoginActivity.this, 16);
                        ivClose.setLayoutParams(closeParams);
                        int padding = (int) SizeUtil.dp2px(BUserLoginActivity.this, 2);
                        ivClose.setPadding(padding, padding, padding, padding);
                        // Close and skip are mutually exclusive: when the session allows skipping,
                        // only skip is shown.
                        ivClose.setVisibility(BUserLoginSession.showSkip() ? View.GONE : View.VISIBLE);
                        tvSkip.setVisibility(BUserLoginSession.showSkip() ? View.VISIBLE : View.GONE);
                        // The WeChat button needs both the UI config flag and an installed,
                        // supported app.
                        ivLoginWx.setVisibility(BUserUIConfig.isShowWxLogin() && WxService.getInstance(BUserLoginActivity.this).isWxAppInstalledAndSupported() ? View.VISIBLE : View.GONE);

                        ivClose.setOnClickListener(onClickListener);
                        tvSkip.setOnClickListener(onClickListener);
                        ivLoginWx.setOnClickListener(onClickListener);
                        ivLoginOther.setOnClickListener(onClickListener);
                    }
                }).build();

        // 更新并设置所有UI配置
        UMengService.getInstance(BUserLoginActivity.this).updateAuthUIConfig(umBuilder);
        // The listener is registered before checkVerifyLogin opens the page, so token and click
        // callbacks reach umVerifyListener. onDestroy clears it.
        UMengService.getInstance(BUserLoginActivity.this).setUMVerifyListener(umVerifyListener);
        // Keeps the one-key page landscape and full screen, passing along whether the screen has a
        // notch.
        UMengService.getInstance(BUserLoginActivity.this).keepAuthPageLandscapeFullScreen(BNotchScreenUtil.hasNotchScreen(BUserLoginActivity.this));
    }

    private BUMVerifyListener umVerifyListener = new BUMVerifyListener() {
        @Override
        public void onTokenSuccess(String token) {
            // The carrier token is exchanged for a user by umengLogin. On success, loginSuccess
            // completes the whole login.
            BUcSdk.getManager().getApiComponent().umengLogin(token, new BLoginListener() {
                @Override
                public void onLoginSuccess(String topicId, BUcUser data) {
                    loginSuccess(data, "buc_umeng_login");
                }

                @Override
                public void onLoginFailed(String topicId, BUcError error, Map<String, Object> extra) {
                    // On a server failure the user is told, a failed buc_umeng_login event is
                    // reported, and the code-login layout is revealed with a type-2 show report.
                    BToast.makeTextShort(BUserLoginActivity.this, "一键登录失败");

                    Map<String, Object> map = new HashMap<>();
                    map.put("succ", 0);
                    if (source != 0) {
                        map.put("source", source);
                    }
                    TaAnalytics.tj("buc_umeng_login", map);
                    checkCodeLogin(true);
                }
            });
        }

        @Override
        public void onTokenFailed(String msg) {
            // Runs on the UI thread because it touches the toast, the verify page and the
            // code-login views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("UMengManager", "onTokenFailed");
                    if (enableShowHint) {
                        BToast.makeTextShort(BUserLoginActivity.this, "当前环境不支持，请使用验证码登录");
                    }
                    // Falls back to code login without reporting a show event, unlike the
                    // server-failure path.
                    checkCodeLogin(false);
                }
            });
        }

        @Override
        public void onClickBack() {
            // Back on the verify page counts as a cancel: the page is closed, an unsuccessful
            // result is confirmed and the activity finishes.
            UMengService.getInstance(BUserLoginActivity.this).quitVerifyPage();
            loginResult.setMessage("取消登录");
            loginResult.setSucc(false);
            BUserLoginSession.confirm(loginResult);
            finish();
        }

        @Override
        public void onClickPrivacy(String value) {

        }

        @Override
        public void onClickLogin(String value) {
            // The value arrives as a JSON string. isChecked is copied so that the overlay's WeChat
            // button can require consent.
            Map<String, Object> map = (Map<String, Object>) JSON.parse(value);
            protocolChecked = (boolean) map.get("isChecked");
        }

        @Override
        public void onClickSwitchOther() {

        }

        @Override
        public void onPageShow() {
            enableShowHint = true;
        }
    };

    /**
     * Click handler for the one-key overlay's views; rapid repeat clicks are dropped by
     * BUserClickUtils.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BUserClickUtils.isFastClick()) {
                return;
            }

            // Close confirms a cancel with a message. Skip confirms an unsuccessful result without
            // a message and reports buc_skip_login.
            if (v.getId() == R.id.iv_close) {
                loginResult.setMessage("取消登录");
                loginResult.setSucc(false);
                BUserLoginSession.confirm(loginResult);
                UMengService.getInstance(BUserLoginActivity.this).quitVerifyPage();
                finish();
            } else if (v.getId() == R.id.tv_user_skip) {
                TaAnalytics.tj("buc_skip_login");

                loginResult.setSucc(false);
                BUserLoginSession.confirm(loginResult);
                UMengService.getInstance(BUserLoginActivity.this).quitVerifyPage();
                finish();
            } else if (v.getId() == R.id.iv_login_wx) {
                // Consent here comes from the verify page's checkbox through onClickLogin, not
                // from userAgree.
                if (protocolChecked) {
                    loginWithWx();
                } else {
                    BToast.makeTextLong(BUserLoginActivity.this, "请阅读并同意服务协议");
                }
            } else if (v.getId() == R.id.iv_login_other) {
                // The overlay's other-login icon switches to code login. The code page's icon with
                // the same id calls loginOther instead.
                checkCodeLogin(true);
            }
        }
    };

    /**
     * Leaves the one-key page and shows the code-login layout with consent cleared. If userAgree
     * was checked, unchecking it fires its listener, which hides the QR and re-evaluates the login
     * button.
     */
    private void checkCodeLogin(boolean report) {
        if (report) tjShowLogin(2);

        UMengService.getInstance(BUserLoginActivity.this).quitVerifyPage();
        protocolChecked = false;
        userAgree.setChecked(false);
        parentView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the one-key page over an invisible code-login layout with consent cleared. loginOther
     * reuses this for the PHONE provider.
     */
    private void checkVerifyLogin() {
        tjShowLogin( 1);

        parentView.setVisibility(View.INVISIBLE);
        protocolChecked = false;
        UMengService.getInstance(BUserLoginActivity.this).openVerifyPage(umAuthRegisterXmlConfig);
    }

    /**
     * The parameter shadows the field. yjdl gets the show type (1 for one-key, 2 for code login),
     * and this.source adds the caller origin when it is non-zero. Example: field 5 and argument 2
     * give {source=5, yjdl=2}.
     */
    private void tjShowLogin(int source) {
        Map<String, Object> map = new HashMap<>();
        if (this.source != 0) {
            map.put("source", this.source);
        }
        map.put("yjdl", source);
        TaAnalytics.tj("buc_login_show", map);
    }

    /**
     * ------------------------------------------------------ 验证码登录 ------------------------------------------------------
     */
    protected LinearLayout horLayoutPhone;
    protected ConstraintLayout horLayoutOther;
    protected LinearLayout horLayoutAgree;

    protected ImageView horBack;
    protected TextView horSkip;
    protected ConstraintLayout horLayoutQr;
    protected EditText horPhoneNumber;
    protected ImageView horWxQr;
    protected TextView horWxQrCover;
    protected EditText horPhoneCode;
    protected TextView horPhoneCodeText;
    protected ImageView ivLoginWx;
    protected ImageView ivLoginOther;
    protected CheckBox userAgree;
    protected TextView userAgreeTv;
    protected Button horBtnLogin;
    protected Button horBtnDslLogin;

    /**
     * Binds the code-login views and decides which entry points appear. Order matters: WeChat
     * visibility is settled first because the QR block appears only when the WeChat button does
     * not, and the provider branch may then hide the QR again.
     */
    private void initViewCodeLogin() {
        horBack = findViewById(R.id.hor_back);
        horSkip = findViewById(R.id.hor_user_skip);
        horLayoutQr = findViewById(R.id.hor_layout_qr_login);
        horLayoutPhone = findViewById(R.id.hor_layout_normal_login);
        horLayoutOther = findViewById(R.id.hor_layout_other_login);
        horLayoutAgree = findViewById(R.id.hor_layout_agree);
        horPhoneNumber = findViewById(R.id.hor_phone_number);
        horWxQr = findViewById(R.id.hor_wx_qr);
        horWxQrCover = findViewById(R.id.hor_wx_qr_cover);
        horPhoneCode = findViewById(R.id.hor_phone_code);
        horPhoneCodeText = findViewById(R.id.hor_phone_code_text);
        ivLoginOther = findViewById(R.id.iv_login_other);
        ivLoginWx = findViewById(R.id.iv_login_wx);
        userAgree = findViewById(R.id.hor_user_agree);
        userAgreeTv = findViewById(R.id.hor_user_agree_tv);
        horBtnLogin = findViewById(R.id.hor_btn_login);
        horBtnDslLogin = findViewById(R.id.hor_btn_dsl_login);

        setAgreement();

        horBack.setVisibility(BUserLoginSession.showSkip() ? View.GONE : View.VISIBLE);
        horSkip.setVisibility(BUserLoginSession.showSkip() ? View.VISIBLE : View.GONE);

        if (BUserUIConfig.isShowWxLogin() && WxService.getInstance(BUserLoginActivity.this).isWxAppInstalledAndSupported()) {
            ivLoginWx.setVisibility(View.VISIBLE);
        } else {
            ivLoginWx.setVisibility(View.GONE);
        }

        // QR login is offered only in place of the WeChat app button, and the QR is requested
        // immediately.
        if (BUserUIConfig.isShowWxQrLogin() && ivLoginWx.getVisibility() != View.VISIBLE) {
            horLayoutQr.setVisibility(View.VISIBLE);
            createrWxQr();
        } else {
            horLayoutQr.setVisibility(View.GONE);
            // Without the QR block, the phone layout's left and right padding are doubled to take
            // up the width.
            horLayoutPhone.setPadding(horLayoutPhone.getPaddingLeft() * 2 , horLayoutPhone.getPaddingTop() , horLayoutPhone.getPaddingRight() * 2, horLayoutPhone.getPaddingBottom());
        }

        // One secondary provider is chosen, in priority YXP, then DSL, then PHONE, which means
        // one-key login.
        if (BUserUIConfig.isShowYxpLogin()) {
            horBtnDslLogin.setVisibility(View.GONE);
            horLayoutOther.setVisibility(View.VISIBLE);
            ivLoginOther.setVisibility(View.VISIBLE);
            ivLoginOther.setImageResource(R.mipmap.buser_icon_hor_login_yxp);
            loginOtherType = TYPE_YXP;
        } else if (BUserUIConfig.isShowDslLogin()) {
            // DSL uses its own button and hides the QR and other-login blocks. isAutoDslLogin
            // makes onResume start it.
            horBtnDslLogin.setVisibility(View.VISIBLE);
            horLayoutQr.setVisibility(View.GONE);
            horLayoutOther.setVisibility(View.GONE);
            loginOtherType = TYPE_DSL;
            isAutoDslLogin = true;
        } else {
            horBtnDslLogin.setVisibility(View.GONE);
            horLayoutOther.setVisibility(View.VISIBLE);
            loginOtherType = TYPE_PHONE;
            // For PHONE, the icon is shown only when one-key login is available, and its image
            // follows the carrier name.
            if (!UMengService.getInstance(BUserLoginActivity.this).checkEnvAvailable()) {
                ivLoginOther.setVisibility(View.GONE);
            } else {
                ivLoginOther.setVisibility(View.VISIBLE);
                switch (UMengService.getInstance(BUserLoginActivity.this).getCurrentCarrierName()) {
                    case "CMCC": // 中国移动
                        ivLoginOther.setImageResource(R.mipmap.buser_icon_cmcc_login);
                        break;
                    case "CUCC": // 中国联通
                        ivLoginOther.setImageResource(R.mipmap.buser_icon_cucc_login);
                        break;
                    case "CTCC": // 中国电信
                        ivLoginOther.setImageResource(R.mipmap.buser_icon_ctcc_login);
                        break;
                    default:
                        ivLoginOther.setImageResource(R.mipmap.buser_icon_hor_login_shortcut);
                        break;
                }
            }
        }

        // Final pass: the other-login row is hidden when the DSL button is used, or when neither
        // the WeChat icon nor the other icon is visible. Example: under PHONE with no WeChat app
        // and no one-key environment, both icons are gone, so the row is hidden.
        if (horBtnDslLogin.getVisibility() == View.VISIBLE || !(ivLoginWx.getVisibility() == View.VISIBLE || ivLoginOther.getVisibility() == View.VISIBLE)) {
            horLayoutOther.setVisibility(View.GONE);
        } else {
            horLayoutOther.setVisibility(View.VISIBLE);
        }

        horPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Eleven or more characters counts as a complete number. Focus then moves to the
                // code field and the soft keyboard opens on it.
                if (s.length() >= 11) {
                    isPhone = true;
                    horPhoneCode.setFocusable(true);
                    horPhoneCode.setFocusableInTouchMode(true);
                    horPhoneCode.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(horPhoneCode, 0);
                } else {
                    isPhone = false;
                }

                checkPrepare();
            }
        });

        horPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Four or more characters counts as a complete code; checkSign then decides
                // whether the login button is enabled.
                if (s.length() >= 4) {
                    isCode = true;
                } else {
                    isCode = false;
                }

                checkSign();
            }
        });

        // All code-login controls share this activity's onClick.
        horBack.setOnClickListener(this);
        horSkip.setOnClickListener(this);
        horPhoneCodeText.setOnClickListener(this);
        ivLoginWx.setOnClickListener(this);
        ivLoginOther.setOnClickListener(this);
        horBtnLogin.setOnClickListener(this);
        horBtnDslLogin.setOnClickListener(this);

        userAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The QR image is visible only while consent is given; otherwise a cover is shown
                // in its place.
                protocolChecked = isChecked;

                if (isChecked) {
                    horWxQr.setVisibility(View.VISIBLE);
                    horWxQrCover.setVisibility(View.GONE);
                } else {
                    horWxQr.setVisibility(View.GONE);
                    horWxQrCover.setVisibility(View.VISIBLE);
                }

                checkSign();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the call, so later resumes, such as returning from the DSL
        // activity, do not start it again.
        if (isAutoDslLogin) {
            isAutoDslLogin = false;

            if (BUserUIConfig.isShowDslLogin()) {
                loginOther();
            }
        }
    }

    private void getGift() {
        // The request body is the base request parameters serialized to JSON. The request is
        // tagged with this activity so that onDestroy cancels it.
        String src = JsonUtil.toJson(ParamsUtils.getBaseRequestParams(BUserLoginActivity.this));
        PostRequest<BaseResponse<BUserVipHintBean>> post = BHttpClient.post(BUserConstant.DATA_HOST_VD + BUserConstant.VIP_HINT_MESSAGE + "/" + BUserLoginSession.getLoginTip());
        post.upJson(src);
        post.tag(BUserLoginActivity.this).execute(new JsonCallback<BaseResponse<BUserVipHintBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BUserVipHintBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BUserVipHintBean> body = response.body();
                    if (body != null && body.getResult() != null) {
                        // The landing URL gets a from value of login_ plus the source; for
                        // example, source 3 gives login_3.
                        BReplaceUrlParamsDto replaceUrlParamsDto = new BReplaceUrlParamsDto.Builder()
                                .from("login_" + source)
                                .build();
                        landPageUrl = BReplaceUrlUtils.replaceUrlParams(BUserLoginActivity.this, body.getResult().getUrl(), replaceUrlParamsDto);
                    }
                }
            }
        });
    }

    /**
     * Makes three parts of the agreement text tappable, each opening one agreement page. The
     * offsets are fixed character positions in buser_content_user_login_agreement, so any change
     * to that string resource needs matching offsets here.
     */
    private void setAgreement() {
        String content = getString(R.string.buser_content_user_login_agreement);

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String title = BUserLoginActivity.this.getResources().getString(R.string.buser_title_user_agreement);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_AGREEMENT_WEB_URL, title, BUserLoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links keep the colour set by the ForegroundColorSpan and draw no underline.
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String title = BUserLoginActivity.this.getResources().getString(R.string.buser_title_user_privacy);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_WEB_URL, title, BUserLoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, 19, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String title = BUserLoginActivity.this.getResources().getString(R.string.buser_title_kid_privacy);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_KID_WEB_URL, title, BUserLoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The third range runs to the end of the string, while the first two are fixed.
        builder.setSpan(clickableSpan, 31, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color = getResources().getColor(R.color.buser_orange);
        builder.setSpan(new ForegroundColorSpan(color), 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 19, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 31, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreeTv.setText(builder);
        // LinkMovementMethod is needed for taps to reach the ClickableSpans.
        userAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the dialog body with the same three links at fixed offsets 34–45, 46–57 and 58–66 of
     * buser_content_login_agree, so the string must be at least 66 characters. Each call returns a
     * new builder, so each dialog gets its own spans.
     */
    private SpannableStringBuilder setTvContent() {
        String content = getResources().getString(R.string.buser_content_login_agree);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ClickableSpan clickableSpan;
        int color;

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String title = BUserLoginActivity.this.getResources().getString(R.string.buser_title_user_agreement);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_AGREEMENT_WEB_URL, title, BUserLoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        color = getResources().getColor(R.color.buser_orange);
        builder.setSpan(new ForegroundColorSpan(color), 34, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan, 34, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String title = BUserLoginActivity.this.getResources().getString(R.string.buser_title_user_privacy);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_WEB_URL, title, BUserLoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(new ForegroundColorSpan(color), 46, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan, 46, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String title = BUserLoginActivity.this.getResources().getString(R.string.buser_title_kid_privacy);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_KID_WEB_URL, title, BUserLoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(new ForegroundColorSpan(color), 58, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan, 58, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * The send-code button is enabled only when the number is complete and no countdown is
     * running.
     */
    private void checkPrepare() {
        horPhoneCodeText.setEnabled(isPhone && !isSend);
    }

    /**
     * The login button needs a complete number and a complete code. Consent is checked later, when
     * the button is pressed.
     */
    private void checkSign() {
        horBtnLogin.setEnabled(isPhone && isCode);
    }

    /**
     * Counts down seconds on the send-code button. CountDownTimer calls onTick right after start,
     * so isSend becomes true immediately. Integer division shows whole seconds; for example,
     * 119500 ms shows 119s.
     */
    private void startTime(long seconds) {
        downTimer = new CountDownTimer(1000 * seconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isSend = true;
                horPhoneCodeText.setText(millisUntilFinished / 1000 + "s");
                checkPrepare();
            }

            @Override
            public void onFinish() {
                isSend = false;
                horPhoneCodeText.setText("重新发送");
                checkPrepare();
            }
        };
        downTimer.start();
    }

    /**
     * Requests an SMS code. Success starts a 120-second countdown, and both outcomes are reported
     * under buc_phone_smscode without the source key.
     */
    private void getCode(String number) {
        BUcSdk.getManager().getApiComponent().sendSms(number, new BSendSmsListener() {
            @Override
            public void sendSuccess() {
                BToast.makeTextShort(BUserLoginActivity.this, "验证码已发送");
                startTime(2 * 60);

                Map<String, Object> map = new HashMap<>();
                map.put("succ", 1);
                TaAnalytics.tj("buc_phone_smscode", map);
            }

            @Override
            public void sendFailed(BUcError error) {
                BToast.makeTextShort(BUserLoginActivity.this, error.getErrorMsg());

                Map<String, Object> map = new HashMap<>();
                map.put("succ", 0);
                TaAnalytics.tj("buc_phone_smscode", map);
            }
        });
    }

    /**
     * Two consent dialogs: loginAgreeDialog resumes the login that asked for it, and
     * verifyCodeAgreeDialog resumes an SMS request. Agreeing checks userAgree, whose listener also
     * reveals the QR.
     */
    private void setLoginAgreeDialog() {
        loginAgreeDialog = BUserInformDialog.Builder.setContext(this)
                .setTvContent(setTvContent(), LinkMovementMethod.getInstance())
                .setTvTitle("请阅读并同意以下条款")
                .showIvClose()
                .setBtnActive("同意并继续", new BUserInformDialog.ActiveListener() {
                    @Override
                    public void onBtnClick() {
                        userAgree.setChecked(true);
                        protocolChecked = true;
                        // loginType was set by the login method before it showed this dialog. YXP
                        // goes through loginOther, WeChat through loginWithWx, and anything else,
                        // including PHONE, through loginWithPhone.
                        switch (loginType) {
                            case TYPE_YXP:
                                loginOther();
                                break;
                            case TYPE_WX:
                                loginWithWx();
                                break;
                            default:
                                loginWithPhone();
                                break;
                        }
                    }
                }).create();

        verifyCodeAgreeDialog = BUserInformDialog.Builder.setContext(this)
                .setTvContent(setTvContent(), LinkMovementMethod.getInstance())
                .setTvTitle("请阅读并同意以下条款")
                .showIvClose()
                .setBtnActive("同意并继续", new BUserInformDialog.ActiveListener() {
                    @Override
                    public void onBtnClick() {
                        userAgree.setChecked(true);
                        protocolChecked = true;
                        // Uses the same eleven-character rule as the send-code button.
                        if (horPhoneNumber.getText().toString().length() >= 11) {
                            getCode(horPhoneNumber.getText().toString());
                        } else {
                            BToast.makeTextShort(BUserLoginActivity.this, "请输入正确的手机号");
                        }
                    }
                }).create();
    }

    /**
     * Requests a login QR topic. The content field is a JSON string nested inside the outer JSON;
     * it carries the channel and package name, and the other fields are sent as empty strings.
     */
    private void createrWxQr() {
        Map<String, Object> params = new HashMap<>();

        BUserContentBean.AndroidFbWebBean androidFbWebBean = new BUserContentBean.AndroidFbWebBean();
        BUserContentBean content = new BUserContentBean();
        androidFbWebBean.setAk("");
        androidFbWebBean.setUserId("");
        androidFbWebBean.setPhone("");
        androidFbWebBean.setChannel(channel);
        androidFbWebBean.setPid("");
        androidFbWebBean.setPromoteCode("");
        androidFbWebBean.setSrcApp(CommonUtil.getPackageName(BUserLoginActivity.this));
        content.setAndroidFbWeb(androidFbWebBean);
        params.put("action", "login");
        params.put("content", JSON.toJSONString(content));
        String jsonString = JSON.toJSONString(params);
        Logger.d("http_", jsonString);

        BUcSdk.getManager().getApiComponent().weChatQrCreate(jsonString, new BWeChatQrCreateListener() {
            @Override
            public void onQrCreateSuccess(BTopicInfoBean data) {
                // The topic URL is drawn as a QR bitmap with size 180, and polling starts for its
                // topic id.
                horWxQr.setImageBitmap(QRUtils.createQRCode(data.getUrl(), 180));
                loginQr(data.getTopic().getTopicId());
            }

            @Override
            public void onQrCreateFail(BUcError error, Map<String, Object> extra) {
                BToast.makeTextShort(BUserLoginActivity.this, error.getErrorMsg());
            }
        });
    }

    // 轮询二维码登录状态
    private void loginQr(String topicId) {
        // Polls every 2 s for up to 25 minutes (1,500,000 ms), roughly 750 checks including the
        // immediate first tick. When time runs out, only a timeout toast is shown and no new QR is
        // requested.
        checkLoginTopic = new CountDownTimer(25 * 60 * 1000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                BUcSdk.getManager().getApiComponent().checkTopic(topicId, "login", new BCheckTopicListener() {
                    @Override
                    public void onTopicSuccess(String topicId, BTopicInfoBean.BTopicBean data) {
                        // Cancelled and cleared before the user is fetched so that later ticks and
                        // replies already in flight cannot start a second updateQrLoginUser.
                        if (checkLoginTopic == null) return;
                        checkLoginTopic.cancel();
                        checkLoginTopic = null;
                        updateQrLoginUser();
                    }

                    @Override
                    public void onTopicFailed(String topicId, BUcError error) {
                        // Each failed check reports a failed buc_wechat_login and shows the error,
                        // and polling continues on the next tick.
                        loginFailed(error.getErrorCode(), error.getErrorMsg(), "buc_wechat_login");
                    }
                });
            }

            @Override
            public void onFinish() {
                BToast.makeTextShort(BUserLoginActivity.this, "登录超时，请刷新重试");
            }
        };
        checkLoginTopic.start();
    }

    /**
     * Click handler for the code-login layout; rapid repeat clicks are dropped.
     */
    @Override
    public void onClick(View v) {
        if (BUserClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.hor_back) {
            loginResult.setMessage("取消登录");
            loginResult.setSucc(false);
            BUserLoginSession.confirm(loginResult);
            UMengService.getInstance(BUserLoginActivity.this).quitVerifyPage();
            finish();
        } else if (v.getId() == R.id.hor_user_skip) {
            TaAnalytics.tj("buc_skip_login");

            loginResult.setSucc(false);
            BUserLoginSession.confirm(loginResult);
            UMengService.getInstance(BUserLoginActivity.this).quitVerifyPage();
            finish();
        } else if (v.getId() == R.id.hor_phone_code_text) {
            // Without consent, the verify-code dialog is shown, and its agree button sends the
            // code itself.
            if (!protocolChecked) {
                verifyCodeAgreeDialog.show();
                return;
            }

            if (horPhoneNumber.getText().toString().length() >= 11) {
                getCode(horPhoneNumber.getText().toString());
            } else {
                BToast.makeTextShort(BUserLoginActivity.this, "请输入正确的手机号");
            }
        } else if (v.getId() == R.id.iv_login_wx) {
            // Consent is checked inside loginWithWx.
            loginWithWx();
        } else if (v.getId() == R.id.iv_login_other) {
            loginOther();
        } else if (v.getId() == R.id.hor_btn_login) {
            // The button animation gets 100 ms before login starts. The Handler is created on the
            // main thread, so the Runnable also runs there.
            AnimalUtil.rotateViewAnimal(this, horBtnLogin, R.anim.buser_zoom_in_out_click);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginWithPhone();
                }
            }, 100);
        } else if (v.getId() == R.id.hor_btn_dsl_login) {
            loginOther();
        }
    }

    /**
     * Records the phone type first so that the consent dialog can come back here. Once started,
     * the loading dialog stays up until loginSuccess or loginFailed dismisses it.
     */
    private void loginWithPhone() {
        loginType = TYPE_PHONE;

        if (!protocolChecked) {
            loginAgreeDialog.show();
            return;
        }

        loadingDialog.show();
        String phone = horPhoneNumber.getText().toString();
        String code = horPhoneCode.getText().toString();
        UMengAnalytics.tongji("LoginClick", "phone");
        BUcSdk.getManager().getApiComponent().phoneLogin(phone, code, new BLoginListener() {
            @Override
            public void onLoginSuccess(String topicId, BUcUser data) {
                loginSuccess(data, "buc_phone_login");
            }

            @Override
            public void onLoginFailed(String topicId, BUcError error, Map<String, Object> extra) {
                loginFailed(error.getErrorCode(), error.getErrorMsg(), "buc_phone_login");
            }
        });
    }

    /**
     * Public entry for WeChat-app login; it needs consent just as phone login does.
     */
    public void loginWithWx() {
        loginType = TYPE_WX;

        if (!protocolChecked) {
            loginAgreeDialog.show();
            return;
        }

        UMengAnalytics.tongji("LoginClick", "wechat");
        BUcSdk.getManager().getApiComponent().weChatLogin(new BWeChatLoginListener() {
            @Override
            public void onWeChatLoginSuccess(String topicId, BUcUser data) {
                loginSuccess(data, "buc_wechat_login");
            }

            @Override
            public void onWeChatLoginFailed(String topicId, BUcError error, Map<String, Object> extra) {
                // 需要绑定手机号
                if (error.getErrorCode() == -30001L && extra.containsKey("bindExtra")) {
                    String userInfoStr = String.valueOf(extra.get("bindExtra"));
                    isNeedBind = true;
                    Intent intent = new Intent(BUserLoginActivity.this, BUserBindPhoneActivity.class);
                    intent.putExtra("source", source);
                    intent.putExtra("userInfoStr", userInfoStr);
                    intent.putExtra("landPageUrl", landPageUrl);
                    startActivityForResult(intent, REQUEST_CODE);
                    overridePendingTransition(R.anim.buser_slide_in_left_activity, R.anim.buser_slide_out_left_activity);
                } else {
                    loginFailed(error.getErrorCode(), error.getErrorMsg(), "buc_wechat_login");
                }
            }
        });
    }

    /**
     * Called once the QR topic succeeds: the user record is refreshed and the outcome is recorded
     * as a WeChat login.
     */
    private void updateQrLoginUser() {
        loadingDialog.show();
        BUcSdk.getManager().getApiComponent().updateUser(new BUpdateUserListener() {
            @Override
            public void onUpdateSuccess(BUcUser userInfo) {
                loginSuccess(userInfo, "buc_wechat_login");
            }

            @Override
            public void onUpdateFailed(BUcError error, Map<String, Object> extra) {
                loginFailed(error.getErrorCode(), error.getErrorMsg(), "buc_wechat_login");
            }
        });
    }

    /**
     * Completes YXP login from TALoginActivity's result, which must carry a serializable userInfo
     * with a non-empty third id. The phone value is sent as encryptString. Missing data fails with
     * code 4, which loginFailed reports as error_code -4; all outcomes use the buc_phone_login
     * event.
     */
    private void loginWithYxp(Intent data) {
        UMengAnalytics.tongji("LoginClick", "phone");
        Map<String, Object> params = new HashMap<>();
        if (data != null && data.hasExtra("userInfo")) {
            NoahUserInfo userInfo = (NoahUserInfo) data.getSerializableExtra("userInfo");
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getThirdId())) {
                Map<String, Object> map = new HashMap<>();
                map.put("yxpId", userInfo.getThirdId());
                map.put("userName", userInfo.getUserName());
                map.put("encryptString", userInfo.getPhone());
                BUcSdk.getManager().getApiComponent().thirdAuthLogin(map, new BLoginListener() {
                    @Override
                    public void onLoginSuccess(String topicId, BUcUser data) {
                        loginSuccess(data, "buc_phone_login");
                    }

                    @Override
                    public void onLoginFailed(String topicId, BUcError error, Map<String, Object> extra) {
                        loginFailed(error.getErrorCode(), error.getErrorMsg(), "buc_phone_login");
                    }
                });
            } else {
                loginFailed(4L, "授权登录失败", "buc_phone_login");
            }
        } else {
            loginFailed(4L, "授权登录失败", "buc_phone_login");
        }
    }

    /**
     * Completes DSL login; all three extras must be present. encryptString is
     * QzkkUtil.getVideoMinfo applied to dsl followed by the phone. onActivityResult calls this for
     * any result code, so a DSL activity that returns without extras ends in the code-4 failure.
     */
    private void loginWithDsl(Intent data) {
        UMengAnalytics.tongji("LoginClick", "phone");
        Map<String, Object> params = new HashMap<>();
        if (data != null && data.hasExtra("dslId") && data.hasExtra("userName") && data.hasExtra("phone")) {
            Map<String, Object> map = new HashMap<>();
            map.put("dslId", data.getStringExtra("dslId"));
            map.put("userName", data.getStringExtra("userName"));
            map.put("encryptString", QzkkUtil.getVideoMinfo("dsl" + data.getStringExtra("phone")));
            BUcSdk.getManager().getApiComponent().thirdAuthLogin(map, new BLoginListener() {
                @Override
                public void onLoginSuccess(String topicId, BUcUser data) {
                    loginSuccess(data, "buc_dsl_login");
                }

                @Override
                public void onLoginFailed(String topicId, BUcError error, Map<String, Object> extra) {
                    loginFailed(error.getErrorCode(), error.getErrorMsg(), "buc_dsl_login");
                }
            });
        } else {
            loginFailed(4L, "授权登录失败", "buc_dsl_login");
        }
    }

    /**
     * Common success path. It reports the event with succ 1, logs the analytics user by the
     * numeric cp user id, and refreshes the SDK user. It then confirms a successful result, with
     * the landing URL if one was fetched, closes the one-key page and the loading dialog, and
     * finishes.
     */
    private void loginSuccess(BUcUser data, String event) {
        Map<String, Object> map = new HashMap<>();
        map.put("succ", 1);
        if (source != 0) {
            map.put("source", source);
        }
        TaAnalytics.tj(event, map);
        TaAnalytics.login(Long.parseLong(data.getCpUserId()));
        BUcSdk.getManager().updateUser();

        loginResult.setMessage("登录成功");
        loginResult.setSucc(true);
        if (!TextUtils.isEmpty(landPageUrl)) {
            loginResult.setLandPageUrl(landPageUrl);
        }
        BUserLoginSession.confirm(loginResult);

        UMengService.getInstance(BUserLoginActivity.this).quitVerifyPage();
        if (loadingDialog != null) loadingDialog.dismiss();
        finish();
    }

    /**
     * Reports the failure with error_code -1 for -30003 and -4 for any other code, shows the
     * message and closes the loading dialog. The activity stays open for another try.
     */
    private void loginFailed(long errorCode, String errorMsg, String event) {
        Map<String, Object> map = new HashMap<>();
        map.put("succ", 0);
        if (source != 0) {
            map.put("source", source);
        }
        if (errorCode == -30003L) {
            map.put("error_code", -1);
        } else {
            map.put("error_code", -4);
        }
        TaAnalytics.tj(event, map);
        BToast.makeTextLong(BUserLoginActivity.this, errorMsg);

        loadingDialog.dismiss();
    }

    /**
     * Starts the configured secondary provider and records it in loginType for the consent dialog.
     * PHONE reopens the one-key page. YXP needs consent and launches TALoginActivity with request
     * 1110. DSL launches BUserDslLoginActivity with request 2220, without a consent check.
     */
    private void loginOther() {
        loginType = loginOtherType;
        switch (loginOtherType) {
            case TYPE_PHONE:
                checkVerifyLogin();
                break;
            case TYPE_YXP:
                if (!protocolChecked) {
                    loginAgreeDialog.show();
                    return;
                }

                Intent intent = new Intent(BUserLoginActivity.this, TALoginActivity.class);
                intent.putExtra("appId", BUserConstant.YXP_APP_ID);
                intent.putExtra("securityKey", BUserConstant.YXP_SECURITY);
                startActivityForResult(intent, 1110);
                break;
            case TYPE_DSL:
                startActivityForResult(new Intent(BUserLoginActivity.this, BUserDslLoginActivity.class), 2220);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1110 is handled only on RESULT_OK, and 2220 for any result. REQUEST_CODE is handled only
        // on RESULT_OK, after the bind activity has completed the login, so only the user refresh
        // and result confirmation remain and no login event is reported here.
        if (requestCode == 1110) {
            if (RESULT_OK == resultCode) {
                loginWithYxp(data);
            }
        } else if (requestCode == 2220) {
            loginWithDsl(data);
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            BUcSdk.getManager().updateUser();

            loginResult.setMessage("登录成功");
            loginResult.setSucc(true);
            if (!TextUtils.isEmpty(landPageUrl)) {
                loginResult.setLandPageUrl(landPageUrl);
            }
            BUserLoginSession.confirm(loginResult);
            if (loadingDialog != null) loadingDialog.dismiss();
            finish();
        }
    }

    // 监听返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press counts as a cancel; repeat events skip the
        // confirm. The event is still passed to super either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            loginResult.setMessage("取消登录");
            loginResult.setSucc(false);
            BUserLoginSession.confirm(loginResult);
            UMengService.getInstance(BUserLoginActivity.this).quitVerifyPage();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Tagged HTTP requests are cancelled, the verify listener is cleared and both
        // CountDownTimers are stopped before super.onDestroy, since a CountDownTimer keeps ticking
        // after its activity finishes unless cancelled.
        BHttpClient.getInstance().cancelTag(this);
        UMengService.getInstance(BUserLoginActivity.this).clearUMVerifyListener();
        if (checkLoginTopic != null) {
            checkLoginTopic.cancel();
            checkLoginTopic = null;
        }
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroy();
    }
}
