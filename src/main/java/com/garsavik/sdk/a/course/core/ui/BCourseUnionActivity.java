/*
 * Shows the course page: one tab and one pager page per tab bean fetched from the server, with
 * back, user-center, practice, course-details and cashier buttons and an optional native ad on the
 * cashier icon. initView reads the tabSlot and selectedSubtab extras, binds views and listeners,
 * starts the ad request, then posts the top-tabs request; a successful response fills tabsBeans
 * and addViewPager builds the tabs, the fragments and the adapter from it. Tab and page listeners
 * keep the tab, the page, cateId and the button visibility in step, and cateId feeds the
 * course-details URL, analytics and cashier config. Exit goes through toExit from both the back
 * button and the back key.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.course.BAiCourseSdk;
import com.garsavik.sdk.a.course.core.ads.BCourseAdsInteractionProxy;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.BCourseTabsBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.factory.BCourseFactory;
import com.garsavik.sdk.a.course.core.ui.dialog.BCourseExitDialog;
import com.garsavik.sdk.a.course.core.ui.fragment.BCourseAicFragment;
import com.garsavik.sdk.a.course.core.ui.fragment.BCourseFragmentPagerAdapter;
import com.garsavik.sdk.a.course.core.ui.fragment.BCourseUnionFragment;
import com.garsavik.sdk.a.course.core.ui.unity.BCourseUnityStudyActivity;
import com.garsavik.sdk.a.course.core.ui.web.BCourseGlobalBrowserUtils;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.course.core.view.BCourseTabLayout;
import com.garsavik.sdk.a.course.core.view.BCourseViewPager;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusView;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusViewConvertListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * page1 课堂页面
 */
public class BCourseUnionActivity extends BCourseBaseActivity {

    /**
     * 页面顶部背景图片
     */
    protected ImageView bcUnionBg;

    /**
     * 二级标题 顶部 tab
     */
    protected BCourseTabLayout bcTabSubcate;

    /**
     * 广告布局
     */
    protected BNativeAdContainer bcAdContainerTop;

    /**
     * 返回
     */
    protected ImageView bcIvBack;

    /**
     * 用户中心按钮
     */
    protected ImageView bcIvUserCenter;

    /**
     * 支付入口图标，也用于展示广告
     */
    protected ImageView bcIvPay;

    /**
     * 伴写按钮
     */
    protected ImageView bcIvPractice;

    /**
     * 课程列表
     */
    protected BCourseViewPager bcViewpager;

    /**
     * 课程详情页面按钮
     */
    protected ImageView bcIvCourseDetails;

    /**
     * 二级列表
     */
    protected List<BCourseTabsBean> tabsBeans = new ArrayList<BCourseTabsBean>();

    /**
     * 二级标题的 id
     */
    protected String tabSlot;

    /**
     * Tab slot passed in by the caller to preselect; after tabs load it is matched against each
     * bean's tab slot, and when it is empty no explicit selection is made.
     */
    protected String selectedSubtab;

    /**
     * Created on the first tab load; on later loads, such as after a retry, it is taken back from
     * the view pager and given the new fragment list.
     */
    protected BCourseFragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Rebuilt on every addViewPager call with one fragment per tab bean in the same order, so
     * index i in fragments, tabsBeans and the tab layout names the same tab.
     */
    protected List<Fragment> fragments;

    /**
     * First ad of the fixed ad group; it is drawn into bcIvPay and registered on bcAdContainerTop.
     */
    protected BNativeAd topAd1;

    /**
     * Set from the adapter whenever a NATIVE_AIC page is selected or its tab is reselected.
     */
    private BCourseAicFragment fragment;

    /**
     * Wraps the root layout and switches between content and the error layout; the error layout's
     * retry button re-runs initCourseTab.
     */
    protected StatusView statusView;

    /**
     * Created lazily on the first toExit call that needs confirmation and reused on later calls.
     */
    private BCourseExitDialog exitDialog;

    /**
     * Category id of the last selected NATIVE_AIC tab, as text; stays null until such a tab is
     * selected and is read by the course-details and cashier buttons.
     */
    protected String cateId;

    @Override
    protected int getContentView() {
        return R.layout.activity_bcourse_union;
    }

