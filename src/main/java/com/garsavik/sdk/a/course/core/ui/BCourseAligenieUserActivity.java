/*
 * Shows the signed-in user's account page: phone number, user id, membership status and whether
 * the current product is owned, plus back, order-record, contact and logout buttons. Each click is
 * routed through one onClick handler by view id, and the two dialogs are built on first use and
 * then reused. Confirming logout clears local and SDK user data and replaces the user SDK manager
 * with one set up for the "aligenie_os" environment. When that manager reports a user from that
 * environment, the listener saves the new CPID to preferences and to a static field, posts an
 * update event and closes the page.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.constant.BCommonConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.aic.common.util.foundation.SPUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.event.BCourseUpdateEvent;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.ui.web.BCourseGlobalBrowserUtils;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.config.BUcInitConfig;
import com.garsavik.sdk.a.uc.api.data.BMembershipInfo;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.listener.BUserUpdateListener;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserContactUsDialog;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserInformDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for all four buttons, which initView registers.
 */
public class BCourseAligenieUserActivity extends BCourseBaseActivity implements View.OnClickListener {

    private ConstraintLayout mLayoutRoot;
    private ImageView mIvBack;
    private ImageView mIvOrderRecord;
    private ImageView mIvContactUs;
    private TextView mTvPhone;
    private TextView mTvUid;
    private TextView mTvVipStatus;
    private TextView mTvClassInfo;
    private Button mBtnLogout;
    /**
     * Row for the owned-product info, shown or hidden by initBlhUserInfo.
     */
    private ConstraintLayout constraintLayout;

