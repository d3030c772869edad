/*
 * Gates app start on agreement consent, then moves on to the course collection screen, with login
 * in between on some channels. initView reads the stored consent. If consent is missing, the
 * agreement dialog is shown: accepting runs the application's init and then onAgreeSuccess, and
 * refusing closes the splash. onAgreeSuccess reports the launch to the user SDK and then takes one
 * of three routes: it opens login after two seconds, it checks login after two seconds and shows a
 * retry view if there is still no user, or it jumps at once. The agree field is shared with
 * onResume, which can also call jump once consent is recorded.
 */
package com.garsavik.course;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.aic.common.util.foundation.ScreenUtils;
import com.garsavik.course.router.CourseRouterUtils;
import com.garsavik.sdk.a.agreement.AgreementManager;
import com.garsavik.sdk.a.agreement.dialog.AgreementDialog;
import com.garsavik.sdk.a.course.core.base.BaseActivity;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.ui.web.BCourseGlobalBrowserUtils;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.manager.blh.third.UMengService;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusView;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusViewConvertListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder;

import java.util.Map;

public class BaseSplashActivity extends BaseActivity {
    private TextView tvTipsAge;
    private StatusView statusView;

    protected boolean agree;

    @Override
    public void initView() {
        tvTipsAge = findViewById(R.id.tv_tips_age);
        // Whether the age tip shows comes only from app config, not from consent or login state.
        tvTipsAge.setVisibility(AppConfig.INSTANCE.isShowTipsAgeInSplash() ? View.VISIBLE : View.GONE);
        statusView = StatusView.init(this, R.id.layout_root);
        statusView.setErrorView(R.layout.recyclerview_error_layout);
        statusView.setLoadingView(R.layout.recyclerview_error_layout);
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry hides the error view and runs onAgreeSuccess again, so the login
                        // state is checked afresh. If there is still no user, another two-second
                        // check is scheduled.
                        statusView.showContentView();
                        onAgreeSuccess();
                    }
                });
            }
        });
        // Until this is true, onResume skips jump, so the splash cannot move on before consent.
        agree = AgreementManager.getInstance().getAgreementService().isAgree(BaseSplashActivity.this);
        if (!agree) {
            // The dialog's accept path runs appInit before onAgreeSuccess. When consent was
            // already stored, onAgreeSuccess runs directly without appInit.
            AgreementManager.getInstance().getAgreementService().showLotHomeAgreement(this, 1, new AgreementDialog.OnAgreeListener() {
                @Override
                public void agreeSuccess() {
                    ((MyApplication) getApplication()).appInit();
                    onAgreeSuccess();
                }

                @Override
                public void agreeFail() {
                    finish();
                }
            });
        } else {
            onAgreeSuccess();
        }
    }

    private void onAgreeSuccess() {
        // Set here as well as on the stored-consent path, so that a later onResume may call jump.
        agree = true;
        if (AppConfig.INSTANCE.isXdUserSystem()) {
            BUcSdk.getManager().onAppLaunch(BaseSplashActivity.this);
        }
        // For the Aligenie user system, a missing user or the "aligenie_os" env reports the
        // launch. Only a present user reaches the "blh" test below, because a null user is taken
        // by this first branch, so getUserInfo is not null there.
        if (AppConfig.INSTANCE.isAligenieUserSystem() && (BUcSdk.getManager().getUserInfo() == null ||
                BUcSdk.getManager().getUserInfo().getEnvType().equals("aligenie_os"))) {
            BUcSdk.getManager().onAppLaunch(BaseSplashActivity.this);
        }else if(AppConfig.INSTANCE.isAligenieUserSystem() && BUcSdk.getManager().getUserInfo().getEnvType().equals("blh")){
            BCourseConstant.CPID = "blh";
        }
        // 引导登录
        if (AppConfig.INSTANCE.isGuideLoginLaunchApp() && !BCourseUserUtils.getInstance().isLogin()) {
            // The two-second delay keeps the splash visible before the login UI opens. The Handler
            // posts to the looper of the thread that creates it, here the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toLogin();
                }
            }, 2000);

        } else if (AppConfig.INSTANCE.isMustHaveUser() && !BCourseUserUtils.getInstance().isLogin()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Login is checked again when the delay ends, because the user may have logged
                    // in during those two seconds.
                    if (!BCourseUserUtils.getInstance().isLogin()) {
                        statusView.showErrorView();
                    } else {
                        jump();
                    }
                }
            }, 2000);
        } else {
            jump();
        }
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onResume() {
        if (agree) {
            // In guide-login mode the login listener jumps nothing itself; it clears the flag, so
            // the next onResume calls jump. A channel that must have a user jumps only once logged in.
            if (!AppConfig.INSTANCE.isGuideLoginLaunchApp()
                    && (!AppConfig.INSTANCE.isMustHaveUser() || BCourseUserUtils.getInstance().isLogin())) {
                jump();
            }
        }
        super.onResume();
    }

    protected void jump() {
        try {
            // The DSL desk-launch flag is cleared before the collection screen opens.
            AppConfig.INSTANCE.setDslDeskLaunch(false);
            Intent intent = new Intent(this, CourseCollectionActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A launch intent that carries a scheme is a deep link. Its data URI is routed after the
        // collection activity starts, so the routed screen opens on top of it.
        if (getIntent() != null && getIntent().getScheme() != null) {
            CourseRouterUtils.navigation(getIntent().getData(), this);
        }
        // When other activities sit below the splash in its task, finishAffinity closes them along
        // with it. Otherwise only the splash finishes.
        if (!isTaskRoot()) {
            finishAffinity();
        } else {
            finish();
        }
    }

    private void toLogin() {
        // The UMeng pre-login step runs before the login UI opens.
        UMengService.getInstance(this).preLogin();
        BUcUiSdk.getManager().openLogin(
                new BUcUiLoginConfig.Builder()
                        .source(BCommonTjConstant.LOGIN_SOURCE_FIRST_LAUNCH_GUIDE)
                        .loginTip(AppConfig.INSTANCE.getLoginTip())
                        .showSkip(true)
                        .build(),
                new BUserLoginListener() {
                    @Override
                    public void loginSuccess(BUcUser ucUser, Map<String, Object> extra) {
                        if (AppConfig.INSTANCE.isGuideLoginLaunchApp()) {
                            AppConfig.INSTANCE.setGuideLoginLaunchApp(false);
                        }
                        // A "landPage" entry in the extras is opened in the landscape browser,
                        // using its toString value as the URL.
                        if (extra != null && extra.containsKey("landPage")) {
                            BCourseGlobalBrowserUtils.Builder.from(BaseSplashActivity.this)
                                    .setUrl(extra.get("landPage").toString())
                                    .build()
                                    .openUniversalLandscapeBrowserActivity();
                        }
                    }

                    @Override
                    public void loginFailed(BUcError ucError, Map<String, Object> extra) {
                        // Failure clears the guide flag as well, so returning to the splash still
                        // moves on through onResume.
                        if (AppConfig.INSTANCE.isGuideLoginLaunchApp()) {
                            AppConfig.INSTANCE.setGuideLoginLaunchApp(false);
                        }
                    }
                }
        );
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from the splash opens without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, whether from refusal or from jump, plays the left-slide animation.
        overridePendingTransition(R.anim.slide_in_left_activity,
                R.anim.slide_out_left_activity);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The notch height is recorded once the window is attached.
        ScreenUtils.setNotchHeight(this);
    }
}