    /**
     * Order matters: listeners and the ad request are set up before the tabSlot check, so back,
     * cashier and the ad still work when the page returns early without tabs.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without an intent there is no tabSlot to request, so the page closes at once.
        if (intent == null) {
            finish();
            return;
        }

        tabSlot = intent.getStringExtra("tabSlot");
        selectedSubtab = intent.getStringExtra("selectedSubtab");

        bcUnionBg = findViewById(R.id.bc_iv_bg);
        bcTabSubcate = findViewById(R.id.bc_tab_subcate);
        bcAdContainerTop = findViewById(R.id.bc_ad_container_top);
        bcIvBack = findViewById(R.id.bc_iv_back);
        bcIvUserCenter = findViewById(R.id.bc_iv_user_center);
        bcIvPay = findViewById(R.id.bc_iv_pay);
        bcIvPractice = findViewById(R.id.bc_iv_practice);
        bcIvCourseDetails = findViewById(R.id.bc_iv_course_details);
        bcViewpager = findViewById(R.id.bc_viewpager);

        // Initial cashier icon from config; onResume may replace it for the aligenie channel.
        bcIvPay.setImageResource(AppConfig.INSTANCE.getCashierIcon());
        bcIvCourseDetails.setVisibility(AppConfig.INSTANCE.isShowCourseDetail() ? View.VISIBLE : View.GONE);
        // 过滤用户中心的按钮
        bcIvUserCenter.setVisibility(!AppConfig.INSTANCE.isShowUserCenterInPageLevel1() ? View.GONE : View.VISIBLE);
        // The error view is inflated from layout_bcourse_error and bound through the convert
        // listener, which wires its retry and back buttons.
        statusView = StatusView.init(this, R.id.bc_layout_root);
        statusView.setErrorView(R.layout.layout_bcourse_error);
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {

            @Override
            public void onConvert(final ViewHolder holder) {
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry reissues the same POST with the current tabSlot; a success then
                        // rebuilds tabs and fragments through addViewPager.
                        initCourseTab();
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

        bcIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the hardware back key, so both either finish or show the
                // confirmation dialog.
                toExit();
            }
        });

        bcIvUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user center only for the aligenie user system; in every other case the
                // click does nothing.
                if (AppConfig.INSTANCE.isAligenieUserSystem()) {
                    BAiCourseSdk.getManager().openCourseLotUcActivity(BCourseUnionActivity.this);
                }
            }
        });

        bcIvPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the study activity with an empty unit bean, play index 0, this class
                    // name and the copybook marker; any exception while building or starting it
                    // ends in a short error toast instead of a crash.
                    BCourseUnitBean itemsBean = new BCourseUnitBean();
                    Intent speaking = new Intent(BCourseUnionActivity.this, BCourseUnityStudyActivity.class);
                    speaking.putExtra("itemsBean", itemsBean);
                    speaking.putExtra("playIndex", 0);
                    speaking.putExtra("className", getLocalClassName());
                    speaking.putExtra("copybook", "copybook");
                    startActivity(speaking);
                    overridePendingTransition(0, 0);
                } catch (Exception e) {
                    BToast.makeTextShort(BCourseUnionActivity.this, "数据错误");
                }
            }
        });

        bcIvCourseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click picks a letter code from 97 to 122 inclusive, for example 97 + 4 =
                // 'e', and passes it as the third format argument.
                Character varif = (char) (new Random().nextInt(26) + 97);
                String url = String.format(BCourseApiConstant.WEB_AI_COURSE_DETAILS, cateId, AppConfig.INSTANCE.getPid(), varif);
                BCourseGlobalBrowserUtils.Builder.from(BCourseUnionActivity.this).setUrl(url)
                        .build().openUniversalLandscapeBrowserActivity();
                // The analytics event records the same cateId that was put into the URL.
                Map<String, Object> params = new HashMap<>();
                params.put("cate_id", cateId);
                //课程大纲展示事件
                TaAnalytics.tj("baic_kcdg_show", params);
            }
        });

        bcIvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cashier config uses source 17, the fixed goods group and page key, the app pid
                // and the cateId of the current tab.
                BUcUiCashierConfig cfg = new BUcUiCashierConfig.Builder()
                        .withSource(17)
                        .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                        .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                        .withPid(AppConfig.INSTANCE.getPid())
                        .withCateId(cateId)
                        .build();
                BAicCommonSdk.openCashier(BCourseUnionActivity.this, cfg);
            }
        });

        // Requested before the tabSlot check, so the ad can still fill the cashier icon when tabs
        // are never loaded.
        getAd();

        // An empty tabSlot shows a toast and stops here, leaving the page without tabs or a pager
        // adapter.
        if (TextUtils.isEmpty(tabSlot)) {
            BToast.makeTextShort(this, "数据错误");
            return;
        }
        initCourseTab();
    }


    /**
     * Runs on every return to the page, so the icon reflects UserInfoConstant.ALIGENIE_VIP as it
     * stands at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // aligenie 渠道按 VIP 状态切换支付图标
        if (AppConfig.INSTANCE.getChannel().equals("aligenie")) {
            // The value "vip" picks the renew icon; any other value, null included, picks the pay
            // icon.
            bcIvPay.setImageResource("vip".equals(UserInfoConstant.ALIGENIE_VIP) ? R.mipmap.bc_icon_aligenie_vip_renew : R.mipmap.bc_icon_aligenie_vip_pay);
        } else if (AppConfig.INSTANCE.isBlhUserSystem()) {
            // For the blh user system the cashier icon's right margin is set to 0 through its
            // ConstraintLayout params.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bcIvPay.getLayoutParams();
            layoutParams.rightMargin = 0;
            bcIvPay.setLayoutParams(layoutParams);
        }

        // 支付按钮是否显示
        bcIvPay.setVisibility(!AppConfig.INSTANCE.isShowCashierEntry() ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing when ads are off in config or AD_KEY is empty; otherwise it installs the
     * default interaction proxy and requests one grouped native ad for that placement.
     */
    private void getAd() {
        if (!AppConfig.INSTANCE.isLoadAd()) {
            return;
        }

        if (!TextUtils.isEmpty(BCourseConstant.AD_KEY)) {

            BUnionSdk.setDefaultInteractionProxy(BCourseAdsInteractionProxy.getInstance(this));
            // 加载聚合广告
            BUnionSdk.getLoadApi().loadGroupNativeAd(this, new BAdConfig.Builder()
                            .setAdCount(1) //下发广告的数量
                            .setAdRequestMode(1)
                            .setPlacementId(BCourseConstant.AD_KEY)
                            .setGroupAd(true)
                            .build()
                    , new BUnionLoadApi.BUnionLoadGroupCallback<BNativeAd>() {

                        @Override
                        public void loadSuccess(Map<String, List<BNativeAd>> groupAds) {
                            // A null map is ignored, and loadFailed is empty, so on failure
                            // bcIvPay keeps whatever state config and onResume gave it.
                            if (null != groupAds) {
                                assemblyTop(groupAds);
                            }
                        }

                        @Override
                        public void loadFailed(int errorCode, String errorMsg) {
                        }
                    });
        }
    }

