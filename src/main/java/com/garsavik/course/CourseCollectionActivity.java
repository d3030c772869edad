/*
 * Builds the landscape home screen that lists course card groups, with ads, an update check, a
 * login or user-center entry and a cashier entry. Loading is a chain of callbacks. initView starts
 * getAd, and whether or not the ad request succeeds it goes on to checkAppUpdate. The update
 * reply, or an update error, then calls getTabSlot, which calls getCollectionCard, which calls
 * loadCollectionCard. The last slot response is kept in bCourseSlotBean. openCateCard,
 * getCashierKey and onResume read it later, and the retry button on the error view starts the
 * whole chain again from getAd.
 */
package com.garsavik.course;

import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.duer.membersdk.MemberSdkManager;
import com.baidu.duer.membersdk.view.FloatingView;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.aic.common.util.foundation.ScreenUtils;
import com.garsavik.aic.common.util.foundation.SizeUtils;
import com.garsavik.aic.common.weight.dialog.UniversalDialog;
import com.garsavik.course.adapter.CourseCollectionAdapter;
import com.garsavik.course.ads.AdsUnionInteractionProxy;
import com.garsavik.sdk.a.appupdate.BAppUpdateSdk;
import com.garsavik.sdk.a.appupdate.core.entity.BAppUpdateConfig;
import com.garsavik.sdk.a.appupdate.core.entity.BAppUpdateDescBean;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.config.ConfigManager;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.course.api.config.BCourseUnionPageConfig;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.BCourseSlotBean;
import com.garsavik.sdk.a.course.core.bean.BCourseTabsBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.factory.BCourseFactory;
import com.garsavik.sdk.a.course.core.ui.dialog.BCourseExitDialog;
import com.garsavik.sdk.a.course.core.ui.web.BCourseGlobalBrowserUtils;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusView;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusViewConvertListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCenterConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserCenterListener;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCollectionActivity extends BCourseBaseActivity {

    /**
     * Created anew on each successful slot load from the first group's items; its click callback
     * passes the tapped position to openCateCard.
     */
    private CourseCollectionAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Last successful slot response; stays null until loadCollectionCard is reached, and onResume
     * checks for null before using it.
     */
    private BCourseSlotBean bCourseSlotBean;

    private ImageView mIvMainBg;
    private ImageView mIvPay;
    private ImageView mUserCenter;
    private BNativeAdContainer mAdTopContainer;
    private ImageView mOperativeOne;
    private ImageView mOperativeTwo;
    private ImageView mOperativeThree;
    private RecyclerView mRvCollection;
    protected StatusView statusView;

    /**
     * Splash and top ad slots each keep the first ad of their list; the splash dialog binds
     * splashAd when it shows.
     */
    private BNativeAd splashAd;
    private DialogFragment splashAdDialog;
    private BNativeAd top1Ad;
    private BNativeAd top2Ad;
    private BNativeAd top3Ad;
    private BNativeAd top4Ad;
    /**
     * Lets the first card open by itself at most once per activity instance; a retry reload or a
     * later slot response will not open it again.
     */
    private boolean autoClick = true;
    /**
     * Set from the update reply in checkAppUpdate; while true, loadCollectionCard skips the
     * automatic opening of the first card.
     */
    private boolean isForceUpdate = false;
    /**
     * Cached on first splash show and reused for later shows of the dialog.
     */
    private WeakReference<FragmentManager> fmWeakRef;
    /**
     * Built lazily by toLogin and reused on later login attempts.
     */
    private BUserLoginListener loginListener;

    protected FloatingView mFloating;
    private ImageView xdVipToast;
    /**
     * Created once by showXdVipWelcome and restarted on each call; onDestroy cancels it and clears
     * it.
     */
    private CountDownTimer downTimer;

    @Override
    protected void initView() {
        mIvMainBg = findViewById(R.id.iv_main_bg);
        mAdTopContainer = findViewById(R.id.ad_top_container);
        mOperativeOne = findViewById(R.id.iv_operative_1);
        mOperativeTwo = findViewById(R.id.iv_operative_2);
        mOperativeThree = findViewById(R.id.iv_operative_3);
        mIvPay = findViewById(R.id.iv_operative_4);
        mUserCenter = findViewById(R.id.iv_user_center);
        mRvCollection = findViewById(R.id.rv_collection);
        xdVipToast = findViewById(R.id.xd_vip_toast);

        // Item size does not depend on adapter contents, and nested scrolling is turned off so the
        // list does not pass its scroll on to a parent.
        mRvCollection.setHasFixedSize(true);
        mRvCollection.setNestedScrollingEnabled(false);
        // The error view hides its back button, and its retry button reruns getAd, so a retry also
        // repeats the ad request and the update check.
        statusView = StatusView.init(this, R.id.main_layout_root);
        statusView.setErrorView(R.layout.layout_bcourse_error);
        statusView.setEmptyView(R.layout.layout_collection_empty);
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.iv_back).setVisibility(View.GONE);
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAd();
                    }
                });
                holder.getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
        // When the server config turns off the main page, the empty view stays up;
        // loadCollectionCard only swaps in content when that flag is on.
        if (!AppConfig.INSTANCE.isShowPageMain()) {
            statusView.showEmptyView();
        }
        // Horizontal grid with two rows. The lookup gives position 0 both rows, so with five cards
        // the columns are [0], [1,2], [3,4]: the first card fills a whole column and the rest
        // stack two per column.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRvCollection.setLayoutManager(layoutManager);

        mUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One user system opens the SDK's own user-center activity. Otherwise a logged-in
                // user gets the user center, which needs the customer-service entry from remote
                // config and the goods group and cashier keys that getCashierKey stored. A guest
                // is sent to login instead.
                if (AppConfig.INSTANCE.isAligenieUserSystem()) {
                    BAiCourseSdk.getManager().openCourseLotUcActivity(CourseCollectionActivity.this);
                } else {
                    if (BCourseUserUtils.getInstance().isLogin()) {
                        String kfXcx = ConfigManager.getInstance(CourseCollectionActivity.this).getConfigParams("KfXcx");
                        String kfXcxUrl = ConfigManager.getInstance(CourseCollectionActivity.this).getConfigParams("KfUrl");
                        // A missing mini-program id becomes an empty string, and a missing
                        // customer-service URL falls back to the built-in constant.
                        String xcx = TextUtils.isEmpty(kfXcx) ? "" : kfXcx;
                        String xcxUrl = TextUtils.isEmpty(kfXcxUrl) ? BCourseApiConstant.WEB_BLHKF_URL : kfXcxUrl;
                        BUcUiSdk.getManager().openUCenter(
                                new BUcUiCenterConfig.Builder()
                                        .withShowSingleProduct(AppConfig.INSTANCE.getPid())
                                        .withCustomerUrl(xcx, xcxUrl)
                                        .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                                        .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                                        .build(), new BUserCenterListener() {
                                    @Override
                                    public void userLogout() {
                                        BCourseUserUtils.getInstance().clearUser();
                                        BCourseUserUtils.getInstance().clearUser();
                                    }

                                });
                    } else {
                        toLogin(BCommonTjConstant.LOGIN_SOURCE_LANDSCAPE_USER_CENTER);
                    }
                }

            }
        });
        // Runs before the ad and update chain starts, so it compares against the version that an
        // earlier update prompt stored.
        tjAppUpdateSecc();
        getAd();
    }

    private void tjAppUpdateSecc() {
        // "version_update" holds the installed version name saved when checkAppUpdate last showed
        // a prompt. An empty value means no prompt was recorded, and nothing is reported.
        String version_update = (String) BSPUtil.getParam(this, "version_update", "");
        if (!TextUtils.isEmpty(version_update)) {
            int i = BAppUpdateSdk.compareVersion(CommonUtil.getPkgVersionName(this, CommonUtil.getPackageName(this)), version_update);
            // When compareVersion returns 1, the stored name is overwritten with the current one
            // and "bau_succ" is sent once. For example, with "1.2.0" stored and "1.3.0" installed,
            // if the comparison yields 1 the store becomes "1.3.0", and a later launch on the same
            // version no longer matches.
            if (i == 1) {
                BSPUtil.setParam(this, "version_update", CommonUtil.getPkgVersionName(this, CommonUtil.getPackageName(this)));
                TaAnalytics.tj("bau_succ");
            }
        }

    }

    /**
     * Called from every onResume, so the cashier icon, its click listener, its visibility and the
     * welcome toast are all applied again each time the screen returns to the foreground.
     */
    private void initViewByChannel() {
        mIvPay.setImageResource(AppConfig.INSTANCE.getCashierIcon());
        // The first channel branch shows the member welcome and, when the config allows it, a
        // floating view. The second swaps the pay icon for a renew or pay image. All other
        // channels drop the icon's right margin.
        if (AppConfig.INSTANCE.getChannel().contains("xiaodu")) {
            showXdVipWelcome();
            if (AppConfig.INSTANCE.isShowXdFloat()) {
                mFloating = MemberSdkManager.getInstance().showFloatView(this);
            }
        } else if (AppConfig.INSTANCE.getChannel().equals("aligenie")) {
            mIvPay.setImageResource("vip".equals(UserInfoConstant.ALIGENIE_VIP) ? R.mipmap.icon_aligenie_vip_renew : R.mipmap.icon_aligenie_vip_pay);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvPay.getLayoutParams();
            layoutParams.rightMargin = 0;
            mIvPay.setLayoutParams(layoutParams);
        }

        mIvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cashier opens with the goods group and cashier keys held in the shared
                // constants, so it depends on getCashierKey having run for the current slot data.
                BUcUiCashierConfig config = new BUcUiCashierConfig.Builder()
                        .withSource(17)
                        .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                        .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                        .withPid(AppConfig.INSTANCE.getPid())
                        .withCateId(AppConfig.INSTANCE.getCateId())
                        .build();
                BAicCommonSdk.openCashier(CourseCollectionActivity.this, config);
            }
        });
        // Config visibility is applied last, so it overrides any earlier visibility change made to
        // the pay icon, including the one in assembleTop.
        mIvPay.setVisibility(AppConfig.INSTANCE.isShowCashierEntry() ? View.VISIBLE : View.GONE);
    }

    private void showXdVipWelcome() {
        // Only shown when the member flag holds "vip" and the config enables the welcome. The
        // toast slides in and the timer slides it out again after 5000 ms. The 1000 ms ticks do
        // nothing.
        if (UserInfoConstant.XD_CHILD_VIP.equals("vip") && AppConfig.INSTANCE.isShowXdVipWelcome()) {
            xdVipToast.bringToFront();
            AnimalUtil.showViewWithAnimal(this, xdVipToast, R.anim.slide_out_right_dialog);
            if (downTimer == null) {
                downTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        AnimalUtil.hideViewWithAnimal(CourseCollectionActivity.this, xdVipToast, R.anim.slide_out_right_dialog);
                    }
                };
            }
            // Restarting the same timer on each resume gives every appearance its own five
            // seconds.
            downTimer.start();
        }
    }

    private void getTabSlot() {
        String json = JsonUtil.toJson(BRequestParamsUtils.getBaseParams(this));
        // The tab slot id is fixed in the path. The request body is the shared base parameters as
        // JSON.
        PostRequest<BaseResponse<List<BCourseTabsBean>>> request = BHttpClient.post(BCourseApiConstant.VD_HOST + "/api/v1/feature/getTopTabs/{tabSlot}"
                .replace("{tabSlot}", "xk_puzzle_home_base"));
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<List<BCourseTabsBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<BCourseTabsBean>>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<List<BCourseTabsBean>> body = response.body();
                    if (body != null) {
                        if (body.getErrorCode() == 0) {
                            // Only the first tab is used. An empty tab list shows neither content
                            // nor an error, so the page keeps whatever status view it had.
                            if (body.getResult().size() > 0) {
                                getCollectionCard(body.getResult().get(0));
                            }
                        } else {
                            statusView.showErrorView();
                            BToast.makeTextShort(CourseCollectionActivity.this, body.getErrorMessage());
                        }
                    } else {
                        statusView.showErrorView();
                    }
                } else {
                    statusView.showErrorView();
                }

            }

            @Override
            public void onError(Response<BaseResponse<List<BCourseTabsBean>>> response) {
                statusView.showErrorView();
            }
        });
    }


    private void getCollectionCard(BCourseTabsBean bCourseTabsBean) {
        // A background image is used only when the tab has one, neither special user system is
        // active and the channel is not the excluded one. Otherwise the tab's background color is
        // applied if it is set, and if both are empty the background stays unchanged.
        if (!TextUtils.isEmpty(bCourseTabsBean.getBackImage()) && !AppConfig.INSTANCE.isAligenieUserSystem() && !AppConfig.INSTANCE.isXdUserSystem() && !BAppInfo.getChannel(this).equals("misound")) {
            BCourseGlideUtils.Builder.loadImage(this, bCourseTabsBean.getBackImage(), mIvMainBg).build();
        } else {
            if (!TextUtils.isEmpty(bCourseTabsBean.getBackColor()))
                mIvMainBg.setBackgroundColor(Color.parseColor(bCourseTabsBean.getBackColor()));
        }
        // A tab without a slot id stops the chain here, and no card request is made.
        if (!TextUtils.isEmpty(bCourseTabsBean.getTabSlot())) {
            String json = JsonUtil.toJson(BRequestParamsUtils.getBaseParams(this));
            PostRequest<BaseResponse<BCourseSlotBean>> request = BHttpClient.post(BCourseApiConstant.VD_HOST + "/api/v1/featureV3/{tabSlot}.json"
                    .replace("{tabSlot}", bCourseTabsBean.getTabSlot()));
            request.upJson(json);
            request.execute(new JsonCallback<BaseResponse<BCourseSlotBean>>() {
                @Override
                public void onSuccess(Response<BaseResponse<BCourseSlotBean>> response) {
                    if (response.isSuccessful()) {
                        BaseResponse<BCourseSlotBean> body = response.body();
                        if (body != null) {
                            if (body.getErrorCode() == 0) {
                                // Stored before loading so that openCateCard and onResume can read
                                // the same response later.
                                bCourseSlotBean = body.getResult();
                                loadCollectionCard(bCourseSlotBean);
                            } else {
                                statusView.showErrorView();
                                BToast.makeTextShort(CourseCollectionActivity.this, body.getErrorMessage());
                            }
                        } else {
                            statusView.showErrorView();
                        }
                    } else {
                        statusView.showErrorView();
                    }

                }

                @Override
                public void onError(Response<BaseResponse<BCourseSlotBean>> response) {
                    statusView.showErrorView();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a return from another screen, the shared goods group and cashier keys are set
        // again from the first card. This undoes any change another screen made to them while this
        // one was paused. The guards mirror loadCollectionCard so that getCashierKey never indexes
        // into an empty list.
        if (bCourseSlotBean != null && bCourseSlotBean.getMore_items() != null
                && bCourseSlotBean.getMore_items().size() > 0 && hasCards(bCourseSlotBean))
            getCashierKey();
        // Resets the category id to the app-level one each time, because the cashier config in
        // initViewByChannel reads getCateId.
        AppConfig.INSTANCE.setCateId(AppConfig.INSTANCE.getAppCateId());
        initViewByChannel();
    }

    private void loadCollectionCard(BCourseSlotBean slotBean) {
        // An empty or missing group list returns before the content view is shown, so the empty or
        // loading state stays.
        if (slotBean.getMore_items() == null || slotBean.getMore_items().size() == 0)
            return;
        if (AppConfig.INSTANCE.isShowPageMain()) {
            statusView.showContentView();
        }
        // Content can already be visible here while the card list stays unset when the first group
        // has no cards.
        if (!hasCards(slotBean))
            return;
        getCashierKey();
        // Automatic opening happens on the very first launch (launch count 1), or whenever the
        // main page is turned off by config, but not while a forced update is pending. autoClick
        // is cleared before the call so it cannot fire twice.
        if ((!AppConfig.INSTANCE.isShowPageMain() || 1 == BAppInfo.getLaunchedCount(this)) && autoClick && !isForceUpdate) {//服务器未开启主页或首次启动默认跳转到第一个卡片
            autoClick = false;
            openCateCard(0);
        }
        // The adapter's cards and openCateCard's positions both come from the first group's item
        // list, so a position from the adapter indexes the same list.
        adapter = new CourseCollectionAdapter(this, slotBean.getMore_items().get(0).getData().getUrl()
                .getItems(), new CourseCollectionAdapter.OnClickCardListener() {
            @Override
            public void clickItem(int position) {
                openCateCard(position);
            }
        });
        mRvCollection.setAdapter(adapter);
    }

    private void checkAppUpdate() {
        String json = JsonUtil.toJson(BRequestParamsUtils.getBaseParams(this));
        PostRequest<BaseResponse<BAppUpdateDescBean>> request = BHttpClient.post(BCourseApiConstant.VD_HOST + "/api/update/checkUpdate");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BAppUpdateDescBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BAppUpdateDescBean>> response) {
                // The tab request starts before the reply is even checked, so the page loads
                // whatever the update outcome is. The onError path does the same.
                getTabSlot();
                if (response.isSuccessful()) {
                    BaseResponse<BAppUpdateDescBean> baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getErrorCode() == 0) {
                        BAppUpdateDescBean bodata = baseResponse.getResult();
                        if (bodata != null) {
                            // Only a reply with show equal to 1 triggers a prompt. A force flag of
                            // 1 also sets isForceUpdate, which suppresses the first-card auto
                            // open.
                            if (bodata.getShow() != 1) return;
                            isForceUpdate = bodata.getForceUpdate() == 1;
                            BAppUpdateConfig config = new BAppUpdateConfig.Builder()
                                    .updateTitle(bodata.getTitle())
                                    .updateInfo(bodata.getDesc())
                                    .newVersionCode(bodata.getCurrentVersion())
                                    .pkgName(CommonUtil.getPackageName(CourseCollectionActivity.this))
                                    .newVersionUrl(bodata.getSourceUrl())
                                    .isSilentMode(false)
                                    .forceUpdate(bodata.getForceUpdate())
                                    .tjSource(2)
                                    .isShowDialog(true)
                                    .build();
                            // Saves the installed version name at prompt time so tjAppUpdateSecc
                            // can tell on a later launch that the version changed.
                            BSPUtil.setParam(CourseCollectionActivity.this, "version_update", CommonUtil.getPkgVersionName(CourseCollectionActivity.this, CommonUtil.getPackageName(CourseCollectionActivity.this)));
                            BAppUpdateSdk.getInstance().startUpdate(
                                    CourseCollectionActivity.this,
                                    config,
                                    MyApplication.isDebug);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BAppUpdateDescBean>> response) {
                super.onError(response);
                getTabSlot();
            }
        });
    }

    private void openCateCard(int position) {
        // Each card's URL carries its settings as query parameters. Uri.getQueryParameter returns
        // null for absent keys, so a card whose URL lacks "cashierPageKey" passes null to the
        // builder. For example, "...?pageKey=abc&selectedSubtab=2" yields tabSlot "abc" and
        // selectedSubtab "2".
        Uri parse = Uri.parse(bCourseSlotBean.getMore_items().get(0).getData().getUrl()
                .getItems().get(position).getUrl());
        String tabSlot = parse.getQueryParameter("pageKey");
        String selectedSubtab = parse.getQueryParameter("selectedSubtab");
        String goodsGroupCode = parse.getQueryParameter("goodsGroupCode");
        String cashierPageKey = parse.getQueryParameter("cashierPageKey");
        BCourseUnionPageConfig config = new BCourseUnionPageConfig.Builder()
                .adKey(AppConfig.INSTANCE.getAdGroupIdInPageLevel1())
                .tabSlot(tabSlot)
                .goodsGroupCode(goodsGroupCode)
                .selectedSubtab(selectedSubtab)
                .cashierKey(cashierPageKey)
                .build();
        BAiCourseSdk.getManager().openCourseUnionActivity(this, config);
        // The click is reported with the page key, which may be null for a URL without "pageKey".
        Map<String, Object> map = new HashMap<>();
        map.put("page_key", tabSlot);
        TaAnalytics.tj("bclick_group", map);
    }

    /**
     * Whether the first group, which has to be there, holds at least one card: getCashierKey and
     * the card list read its first item.
     */
    private static boolean hasCards(BCourseSlotBean slotBean) {
        return slotBean.getMore_items().get(0).getData() != null
                && slotBean.getMore_items().get(0).getData().getUrl() != null
                && slotBean.getMore_items().get(0).getData().getUrl().getItems() != null
                && !slotBean.getMore_items().get(0).getData().getUrl().getItems().isEmpty();
    }

    private void getCashierKey() {
        // Only the first card's URL supplies the keys. They are written into static fields that
        // the user center and the cashier click read, so their values are shared beyond this
        // screen and can be null when the parameters are missing.
        Uri parse = Uri.parse(bCourseSlotBean.getMore_items().get(0).getData().getUrl()
                .getItems().get(0).getUrl());
        String goodsGroupCode = parse.getQueryParameter("goodsGroupCode");
        String cashierPageKey = parse.getQueryParameter("cashierPageKey");
        BCourseConstant.GOODS_GROUP_CODE = goodsGroupCode;
        BCourseConstant.CASHIER_KEY = cashierPageKey;
    }

    private void toLogin(int source) {
        if (loginListener == null) {
            loginListener = new BUserLoginListener() {
                @Override
                public void loginSuccess(BUcUser user, Map<String, Object> customParams) {
                    // After a successful login, a "landPage" entry in the custom parameters opens
                    // that URL in the landscape browser. Without it nothing further happens, and a
                    // failed login is ignored.
                    if (customParams != null && customParams.containsKey("landPage")) {
                        BCourseGlobalBrowserUtils.Builder
                                .from(CourseCollectionActivity.this)
                                .setUrl(customParams.get("landPage").toString())
                                .build()
                                .openUniversalLandscapeBrowserActivity();
                    }
                }

                @Override
                public void loginFailed(BUcError error, Map<String, Object> customParams) {
                }
            };
        }
        BUcUiSdk.getManager().openLogin(
                new BUcUiLoginConfig.Builder()
                        .source(source)
                        .loginTip(AppConfig.INSTANCE.getLoginTip())
                        .build(), loginListener);
    }


    private void getAd() {
        // With ads turned off, both the ad request and the update check are skipped, and loading
        // goes straight to the tabs.
        if (!AppConfig.INSTANCE.isLoadAd()) {
            getTabSlot();
            return;
        }
        // The interaction proxy is registered before the load so that ads from this request use
        // it.
        BUnionSdk.setDefaultInteractionProxy(AdsUnionInteractionProxy.getInstance(this));
        BUnionSdk.getLoadApi().loadGroupNativeAd(this, new BAdConfig.Builder()
                .setAdCount(1)
                .setAdRequestMode(1)
                .setGroupAd(true)
                .setPlacementId(AppConfig.INSTANCE.getAdGroupIdInPageMain())
                .build(), new BUnionLoadApi.BUnionLoadGroupCallback<BNativeAd>() {
            @Override
            public void loadSuccess(Map<String, List<BNativeAd>> beans) {
                // Both outcomes continue to checkAppUpdate, so a failed or empty ad load never
                // blocks the page.
                if (beans != null) {
                    assembleSplash(beans);
                    assembleTop(beans);
                }
                checkAppUpdate();
            }

            @Override
            public void loadFailed(int i, String s) {
                BLog.e(s);
                checkAppUpdate();
            }
        });
    }

    private void assembleSplash(Map<String, List<BNativeAd>> beans) {
        // The splash dialog opens only when the configured key maps to a list whose first entry is
        // non-null.
        List<BNativeAd> bNativeAds = beans.get(AppConfig.INSTANCE.getAdSlashKeyInPageMain());
        if (bNativeAds == null || bNativeAds.isEmpty() || bNativeAds.get(0) == null)
            return;
        splashAd = bNativeAds.get(0);
        showSplashAdDialog();
    }

    private void showSplashAdDialog() {
        // Full-screen and not cancelable: it closes only through its close button or through
        // onAdClick after the ad is tapped.
        splashAdDialog = UniversalDialog.Builder.setView(R.layout.dialog_blh_inner)
                .setGravity(Gravity.CENTER)
                .setHeight(ScreenUtils.getScreenHeight())
                .setWidth(ScreenUtils.getScreenWidth())
                .setRoundRadius(10)
                .setDimAmount(UniversalDialog.DIM_AMOUNT_DEFAULT)
                .setCancelable(false)
                .setOnBindViewListener(new UniversalDialog.OnBindViewListener() {

                    @Override
                    public void onBindView(final DialogFragment dialog, com.garsavik.aic.common.weight.dialog.ViewHolder viewHolder) {
                        BNativeAdContainer container = viewHolder.getView(R.id.ad_container);
                        ImageView image = viewHolder.getView(R.id.iv_ad);
                        ImageView close = viewHolder.getView(R.id.iv_close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        createAdView(splashAd, image, container, 1);
                    }
                })
                .create();
        if (fmWeakRef == null) {
            fmWeakRef = new WeakReference<>(getSupportFragmentManager());
        }
        // The dialog is shown with the tag "TAG" through the fragment manager from the weak
        // reference.
        splashAdDialog.show(fmWeakRef.get(), "TAG");
    }

    private void assembleTop(Map<String, List<BNativeAd>> beans) {
        List<BNativeAd> bNativeAds1 = beans.get(AppConfig.INSTANCE.getAdTop1KeyInPageMain());
        List<BNativeAd> bNativeAds2 = beans.get(AppConfig.INSTANCE.getAdTop2KeyInPageMain());
        List<BNativeAd> bNativeAds3 = beans.get(AppConfig.INSTANCE.getAdTop3KeyInPageMain());
        List<BNativeAd> bNativeAds4 = beans.get(AppConfig.INSTANCE.getAdTop4KeyInPageMain());
        // Each of the first three top slots is shown with its first ad or hidden. All of them
        // register against the same top container.
        if (bNativeAds1 != null && !bNativeAds1.isEmpty() && bNativeAds1.get(0) != null) {
            mOperativeOne.setVisibility(View.VISIBLE);
            top1Ad = bNativeAds1.get(0);
            createAdView(top1Ad, mOperativeOne, mAdTopContainer, 0);
        } else {
            mOperativeOne.setVisibility(View.GONE);
        }
        if (bNativeAds2 != null && !bNativeAds2.isEmpty() && bNativeAds2.get(0) != null) {
            mOperativeTwo.setVisibility(View.VISIBLE);
            top2Ad = bNativeAds2.get(0);
            createAdView(top2Ad, mOperativeTwo, mAdTopContainer, 0);
        } else {
            mOperativeTwo.setVisibility(View.GONE);
        }
        if (bNativeAds3 != null && !bNativeAds3.isEmpty() && bNativeAds3.get(0) != null) {
            mOperativeThree.setVisibility(View.VISIBLE);
            top3Ad = bNativeAds3.get(0);
            createAdView(top3Ad, mOperativeThree, mAdTopContainer, 0);
        } else {
            mOperativeThree.setVisibility(View.GONE);
        }
        // The fourth slot reuses the pay icon and only ever makes it visible. There is no else
        // branch, so when the slot is empty the icon keeps the visibility that initViewByChannel
        // gave it.
        if (bNativeAds4 != null && !bNativeAds4.isEmpty() && bNativeAds4.get(0) != null) {
            mIvPay.setVisibility(View.VISIBLE);
            top4Ad = bNativeAds4.get(0);
            createAdView(top4Ad, mIvPay, mAdTopContainer, 0);
        }
    }

    /**
     * One listener serves every registered ad, top and splash alike. Only a click has an effect,
     * and it closes the splash dialog.
     */
    private BUnionInteractionListener mBUnionInteractionListener = new BUnionInteractionListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {
            // shared with the top ads, so the splash dialog may not exist
            if (splashAdDialog != null) {
                splashAdDialog.dismiss();
            }
        }

        @Override
        public void onRenderFailed(int i, String s) {

        }
    };

    // type 0: small top icon, otherwise the splash dialog image
    private void createAdView(BNativeAd adData, ImageView adIcon, BNativeAdContainer adContainer, int type) {
        // A top icon is loaded at 54 dp square. The splash image is 65% of the screen width with a
        // 16:9 height in integer math; on a 1080 px wide screen, imageW is 702 and its height is
        // 702 / 16 * 9 = 43 * 9 = 387.
        if (type == 0) {
            BCourseGlideUtils.Builder.loadImage(this, adData.filterOneImage().getUrl(), adIcon)
                    .setImgWH(SizeUtils.dp2px(this, 54), SizeUtils.dp2px(this, 54)).build();
        } else {
            int imageW = (int) (ScreenUtils.getScreenWidth() * 0.65);
            BCourseGlideUtils.Builder.loadImage(this, adData.filterOneImage().getUrl(), adIcon)
                    .setImgWH(imageW, imageW / 16 * 9)
                    .build();
        }
        // Only the image view counts as a click target for the ad. A tap on the rest of the
        // container is not registered.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adIcon);
        adData.registerView(this, adContainer, clickViews, mBUnionInteractionListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog instead of leaving. super.onKeyDown is never called, and
        // false is returned for every key, so the base class's own key handling does not run from
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new BCourseExitDialog(CourseCollectionActivity.this,
                    new BCourseExitDialog.ExitDialogListener() {
                        @Override
                        public void onClickBtnExit() {
                            // Exiting clears the factory singletons, tells the analytics agent the
                            // process is ending, finishes the activity and then ends the process
                            // with System.exit(0).
                            BCourseFactory.getInstance().removeAllSingleInstance();
                            MobclickAgent.onKillProcess(CourseCollectionActivity.this);
                            finish();
                            System.exit(0);
                        }
                    }).show();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its onFinish from animating the toast after the activity is
        // gone.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    @Override
    protected int getContentView() {
        // Layout resource that the base activity uses for this screen. Its ids are the ones
        // initView and the status view look up.
        return R.layout.activity_course_collection;
    }
}
