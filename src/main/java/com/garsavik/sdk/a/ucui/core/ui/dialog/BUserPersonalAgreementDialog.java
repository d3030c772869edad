/*
 * Right-side account settings panel. Four rows open agreement web pages, one optional row opens
 * the personalised-recommendation switch, one opens the address list, and one starts account
 * cancellation. init sizes the window like the other side panels and then attaches a handler to
 * each row. None of the handlers dismiss the dialog, so it stays open behind whatever they launch.
 */
package com.garsavik.sdk.a.ucui.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garsavik.sdk.a.agreement.AgreementConfig;
import com.garsavik.sdk.a.agreement.AgreementManager;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.BUserUIConfig;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseDialog;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserAccountAdSwitchActivity;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserAddressListActivity;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserLogoutActivity;
import com.garsavik.sdk.a.ucui.core.ui.uc.BUserUserCenterSession;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppGlobalBrowserUtils;

public class BUserPersonalAgreementDialog extends BUserBaseDialog {

    public BUserPersonalAgreementDialog(Context context) {
        super(context, R.style.BUserNoFrameDialogTheme_Right);
        // The context must be an Activity. The handlers below use it as the host for starting
        // activities and for the agreement service.
        init((Activity) context);
    }

    private void init(Activity context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.buser_dialog_personal_agreement, null);
        setContentView(view);

        getWindow().setGravity(Gravity.RIGHT);
        Display d = context.getWindowManager().getDefaultDisplay();    //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.7);    //设置dialog宽度为屏幕的0.7
        lp.height = d.getHeight();
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(true);

        //会员协议
        findViewById(R.id.membership_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each agreement row pairs a title from string resources with a URL constant from
                // AgreementConfig. openAgreenmentWebActivity does nothing when that URL is empty.
                String title = context.getString(R.string.buser_title_membership_agreement);
                String url = AgreementConfig.MEMBERSHIP_AGREEMENT_WEB_URL;
                openAgreenmentWebActivity(url, title, context);
            }
        });

        //用户协议
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = context.getString(R.string.buser_title_user_agreement);
                String url = AgreementConfig.USER_AGREEMENT_WEB_URL;
                openAgreenmentWebActivity(url, title, context);
            }
        });

        //用户隐私协议
        findViewById(R.id.privacy_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = context.getString(R.string.buser_title_user_privacy);
                String url = AgreementConfig.USER_PRIVACY_WEB_URL;
                openAgreenmentWebActivity(url, title, context);
            }
        });

        //儿童隐私协议
        findViewById(R.id.kid_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = context.getString(R.string.buser_title_kid_privacy);
                String url = AgreementConfig.USER_PRIVACY_KID_WEB_URL;
                openAgreenmentWebActivity(url, title, context);
            }
        });

        //个性化推荐
        if(BUserUIConfig.isShowPersonalRecommend()) {
            // The recommendation row is only wired when BUserUIConfig allows it.
            findViewById(R.id.personal_recommend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BUserAccountAdSwitchActivity.class);
                    context.startActivity(intent);
                }
            });
        }else{
            // When the switch is off, the row is removed from the layout instead of being left
            // without a handler.
            findViewById(R.id.personal_recommend).setVisibility(View.GONE);
        }

        //地址管理
        findViewById(R.id.address_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts a new activity from the host Activity on top of the current one.
                Intent intent = new Intent(context, BUserAddressListActivity.class);
                context.startActivity(intent);
            }
        });

        //注销账号
        findViewById(R.id.account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BUserAppGlobalBrowserUtils.getInstance().from(context)
                        .setUrl(BUserPersonalAgreementDialog.ACCOUNT_LOGOUT)
                        .setLandActivity(BUserLogoutActivity.class)
                        .openLandscapeBrowserActivity();

                // Right after the browser is launched, a result marked not successful, with a
                // fixed message, is passed to BUserUserCenterSession.confirm.
                BUserLoginResult loginInfo = new BUserLoginResult();
                loginInfo.setMessage("注销账号");
                loginInfo.setSucc(false);
                BUserUserCenterSession.confirm(loginInfo);
            }
        });

    }


    /**
     * A null or empty url does nothing. Otherwise the agreement service opens the page with the
     * given title, using hostActivity as the host.
     */
    private void openAgreenmentWebActivity(String url, String title, Activity hostActivity){
        if(!TextUtils.isEmpty(url)) {
            AgreementManager.getInstance().getAgreementService()
                    .openAgreementWebActivity(url, title, hostActivity);
        }
    }

    //注销账号页面地址
    public static String ACCOUNT_LOGOUT = "https://cdn.vendor.example/uc/svip/zhuxiao/index.html";
}