    /**
     * 请求二级标题 Tab 数据
     */
    private void initCourseTab() {
        // The request body is the base parameter map serialized to JSON.
        String json = JsonUtil.toJson(BRequestParamsUtils.getBaseParams(this));

        // The {tabSlot} placeholder in the path is replaced with the extra; for tabSlot "abc" the
        // path becomes /api/v1/feature/getTopTabs/abc after VD_HOST.
        PostRequest<BaseResponse<List<BCourseTabsBean>>> request = BHttpClient.
                post(BCourseApiConstant.VD_HOST + "/api/v1/feature/getTopTabs/{tabSlot}".replace("{tabSlot}", tabSlot));
        // Tagging the request with this activity lets onDestroy cancel it by the same tag.
        request.tag(this).upJson(json).execute(new JsonCallback<BaseResponse<List<BCourseTabsBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<BCourseTabsBean>>> response) {
                // An unsuccessful response returns without switching the status view, unlike a
                // null body or a nonzero error code.
                if (!response.isSuccessful()) {
                    return;
                }

                BaseResponse<List<BCourseTabsBean>> body = response.body();
                if (body == null) {
                    statusView.showErrorView();
                    return;
                }

                if (body.getErrorCode() != 0) {
                    statusView.showErrorView();
                    return;
                }

                statusView.showContentView();

                // The field is pointed at the result list; the listeners read tabsBeans on each
                // event, so they see this new list.
                tabsBeans.clear();
                tabsBeans = body.getResult();

                addViewPager();
            }

            @Override
            public void onError(Response<BaseResponse<List<BCourseTabsBean>>> response) {
                statusView.showErrorView();
            }
        });
    }

    /**
     * add view pager
     */
    private void addViewPager() {

        // 顶部二级 tab 选择/切换
        bcTabSubcate.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving the pager fires onPageSelected, which selects the tab again only when it
                // is not yet selected, so the two listeners do not loop.
                bcViewpager.setCurrentItem(tab.getPosition());
                // 判断互动式伴写显示隐藏
                if ((tabsBeans.get(tab.getPosition()).getPageType().equals("NATIVE_AIC")
                        && tabsBeans.get(tab.getPosition()).getAicPageCateId() == 3)) {
                    bcIvPractice.setVisibility(View.VISIBLE);
                } else {
                    bcIvPractice.setVisibility(View.GONE);
                }

                if (tabsBeans.get(tab.getPosition()).getPageType().equals("NATIVE_AIC")) {
                    cateId = String.valueOf(tabsBeans.get(tab.getPosition()).getAicPageCateId());
                    // NATIVE_AIC tabs follow the config flag for the course-details button, while
                    // all other tabs hide it.
                    bcIvCourseDetails.setVisibility(AppConfig.INSTANCE.isShowCourseDetail() ? View.VISIBLE : View.GONE);
                } else {
                    // 非 NATIVE_AIC 的 tab 不展示课程详情按钮
                    bcIvCourseDetails.setVisibility(View.GONE);
                }

                // 整个页面 背景图片
                if (!TextUtils.isEmpty(tabsBeans.get(tab.getPosition()).getBackImage()) &&
                        !AppConfig.INSTANCE.isAligenieUserSystem() && !AppConfig.INSTANCE.isXdUserSystem() && !BAppInfo.getChannel(BCourseUnionActivity.this).equals("misound")) {
                    BCourseGlideUtils.Builder.loadImage(BCourseUnionActivity.this, tabsBeans.get(tab.getPosition()).getBackImage(), bcUnionBg)
                            .setPlaceholder(0)
                            .setErrorImage(0)
                            .build();
                } else if (!TextUtils.isEmpty(tabsBeans.get(tab.getPosition()).getBackColor())) {
                    bcUnionBg.setBackgroundColor(Color.parseColor(tabsBeans.get(tab.getPosition()).getBackColor()));
                }

                Map<String, Object> params = new HashMap<>();
                params.put("tab_name", tabsBeans.get(tab.getPosition()).getTabName());
                //tab_subgroup点击事件
                TaAnalytics.tj("bclick_subgroup_tab", params);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting a NATIVE_AIC tab refreshes the fragment field from the adapter at that
            // position, or returns when no adapter exists yet.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tabsBeans.get(tab.getPosition()).getPageType().equals("NATIVE_AIC")) {
                    if (fragmentPagerAdapter == null) {
                        return;
                    }
                    fragment = (BCourseAicFragment) fragmentPagerAdapter.getItem(tab.getPosition());
                }
            }
        });

        // The response can arrive after the activity is destroyed, so tabs are added only while it
        // is alive, and any exception from adding them is printed while the fragment setup below
        // continues.
        try {
            if (!isDestroyed()) {
                bcTabSubcate.addTabs(tabsBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragments = new ArrayList<>();
        for (int i = 0; i < tabsBeans.size(); i++) {
            // NATIVE_AIC beans get an AIC fragment that also takes the category id; every other
            // bean gets a union fragment with the slot, color and image.
            if (tabsBeans.get(i).getPageType().equals("NATIVE_AIC")) {
                fragments.add(BCourseAicFragment.newInstance(tabsBeans.get(i).getTabSlot(),
                        tabsBeans.get(i).getAicPageCateId(),
                        tabsBeans.get(i).getBackColor(), tabsBeans.get(i).getBackImage()));
            } else {
                fragments.add(BCourseUnionFragment.newInstance(tabsBeans.get(i).getTabSlot(), tabsBeans.get(i).getBackColor(), tabsBeans.get(i).getBackImage()));
            }
        }

        // The first load builds the adapter on the support fragment manager; later loads reuse the
        // pager's adapter and hand it the new fragment list.
        if (fragmentPagerAdapter == null) {
            fragmentPagerAdapter = new BCourseFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabsBeans);
        } else {
            fragmentPagerAdapter = (BCourseFragmentPagerAdapter) bcViewpager.getAdapter();
            fragmentPagerAdapter.updateFragments(fragments);
        }

        // Stores the requested subtab slot in the shared factory instance.
        BCourseFactory.getInstance().setPage1InitTabSlot(selectedSubtab);

        bcViewpager.setNoScroll(true);
        bcViewpager.setAdapter(fragmentPagerAdapter);
        // The support ViewPager treats limits below 1 as its default of 1, so neighbouring pages
        // are still kept.
        bcViewpager.setOffscreenPageLimit(0);
        // Keeps the tab indicator and selection in step when the page changes.
        bcViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bcTabSubcate));

        // 滚动到第一个 tab
        bcTabSubcate.setScrollPosition(0, 0f, true);

        // viewpager scroll
        bcViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab runs onTabSelected, which updates buttons, background and
                // analytics for the page.
                TabLayout.Tab tab = bcTabSubcate.getTabAt(position);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }

                // For NATIVE_AIC pages cateId and the fragment field follow the page; for other
                // pages both keep their last values.
                if (tabsBeans.get(position).getPageType().equals("NATIVE_AIC")) {
                    if (fragmentPagerAdapter == null) {
                        return;
                    }

                    cateId = String.valueOf(tabsBeans.get(position).getAicPageCateId());
                    fragment = (BCourseAicFragment) fragmentPagerAdapter.getItem(position);
                }

            }
        });

        //选择进来指定二级tab
        if (!TextUtils.isEmpty(selectedSubtab)) {
            for (int i = 0; i < tabsBeans.size(); i++) {
                if (tabsBeans.get(i).getTabSlot().equals(selectedSubtab)) {
                    Objects.requireNonNull(bcTabSubcate.getTabAt(i)).select();
                    return;
                }
            }
            Objects.requireNonNull(bcTabSubcate.getTabAt(0)).select();
        }
    }

    /**
     * 展示顶部广告
     *
     * @param groupAds
     */
    private void assemblyTop(Map<String, List<BNativeAd>> groupAds) {

        List<BNativeAd> ads1 = groupAds.get("com.garsavik.aic.blhnative.cate.top3.a");

        if (ads1 != null && !ads1.isEmpty() && ads1.get(0) != null) {
            topAd1 = ads1.get(0);
            bcIvPay.setVisibility(View.VISIBLE);
            createAdView(topAd1, bcIvPay, bcAdContainerTop);
        } else {
            bcIvPay.setVisibility(View.GONE);
        }

    }

    private void createAdView(
            BNativeAd recommenAd1,
            ImageView ivRecommendCover1,
            BNativeAdContainer adContainer1) {
        // Loads the ad's filtered image URL into the image view, then registers the container with
        // that image view as its only click view and the empty listener below.
        BCourseGlideUtils.Builder
                .loadImage(this, recommenAd1.filterOneImage().getUrl(), ivRecommendCover1)
                .build();

        // 广告注册
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ivRecommendCover1);
        recommenAd1.registerView(this, adContainer1, clickViews, bUnionInteractionListener);
    }

    /**
     * 退出
     */
    private void toExit() {
        // When the main page is shown, exit is a plain finish; otherwise the user must confirm in
        // the dialog.
        if (AppConfig.INSTANCE.isShowPageMain()) {
            finish();
            return;
        }

        if (exitDialog == null) {
            exitDialog = new BCourseExitDialog(this, new BCourseExitDialog.ExitDialogListener() {
                @Override
                public void onClickBtnExit() {
                    // Singletons are cleared and the analytics agent is told before finishAffinity
                    // and System.exit, since the process ends at System.exit(0) and nothing after
                    // it runs.
                    BCourseFactory.getInstance().removeAllSingleInstance();
                    MobclickAgent.onKillProcess(BCourseUnionActivity.this);
                    finishAffinity();
                    System.exit(0);
                }
            });
        }
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to toExit and super is not called for it, so the default back
        // handling does not run for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toExit();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 广告回调
     */
    private BUnionInteractionListener bUnionInteractionListener = new BUnionInteractionListener() {
        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onRenderFailed(int code, String msg) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the tab request tagged with this activity in initCourseTab when the page is
        // destroyed.
        BHttpClient.getInstance().cancelTag(this);
    }


}