    /**
     * Both dialogs stay null until their button is first tapped, then the same instance is kept
     * for the activity's life.
     */
    private BUserContactUsDialog contactUsDialog;
    private BUserInformDialog interceptLoginDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_lot_user_center;
    }

    @Override
    public void initView() {
        // A null intent closes the page before any view is bound, so no listeners or user info are
        // set up.
        if (getIntent() == null) {
            finish();
            return;
        }
        mLayoutRoot = findViewById(R.id.layout_root);
        mIvBack = findViewById(R.id.hor_back);
        mIvOrderRecord = findViewById(R.id.hor_order_record);
        mIvContactUs = findViewById(R.id.hor_contact_us);
        mTvPhone = findViewById(R.id.hor_tv_phone);
        mTvUid = findViewById(R.id.hor_tv_uid);
        mTvVipStatus = findViewById(R.id.hor_tv_vip_status);
        mTvClassInfo = findViewById(R.id.hor_tv_class_info);
        constraintLayout = findViewById(R.id.constraintLayout2);
        mBtnLogout = findViewById(R.id.hor_btn_logout);
        mIvBack.setOnClickListener(this);
        mIvOrderRecord.setOnClickListener(this);
        mIvContactUs.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        // The background takes the app-wide light theme colour resource that AppConfig gives.
        mLayoutRoot.setBackgroundColor(getResources().getColor(AppConfig.INSTANCE.getThemeColorLight()));
        initBlhUserInfo();
    }


    private void initBlhUserInfo() {
        // Asks the SDK to refresh the user, then reads the user info straight away in the lines
        // below.
        BUcSdk.getManager().updateUser();
        // When not logged in, no text view or the product row is touched, so they keep the
        // layout's defaults.
        if(BCourseUserUtils.getInstance().isLogin()) {
            mTvPhone.setText(BUcSdk.getManager().getUserInfo().getPhone());
            mTvUid.setText(String.valueOf(BUcSdk.getManager().getUserInfo().getCpUserId()));
            List<BMembershipInfo> membershipInfos = BUcSdk.getManager().getUserInfo().getMembershipInfos();
            // Set first so this text stays when no entry has the supervip name.
            mTvVipStatus.setText("您不是星宝大会员");
            if (membershipInfos != null && !membershipInfos.isEmpty()) {
                // 只取第一条匹配的会员信息
                for (BMembershipInfo info : membershipInfos) {
                    if (info.getName().equals("com.garsavik.supervip")) {
                        if (info.getRightType().equals("LIFETIME")) { // LIFETIME（永久，不用判断expireDate）
                            mTvVipStatus.setText("永久会员");
                        } else {
                            // Any right type other than LIFETIME shows the expiry date in
                            // yyyy-MM-dd form followed by the expiry suffix.
                            Date expireDate = info.getExpireDate();
                            String format = new SimpleDateFormat("yyyy-MM-dd").format(expireDate);
                            mTvVipStatus.setText(format + "到期");
                        }
                        break;
                    }
                }
            }
            /** 判断是否购买了当前产品 */
            if (BCourseUserUtils.getInstance().hasProduct(AppConfig.INSTANCE.getPid())) {
                // The row is visible only when the product id from AppConfig is owned, and is
                // hidden otherwise.
                constraintLayout.setVisibility(View.VISIBLE);
                mTvClassInfo.setText("已购买");
            } else {
                constraintLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hor_back) {
            finish();
        } else if (id == R.id.hor_order_record) {
            // Opens the cashier order page in the landscape browser, started from this activity.
            BCourseGlobalBrowserUtils.Builder.from(this)
                    .setUrl(BUserConstant.LANDSCAPE_CASHIER_ORDER_URL)
                    .build()
                    .openUniversalLandscapeBrowserActivity();
        } else if (id == R.id.hor_contact_us) {
            if(contactUsDialog == null) {
                contactUsDialog = new BUserContactUsDialog(this);
            }
            // The same dialog is dismissed and then shown on each tap, so repeated taps reuse one
            // instance.
            contactUsDialog.dismiss();
            contactUsDialog.show();
        } else if (id == R.id.hor_btn_logout) {
            if (interceptLoginDialog == null) {
                interceptLoginDialog = BUserInformDialog
                        .Builder
                        .setContext(this)
                        .showIvClose()
                        .setTvContent(getResources().getString(R.string.dialog_loginout_intercept_content))
                        .setBtnActive("继续退出", new BUserInformDialog.ActiveListener() {
                            @Override
                            public void onBtnClick() {
                                // The loading indicator stays up until the new manager's listener
                                // calls dismissLoading.
                                showLoading();
                                /** 切换运行环境 */
                                toSwitchAliUcEnv();
                                // After the environment switch starts, the analytics profile is
                                // signed off and user data is cleared in the SDK and in
                                // BCourseUserUtils.
                                MobclickAgent.onProfileSignOff();
                                BUcSdk.getManager().clearUserInfo();
                                BCourseUserUtils.getInstance().clearUser();
                                // Records that this logout ran in the Aligenie flow, on the shared
                                // BCourseUserUtils instance.
                                BCourseUserUtils.getInstance().setLoggingOutInAligenie(true);
                            }
                        })
                        .create();
            }
            interceptLoginDialog.dismiss();
            interceptLoginDialog.show();
        }
    }

    /**
     * Removes the current user SDK manager and pre-inits a new one with the "aligenie_os" config,
     * the Aligenie app id and the debug flag. It then gives consent and sends the app-launch call
     * with this activity.
     */
    private void toSwitchAliUcEnv() {
        // 切换基础环境，需要把已有的 Manager 移除掉
        BUcSdk.removeManager();
        BUcSdk.preInit(
                this,
                new BUcInitConfig.Builder("aligenie_os")
                        .withAligenieOsConfig(AppConfig.INSTANCE.getAligenieAppId())
                        .isDebug(AppConfig.INSTANCE.isDebugMode())
                        .build(),
                new BUserUpdateListener() {
                    @Override
                    public void onUserUpdate(BUcUser ucUser, Map<String, Object> map) {
                        dismissLoading();
                        // A null user only hides the loading indicator, and the page stays open.
                        if (ucUser == null) {
                            return;
                        }
                        // Only a user whose environment is "aligenie_os" triggers the CPID switch;
                        // for any other user only the loading indicator is hidden.
                        if ("aligenie_os".equals(ucUser.getEnvType())) {
                            // The CPID is written both to preferences and to the static
                            // BCourseConstant.CPID, so stored and in-memory readers see the same
                            // value.
                            SPUtils.getInstance().put(BCommonConstant.BAIC_CPID, "YOUR_ALIGENIE_CPID");
                            BCourseUserUtils.getInstance().onUserUpdateAligenie(ucUser, map);
                            //切换cpid
                            BCourseConstant.CPID = "YOUR_ALIGENIE_CPID";
                            // Subscribers to BCourseUpdateEvent get the signal to refresh, then
                            // this page closes.
                            EventBus.getDefault().post(new BCourseUpdateEvent());
                            finish();
                        }
                    }
                }
        );
        // 同意初始化
        BUcSdk.agreeInit();
        // Consent and the app-launch call come after the old manager is removed and preInit has
        // run with the new config.
        BUcSdk.getManager().onAppLaunch(BCourseAligenieUserActivity.this);
    }
}
