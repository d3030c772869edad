/*
 * Drives a user-center screen for a signed-in user: three tab pages (account info, purchase
 * records, settings) in a pager that cannot be swiped, a VIP badge, a contact-support entry and a
 * cashier entry. initView reads pid, goods group and cashier page key from the static
 * BUserUserCenterSession and closes the screen if that session is unset or no user is cached.
 * onDestroy clears the session, so it must be initialized before each launch. The badge is filled
 * from the cached user in initView and redrawn after each successful user refresh in onStart.
 * Leaving the account page, or pressing back, first asks the account fragment to check for unsaved
 * edits.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.config.ConfigManager;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.jssdk.browser.util.LqBrowserUtil;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BMembershipInfo;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BOpenMiniProgramListener;
import com.garsavik.sdk.a.uc.api.listener.BUpdateUserListener;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.BUserUIConfig;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseActivity;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserTjConstant;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserContactUsDialog;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserMediaPlayerUtil;
import com.garsavik.sdk.a.ucui.core.ui.utils.BNotchScreenUtil;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppGlobalBrowserUtils;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppLandscapeCashierHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BUserUserCenterActivity extends BUserBaseActivity implements View.OnClickListener {
    /**
     * These three values are copied from the session in initView and later handed to the cashier
     * handler when the VIP strip is tapped; they stay "" if initView returns early.
     */
    private String pid = "";
    private String goodsGroupCode = "";
    private String cashierPageKey = "";

    protected LinearLayout horLinearUserInfo;
    protected LinearLayout horLinearOrderCenter;
    protected LinearLayout horLinearSetting;
    protected ImageView horContactUs;
    protected ImageView horOrderRecord;
    protected ImageView ivHorUserInfo;
    protected ImageView ivHorOrderCenter;
    protected ImageView ivHorSetting;
    protected LinearLayout linearBoughtVip;
    protected LinearLayout linearTab;
    protected BUserNewUserCenterViewPager horUserViewpager;
    protected ImageView horBack;
    protected ImageView vipIcon;
    protected TextView vipTime;
    protected TextView vipType;

    // 将三个fragment装进集合
    protected List<Fragment> list = new ArrayList<>();
    // tab上面显示的标题
    protected String[] titles = {"账户信息", "订单中心", "设置"};
    // viewPage的数据适配器
    protected BUserTabFragmentPagerAdapter adapter;
    // 软件联系客服
    private BUserContactUsDialog dialog = null;

    /**
     * A single instance is kept in a field so that the page listener and the back button call
     * checkUnchangedOrPromptSave on the same fragment that sits at pager index 0.
     */
    private final BUserUserInfoFragment userInfoFragment = BUserUserInfoFragment.newInstance();

    @Override
    public int getContentView() {
        return R.layout.buser_activity_user_center;
    }

    @Override
    public void initView() {
        // BUserUserCenterSession.init must have run before launch; otherwise the screen closes
        // before any view is looked up, which is why onAttachedToWindow null-checks linearTab.
        if (getIntent() == null || !BUserUserCenterSession.ready()) {
            finish();
            return;
        }
        pid = BUserUserCenterSession.getPid();
        goodsGroupCode = BUserUserCenterSession.getGoodsGroupCode();
        cashierPageKey = BUserUserCenterSession.getCashierPageKey();
        // memberInfo and getRightType read the cached user, so without one the screen shows an
        // error toast and closes.
        if (BUcSdk.getManager().getUserInfo() == null) {
            BToast.makeTextShort(this, getString(R.string.buser_toast_user_error));
            finish();
            return;
        }

        TaAnalytics.tj("buc_mine_enter");
        horLinearUserInfo = findViewById(R.id.ll_hor_user_info);
        horLinearOrderCenter = findViewById(R.id.ll_hor_order_center);
        horLinearSetting = findViewById(R.id.ll_hor_setting);
        horContactUs = findViewById(R.id.hor_contact_us);
        horOrderRecord = findViewById(R.id.hor_order_record);
        horUserViewpager = findViewById(R.id.hor_user_viewpager);
        linearBoughtVip = findViewById(R.id.linear_bought_vip);

        ivHorUserInfo = findViewById(R.id.iv_hor_user_info);
        ivHorOrderCenter = findViewById(R.id.iv_hor_order_center);
        ivHorSetting = findViewById(R.id.iv_hor_setting);
        horBack = findViewById(R.id.hor_back);
        vipIcon = findViewById(R.id.hor_vip_icon);
        vipTime = findViewById(R.id.hor_vip_time);
        vipType = findViewById(R.id.hor_user_vip_type);
        linearTab = findViewById(R.id.linear_tab);

        // The order-center tab shows only when "baSafe" is present and parses to 0. For example
        // "0" gives VISIBLE, while "1" or a missing value gives GONE.
        String isHide = ConfigManager.getInstance(this).getConfigParams("baSafe");
        horLinearOrderCenter.setVisibility(isHide != null && Integer.parseInt(isHide) == 0 ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the space of the VIP strip and expiry text in the
        // layout when the cashier is turned off.
        linearBoughtVip.setVisibility(BUserUIConfig.isShowCashier() ? View.VISIBLE : View.INVISIBLE);
        vipTime.setVisibility(BUserUIConfig.isShowCashier() ? View.VISIBLE : View.INVISIBLE);
        horOrderRecord.setVisibility(BUserUIConfig.isShowOrderRecord() ? View.VISIBLE : View.GONE);

        horLinearUserInfo.setOnClickListener(this);
        horLinearOrderCenter.setOnClickListener(this);
        horLinearSetting.setOnClickListener(this);
        linearBoughtVip.setOnClickListener(this);
        horBack.setOnClickListener(this);
        horContactUs.setOnClickListener(this);
        horOrderRecord.setOnClickListener(this);

        // Draws the badge from the cached user right away; onStart redraws it once the server
        // refresh succeeds.
        memberInfo();

        // The add order fixes the pager indices: 0 is account, 1 is purchase records, 2 is
        // settings. It lines up with titles, and both onPageSelected and onClick depend on these
        // indices.
        list.add(userInfoFragment);
        list.add(BUserBuyRecordFragment.newInstance());
        list.add(BUserSettingFragment.newInstance());

        adapter = new BUserTabFragmentPagerAdapter(getSupportFragmentManager(),
                list, titles);
        horUserViewpager.setAdapter(adapter);
        // Selecting the page that is already current fires no onPageSelected, so the highlighted
        // icon for tab 0 is set by hand on the next line.
        horUserViewpager.setCurrentItem(0, false);
        // A limit of 2 with three pages keeps every fragment's view alive, so switching tabs does
        // not rebuild the account page and lose its edits.
        horUserViewpager.setOffscreenPageLimit(2);
        ivHorUserInfo.setBackgroundResource(R.mipmap.buser_icon_hor_user_info_click);
        // Consuming every touch turns off swiping; pages change only through the tab buttons in
        // onClick.
        horUserViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        horUserViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ivHorUserInfo.setBackgroundResource(R.mipmap.buser_icon_hor_user_info_click);
                    ivHorOrderCenter.setBackgroundResource(R.mipmap.buser_icon_hor_order_center);
                    ivHorSetting.setBackgroundResource(R.mipmap.buser_icon_hor_setting);
                } else if (position == 1) {
                    if (userInfoFragment != null) {
                        userInfoFragment.checkUnchangedOrPromptSave();
                    }
                    ivHorUserInfo.setBackgroundResource(R.mipmap.buser_icon_hor_user_info);
                    ivHorOrderCenter.setBackgroundResource(R.mipmap.buser_icon_hor_order_center_click);
                    ivHorSetting.setBackgroundResource(R.mipmap.buser_icon_hor_setting);
                } else if (position == 2) {
                    if (userInfoFragment != null) {
                        userInfoFragment.checkUnchangedOrPromptSave();
                    }
                    ivHorUserInfo.setBackgroundResource(R.mipmap.buser_icon_hor_user_info);
                    ivHorOrderCenter.setBackgroundResource(R.mipmap.buser_icon_hor_order_center);
                    ivHorSetting.setBackgroundResource(R.mipmap.buser_icon_hor_setting_click);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks the SDK to refresh the user each time the screen starts. Success redraws the badge
        // from the new data; failure leaves the current badge as it is.
        BUcSdk.getManager().getApiComponent().updateUser(new BUpdateUserListener() {
            @Override
            public void onUpdateSuccess(BUcUser user) {
                memberInfo();
            }

            @Override
            public void onUpdateFailed(BUcError error, Map<String, Object> map) {
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On a notched screen the tab column is widened by the notch height and given the same
        // left padding, so its usable width stays the same. For example, a notch of 80 px with
        // width 200 becomes width 280 with 80 px padding. The cast requires linearTab's parent to
        // be a ConstraintLayout.
        int notchHeight = BNotchScreenUtil.getNotchHeight();
        if (notchHeight > 0 && linearTab != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) linearTab.getLayoutParams();
            params.width += notchHeight;
            linearTab.setLayoutParams(params);
            linearTab.setPadding(notchHeight, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Back plays the click sound and closes the screen only when the account fragment reports
        // it may close (true); otherwise the screen stays open.
        if (view.getId() == R.id.hor_back) {
            BUserMediaPlayerUtil.getInstance().playMusic(this, "btn.mp3");
            boolean canClose = true;
            if (userInfoFragment != null){
                canClose = userInfoFragment.checkUnchangedOrPromptSave();
            }

            if (canClose){
                finish();
            }
        } else if (view.getId() == R.id.hor_contact_us) {
            TaAnalytics.tj("bclick_kefu");
            // Support is routed in this order: the WeChat mini-program URL when it is set and
            // WeChat is installed and supported, then the H5 support URL, then a local contact
            // dialog when neither URL is set.
            if (!TextUtils.isEmpty(BUserUserCenterSession.getWxMiniCustomerUrl())) {
                if (WxService.getInstance(this).isWxAppInstalledAndSupported()) {
                    // The URL is split as follows: the host becomes the mini-program id, the first
                    // path segment is parsed as the mini-program type, and the remaining segments
                    // plus the raw query form the path. For example, host X with path
                    // /0/pages/home and query a=1 gives userName X, type 0, and a path built from
                    // [pages, home] and "a=1".
                    Uri uri = Uri.parse(BUserUserCenterSession.getWxMiniCustomerUrl());
                    String appId = uri.getHost();
                    String query = uri.getEncodedQuery();
                    // The segments are copied into a new list so that remove(0) leaves only the
                    // page path without touching the Uri's own list.
                    List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
                    int miniProgramType = Integer.parseInt(pathSegments.remove(0));
                    String path = LqBrowserUtil.getWxMiniProgramPath(pathSegments, query);
                    Map<String, Object> data = new HashMap<>();
                    data.put("userName", appId);
                    data.put("path", path);
                    data.put("miniProgramType", miniProgramType);
                    // The exit callback is empty, so nothing happens on return from the
                    // mini-program.
                    BUcSdk.getManager().getApiComponent().openWxMiniProgram(data, new BOpenMiniProgramListener() {
                        @Override
                        public void onMiniPorgramExit(String s) {

                        }
                    });
                } else {
                    // The WeChat URL is set but WeChat is unusable, so the H5 support URL is
                    // opened in a browser instead.
                    BUserAppGlobalBrowserUtils.getInstance()
                            .from(this)
                            .setUrl(BUserUserCenterSession.getBlhH5CustomerUrl())
                            .openLandscapeBrowserActivity();
                }
            } else if (!TextUtils.isEmpty(BUserUserCenterSession.getBlhH5CustomerUrl())) {
                BUserAppGlobalBrowserUtils.getInstance()
                        .from(this)
                        .setUrl(BUserUserCenterSession.getBlhH5CustomerUrl())
                        .openLandscapeBrowserActivity();
            } else {
                // The dialog is created on first use and reused on later taps.
                if (dialog == null) {
                    dialog = new BUserContactUsDialog(this);
                }
                dialog.show();
            }

        } else if (view.getId() == R.id.hor_order_record ) {
            // The order-record button always opens the fixed landscape order URL from
            // BUserConstant.
            BUserAppGlobalBrowserUtils.getInstance()
                    .from(this)
                    .setUrl(BUserConstant.LANDSCAPE_CASHIER_ORDER_URL)
                    .openLandscapeBrowserActivity();
        } else if (view.getId() == R.id.ll_hor_user_info) {
            BUserMediaPlayerUtil.getInstance().playMusic(this, "btn.mp3");
            // Tab buttons play a sound, jump without animation and set the icons here as well.
            // When the page actually changes, onPageSelected sets the same icons and, for pages 1
            // and 2, runs the unsaved-edit check.
            horUserViewpager.setCurrentItem(0, false);
            ivHorUserInfo.setBackgroundResource(R.mipmap.buser_icon_hor_user_info_click);
            ivHorOrderCenter.setBackgroundResource(R.mipmap.buser_icon_hor_order_center);
            ivHorSetting.setBackgroundResource(R.mipmap.buser_icon_hor_setting);
        } else if (view.getId() == R.id.ll_hor_order_center) {
            BUserMediaPlayerUtil.getInstance().playMusic(this, "btn.mp3");
            horUserViewpager.setCurrentItem(1, false);
            ivHorUserInfo.setBackgroundResource(R.mipmap.buser_icon_hor_user_info);
            ivHorOrderCenter.setBackgroundResource(R.mipmap.buser_icon_hor_order_center_click);
            ivHorSetting.setBackgroundResource(R.mipmap.buser_icon_hor_setting);
        } else if (view.getId() == R.id.ll_hor_setting) {
            BUserMediaPlayerUtil.getInstance().playMusic(this, "btn.mp3");
            horUserViewpager.setCurrentItem(2, false);
            ivHorUserInfo.setBackgroundResource(R.mipmap.buser_icon_hor_user_info);
            ivHorOrderCenter.setBackgroundResource(R.mipmap.buser_icon_hor_order_center);
            ivHorSetting.setBackgroundResource(R.mipmap.buser_icon_hor_setting_click);
        } else if (view.getId() == R.id.linear_bought_vip) {
            BUserMediaPlayerUtil.getInstance().playMusic(this, "btn.mp3");
            // Opens the cashier tagged with the user-center source. The handler carries the pid,
            // goods group and page key read from the session in initView, with two empty strings
            // in between.
            BUserAppGlobalBrowserUtils.getInstance()
                    .from(this)
                    .setSource(BUserTjConstant.CASHIER_SOURCE_USER_CENTER)
                    .setCashierHandler(new BUserAppLandscapeCashierHandler(pid, "", "",
                            BUserTjConstant.CASHIER_SOURCE_USER_CENTER, goodsGroupCode, cashierPageKey))
                    .openLandscapeCashierActivity();
        }
    }

    /**
     * Only the membership named "com.garsavik.supervip" drives the badge. "no" and any unlisted
     * right type fall to the default label.
     */
    private void memberInfo() {
        // getRightType also restyles the strip, icon, text colour and expiry line as a side
        // effect. Its result then picks the label: for example "YEAR" shows the yearly label, and
        // "no" falls to the default.
        BMembershipInfo mLongTermUserInfo = getMembership("com.garsavik.supervip");
        String svipType = getRightType(mLongTermUserInfo);
        switch (svipType) {
            case "MONTH":
                vipType.setText("月卡会员");
                break;
            case "YEAR":
                vipType.setText("年卡会员");
                break;
            case "TRIAL":
                vipType.setText("体验卡会员");
                break;
            case "LIFETIME":
                vipType.setText("永久会员");
                break;
            default:
                vipType.setText("开通会员");
                break;
        }
    }

    /**
     * 用户中心 用户权益
     */
    public BMembershipInfo getMembership(String publicDesc) {
        if (BUcSdk.getManager().getUserInfo() == null) {
            return null;
        }
        List<BMembershipInfo> list = BUcSdk.getManager().getUserInfo().getMembershipInfos();
        if (list == null || list.isEmpty()) {
            return null;
        }

        for (BMembershipInfo info : list) {
            if (publicDesc.equals(info.getName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * VIP 权限
     */
    private String getRightType(BMembershipInfo mLongTermUserInfo) {
        // A membership counts as absent when it is null, has no right type, or its expiry is not
        // after the user's current time. An expiry equal to the current time also counts as
        // expired, which triggers the non-member styling and the "no" result.
        if (mLongTermUserInfo == null
                || mLongTermUserInfo.getRightType() == null
                || mLongTermUserInfo.getExpireDate().compareTo(BUcSdk.getManager().getUserInfo().getCurrentTime()) <= 0) {
            // setBackground requires API 16; on older devices the strip keeps its layout
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                linearBoughtVip.setBackground(getResources().getDrawable(R.drawable.buser_shape_orange_radius_24_shadow));
            }
            vipType.setTextColor(getResources().getColor(R.color.white));
            vipIcon.setImageResource(R.mipmap.buser_icon_hor_vip_logo_false);
            return "no";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearBoughtVip.setBackground(getResources().getDrawable(R.drawable.buser_shape_white_radius_24_shadow));
        }
        vipType.setTextColor(getResources().getColor(R.color.buser_orange));
        vipIcon.setImageResource(R.mipmap.buser_icon_hor_vip_logo_ture);

        // Lifetime memberships hide the expiry line. All others show the expiry as yyyy-MM-dd,
        // formatted in the device's default time zone.
        if (mLongTermUserInfo.getRightType().equals("LIFETIME")) {
            vipTime.setVisibility(View.GONE);
        } else {
            Date date = mLongTermUserInfo.getExpireDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(date);

            vipTime.setText("到期时间：" + dateStr);
        }
        // Returns the raw right type; any value the switch in memberInfo does not list gets the
        // default label.
        return mLongTermUserInfo.getRightType();
    }

    @Override
    protected void onDestroy() {
        // Clears the static session, dropping both the request and the callback, so any later
        // launch needs a fresh init.
        super.onDestroy();
        BUserUserCenterSession.clear();
    }
}
