/*
 * Shows the items of one course unit as a horizontal list and opens whichever item the user picks.
 * Intent extras supply the category, section and unit ids, the flat list of units and the unit
 * count per section. loadLevel posts the ids to the server, and addLevelCard stores the reply,
 * computes progress, opens the current item on the first load of a unit, and then binds or
 * refreshes the adapter. openItem saves the unit locally and routes by item type to a Unity
 * screen, a picture-book screen or a landscape browser. EventBus subscribers, registered in
 * initView and unregistered in onDestroy, upload completion, reload the list and move on to the
 * next item or unit.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.course.core.ads.BCourseAdsInteractionProxy;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.BCourseLevelBean;
import com.garsavik.sdk.a.course.core.bean.BCourseProgressBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.bean.event.AligenieUseTimeEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseNextItemEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseNextUnitEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseProgressEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseUnitToItemEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseUpdateEvent;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.factory.BCourseFactory;
import com.garsavik.sdk.a.course.core.ui.adapter.BCourseLevelAdapter;
import com.garsavik.sdk.a.course.core.ui.dialog.BCourseUnitExplainDialog;
import com.garsavik.sdk.a.course.core.ui.unity.BCourseUnityStudyActivity;
import com.garsavik.sdk.a.course.core.ui.web.BCourseGlobalBrowserUtils;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.course.core.view.AllRoundTextView;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusView;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusViewConvertListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppGlobalBrowserUtils;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BCourseLevelActivity extends BCourseBaseActivity {
    protected StatusView statusView;
    protected ImageView bcLevelBg, bcBack, bcIvPay, bcIvStudyReport;
    protected BNativeAdContainer bcAdContainerTop;
    protected RecyclerView bcLevelRecycler;
    protected AllRoundTextView bcTvExplain;
    /**
     * Ids of the current category, section and unit. Every load, progress upload and item URL uses
     * them, and openNextUnitEvent replaces secId and unitId when it moves to another unit.
     */
    protected String cateId;
    protected String secId;
    protected String unitId;

    /**
     * Index of the first unstudied item, from getStudyProgress. clickItem and the report button
     * use it to block items the user has not reached yet.
     */
    protected int progress;
    /**
     * Item to open automatically. addLevelCard sets it to progress, or to 0 once every item is
     * done, and openItem overwrites it with each position it opens.
     */
    private int lastPosition = -1;
    /**
     * Index of the unit's last item, which the study report button opens. It stays -1 until the
     * first successful load.
     */
    private int reportPosition = -1;
    protected TextView bcTvUnitTitle;
    protected BCourseLevelAdapter levelAdapter;
    protected BCourseUnitBean bCourseUnitBean;
    /**
     * Index of the current unit in listUnit, counted across all sections, not within one section.
     */
    private int unitPosition = 0;
    /**
     * Units of every section in order, as one flat list. BCourseUnitToItemEvent can replace it
     * with a newer non-empty list.
     */
    protected List<BCourseUnitBean> listUnit = new ArrayList<>();
    /**
     * Section ids in order. Together with secUnitSizeMap, which holds the number of units per
     * section id, it maps unitPosition back to a section in openNextUnitEvent.
     */
    protected List<String> secIdList = new ArrayList<>();
    protected Map<String, Integer> secUnitSizeMap = new HashMap<>();
    protected List<BCourseLevelBean> levelBeanList = new ArrayList<>();
    private boolean isAutoPlay = true; //第一次进入时需要自动跳转
    /**
     * Passed to registerView for the top native ad. Its callbacks have empty bodies.
     */
    private BUnionInteractionListener bUnionInteractionListener = new BUnionInteractionListener() {
        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onRenderFailed(int i, String s) {
        }
    };
    private BUserLoginListener loginListener;
    private BNativeAd topAd1;
    private String pageBackColor;
    private String pageBackImage;
    /**
     * Read from the intent and copied into the unit bean before that bean is saved in openItem.
     */
    public int unLockType;

    private BCourseUnitExplainDialog explainDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_bcourse_level;
    }

    @Override
    protected void initView() {
        // Registering first lets the @Subscribe methods below receive events on the main thread
        // for the whole life of the screen. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        if (getIntent() == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        cateId = intent.getStringExtra("cateId");
        secId = intent.getStringExtra("secId");
        unitId = intent.getStringExtra("unitId");
        unitPosition=intent.getIntExtra("unitPosition", 0);
        // Unchecked casts: the caller passes these collections as Serializable extras.
        listUnit = (List<BCourseUnitBean>) intent.getSerializableExtra("listUnit");
        secIdList = (List<String>) intent.getSerializableExtra("secIdList");
        secUnitSizeMap = (Map<String, Integer>) intent.getSerializableExtra("secUnitSizeMap");
        pageBackColor = intent.getStringExtra("pageBackColor");
        pageBackImage = intent.getStringExtra("pageBackImage");
        unLockType = getIntent().getIntExtra("unLockType", 0);
        bcLevelBg = findViewById(R.id.bc_iv_bg);
        bcBack = findViewById(R.id.bc_iv_back);
        bcTvUnitTitle = findViewById(R.id.bc_tv_unit_title);
        bcAdContainerTop = findViewById(R.id.bc_ad_container_top);
        bcIvPay = findViewById(R.id.bc_iv_pay);
        bcIvStudyReport = findViewById(R.id.bc_iv_study_report);
        bcLevelRecycler = findViewById(R.id.bc_level_recycler);
        bcTvExplain = findViewById(R.id.bc_tv_unit_explain);

        bcIvPay.setImageResource(AppConfig.INSTANCE.getCashierIcon());
        bcIvPay.setImageResource(AppConfig.INSTANCE.getCashierIcon());

        // A remote background image is used only when a URL is given and none of the three listed
        // user systems or channels applies. Otherwise the optional colour string is applied, and
        // Color.parseColor throws IllegalArgumentException if that string cannot be parsed.
        if (TextUtils.isEmpty(pageBackImage) || AppConfig.INSTANCE.isAligenieUserSystem()||AppConfig.INSTANCE.isXdUserSystem() || BAppInfo.getChannel(this).equals("misound")) {
            if (!TextUtils.isEmpty(pageBackColor)) {
                bcLevelBg.setBackgroundColor(Color.parseColor(pageBackColor));
            }
        } else {
            BCourseGlideUtils.Builder.loadImage(this, pageBackImage, bcLevelBg)
                    .setPlaceholder(0)
                    .setErrorImage(0)
                    .build();
        }

        // Attaches a status layer to the root layout. Its error view offers a retry button, which
        // reloads only when all three ids are present, and a back button, which closes the screen.
        statusView = StatusView.init(this, R.id.bc_layout_root);
        statusView.setErrorView(R.layout.layout_bcourse_error);
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(secId) && !TextUtils.isEmpty(unitId)) {
                            loadLevel();
                        }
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
        // The course explanation button is shown only for category 5, section 1, unit 2.
        // openNextUnitEvent repeats this check after switching units.
        if (cateId.equals("5") && secId.equals("1") && unitId.equals("2")) {
            bcTvExplain.setVisibility(View.VISIBLE);
        } else {
            bcTvExplain.setVisibility(View.GONE);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bcLevelRecycler.setLayoutManager(mLayoutManager);
        bcBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bcIvStudyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login. A signed-in user opens the last item only once
                // progress has reached it: with 4 items, reportPosition is 3, so progress 3 or 4
                // opens it and progress 2 shows a toast.
                if (!BCourseUserUtils.getInstance().isLogin()) {
                    toLogin(BCommonTjConstant.LOGIN_SOURCE_STUDY_REPORT);
                } else {
                    if (reportPosition <= progress) {
                        openItem(reportPosition,false);
                    } else {
                        BToast.makeTextShort(BCourseLevelActivity.this, "请先完成前面的内容哦");
                    }
                }
            }
        });
        //课程说明
        bcTvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on first use and reused afterwards, and it is not shown a
                // second time while already visible.
                if (explainDialog == null) {
                    explainDialog = new BCourseUnitExplainDialog(BCourseLevelActivity.this);
                }
                if (!explainDialog.isShowing()) {
                    explainDialog.show();
                }
            }
        });
        //收银台升级
        bcIvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cashier with the level-page source and the app-wide pid and category,
                // not with the ids of the current unit.
                BUcUiCashierConfig cashierConfig = new BUcUiCashierConfig.Builder()
                        .withSource(BCommonTjConstant.CASHIER_SOURCE_LEVEL)
                        .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                        .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                        .withPid(AppConfig.INSTANCE.getPid())
                        .withCateId(AppConfig.INSTANCE.getCateId())
                        .build();
                BAicCommonSdk.openCashier(BCourseLevelActivity.this, cashierConfig);
            }
        });
        BCourseFactory.getInstance().refreshShowPayGuideCount();
        getAd();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // On every start, if a Unity session is still playing, the Unity study screen is brought
        // forward again.
        if (BCourseFactory.getInstance().isUnityPlaying()) {
            startActivity(new Intent(this, BCourseUnityStudyActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume. The first resume performs the initial load, and later resumes
        // pick up progress made inside an item.
        if (!TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(secId) && !TextUtils.isEmpty(unitId)) {
            loadLevel();
        }
        // For one channel, the pay icon switches between renew and pay images according to the VIP
        // flag. For another user system, its right margin is removed, and this cast requires the
        // icon's parent to be a FrameLayout.
        if (AppConfig.INSTANCE.getChannel().equals("aligenie")) {
            if ("vip".equals(UserInfoConstant.ALIGENIE_VIP)) {
                bcIvPay.setImageResource(R.mipmap.bc_icon_aligenie_vip_renew);
            } else {
                bcIvPay.setImageResource(R.mipmap.bc_icon_aligenie_vip_pay);
            }
        } else if (AppConfig.INSTANCE.isBlhUserSystem()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bcIvPay.getLayoutParams();
            layoutParams.rightMargin = 0;
            bcIvPay.setLayoutParams(layoutParams);
        }

        // Cashier entry visibility: in that channel it is hidden unless the user's environment
        // type matches, and elsewhere it follows isShowCashierEntry. assemblyTop can make the icon
        // visible again when an ad arrives.
        if (AppConfig.INSTANCE.getChannel().equals("aligenie")) {
            if (!BUcSdk.getManager().getUserInfo().getEnvType().equals("aligenie_os")) {
                bcIvPay.setVisibility(View.GONE);
            } else {
                bcIvPay.setVisibility(!AppConfig.INSTANCE.isShowCashierEntry() ? View.GONE : View.VISIBLE);
            }
        } else {
            bcIvPay.setVisibility(!AppConfig.INSTANCE.isShowCashierEntry() ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Posts the base request parameters plus the three ids as JSON. Error code 0 shows the content
     * and hands the result to addLevelCard. A nonzero code shows a toast and the error view, and a
     * null body shows the error view. When isSuccessful is false, this callback changes nothing.
     */
    private void loadLevel() {
        Map<String, Object> map = BRequestParamsUtils.getBaseParams(this);
        map.put("cateId", cateId);
        map.put("secId", secId);
        map.put("unitId", unitId);
        String json = JsonUtil.toJson(map);

        PostRequest request = BHttpClient.post(BCourseApiConstant.AIC_HOST + "/course/getItemsListWithUserData");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BCourseUnitBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseUnitBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BCourseUnitBean> resp = response.body();
                    if (resp != null) {
                        if (resp.getErrorCode() != 0) {
                            BToast.makeTextShort(BCourseLevelActivity.this, resp.getErrorMessage());
                            statusView.showErrorView();
                        } else {
                            statusView.showContentView();
                            addLevelCard(resp.getResult());
                        }
                    } else {
                        statusView.showErrorView();
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseUnitBean>> response) {
                statusView.showErrorView();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addLevelCard(BCourseUnitBean unitBean) {
        // A null unit or one with no items is ignored, so the list and progress from the previous
        // load stay on screen.
        if (unitBean == null || unitBean.getItems().isEmpty()) {
            return;
        }
        bCourseUnitBean = unitBean;
        bcTvUnitTitle.setText(bCourseUnitBean.getName());
        levelBeanList.clear();
        levelBeanList.addAll(bCourseUnitBean.getItems());
        // This must follow the refill because getStudyProgress reads levelBeanList. Example: with
        // 5 items, progress 5 (all done) sets lastPosition to 0, and progress 2 sets it to 2.
        progress = getStudyProgress();

        //从最左边开始
        lastPosition = progress == bCourseUnitBean.getItems().size() ? 0 : progress;
        // The report button appears once progress reaches the last index. With 4 items,
        // reportPosition is 3 and the button shows for progress 3 or 4. Categories for which
        // isSyzCate is true always hide it.
        reportPosition = bCourseUnitBean.getItems().size() - 1;
        bcIvStudyReport.setVisibility(progress >= reportPosition ? View.VISIBLE : View.GONE);
        if (BCourseFactory.getInstance().isSyzCate(cateId)){
            bcIvStudyReport.setVisibility(View.GONE);
        }

        if (isAutoPlay) { //第一次进入时需要自动跳转
            // The flag is cleared before opening, so the reload that follows when the user returns
            // from the item does not open it again.
            isAutoPlay = false;
            // A guest facing a locked item about to open gets the login screen. The return
            // also skips adapter setup for this pass, so the list is bound on a later load, such
            // as the one in onResume.
            if (!BCourseUserUtils.getInstance().isLogin() && bCourseUnitBean.getItems().get(lastPosition).getUnlockStatus() == 0) {
                toLogin(BCommonTjConstant.LOGIN_SOURCE_CLICK_ITEM);
                return;
            } else {
                openItem(lastPosition,false);
            }
        }

        // The adapter is created once around levelBeanList. Because that list is cleared and
        // refilled in place, later loads only need the new progress and notifyDataSetChanged.
        if (levelAdapter == null) {
            levelAdapter = new BCourseLevelAdapter(levelBeanList, cateId, new BCourseLevelAdapter.OnclickListener() {
                @Override
                public void clickItem(int position) {
                    // Rules for a tap: a guest tapping a locked item goes to login. In a free unit
                    // (getFree is 1) any item opens. Beyond progress, an item opens only if it was
                    // already studied: with progress 2, tapping item 4 with studyStatus 0 shows a
                    // toast.
                    if (!BCourseUserUtils.getInstance().isLogin() && levelBeanList.get(position).getUnlockStatus() == 0) {
                        toLogin(BCommonTjConstant.LOGIN_SOURCE_CLICK_ITEM);
                    } else {

                        isAutoPlay = false;
                        if (bCourseUnitBean.getFree()==1) {
                            openItem(position,false);
                        }  else if (position > progress ) { 
                            if(levelBeanList.get(position).getStudyStatus()<1){
                                BToast.makeTextShort(BCourseLevelActivity.this, "请先完成前面的内容哦");
                            }else {
                                openItem(position,false);
                            }
                        } else {
                            openItem(position,false);
                        }
                    }
                }
            });
            levelAdapter.setProgress(progress);
            bcLevelRecycler.setAdapter(levelAdapter);
        } else {
            levelAdapter.setProgress(progress);
            levelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first item whose studyStatus is 0, or the item count when every
     * item is done. For example, study statuses [1, 1, 0, 0] give 2, and [1, 1, 1] give 3.
     */
    protected int getStudyProgress() {
        for (int i = 0; i < levelBeanList.size(); i++) {
            if (levelBeanList.get(i).getStudyStatus() == 0) {
                return i;
            }
        }
        return levelBeanList.size();
    }


    protected void toLogin(int source) {
        // The listener is built once and reused for each later login. On success it refreshes the
        // user and, if the result map carries a landPage, opens that URL in a landscape browser. A
        // failed login is ignored.
        if (loginListener == null) {
            loginListener = new BUserLoginListener() {
                @Override
                public void loginSuccess(BUcUser bUser, Map<String, Object> map) {
                    BUcSdk.getManager().updateUser();
                    if (map != null && map.containsKey("landPage")) {
                        BUserAppGlobalBrowserUtils.getInstance().from(BCourseLevelActivity.this)
                                .setUrl(map.get("landPage").toString())
                                .openLandscapeBrowserActivity();
                    }
                }

                @Override
                public void loginFailed(BUcError bUcError, Map<String, Object> map) {

                }
            };
        }
        BUcUiLoginConfig config = new BUcUiLoginConfig.Builder()
                .source(source)
                .loginTip(BCourseConstant.COURSE_LOGIN_TIPS)
                .build();
        BUcUiSdk.getManager().openLogin(config, loginListener);

    }

    protected void openItem(int position,boolean isOnCompleteToNext) {
        // A missing unit or a position past the last index returns without opening anything or
        // logging.
        if (bCourseUnitBean == null || bCourseUnitBean.getItems() == null || position > bCourseUnitBean.getItems().size() - 1) {
            return;
        }
        lastPosition = position;
        // Stores the section's index within secIdList, which is -1 if the id is absent, and the
        // unlock type. The whole unit is then saved as JSON under a key that ends in cateId, so
        // each category keeps one saved unit, overwritten on every open.
        bCourseUnitBean.setSecPosition(secIdList.indexOf(secId));
        bCourseUnitBean.setUnLockType(unLockType);
        BCourseSPUtils.getInstance().put("local_aic_study_progress" + cateId, JsonUtil.toJson(bCourseUnitBean));//保存当前章节
        // Routing by item type: 5 opens Unity, or shows a toast and returns before logging when
        // IS_UNITY is off. 2 opens the picture-book screen. 1, 3 and 4 open the course web page, 6
        // the report page, and 8 and 9 the two cocos pages. Any other type opens nothing but is
        // still logged below.
        if (bCourseUnitBean.getItems().get(position).getType() == 5) {
            if (!BCourseConstant.IS_UNITY) {
                BToast.makeTextShort(this, "暂不支持");
                return;
            }
            Intent intent = new Intent(this, BCourseUnityStudyActivity.class);
            intent.putExtra("itemsBean", bCourseUnitBean);
            intent.putExtra("playIndex", position);
            intent.putExtra("className", getLocalClassName());
            intent.putExtra("copybook", "");
            startActivity(intent);
        }else if(bCourseUnitBean.getItems().get(position).getType()==2){
            //阅读绘本
            Intent intent=new Intent(this,BCourseBookPlayActivity.class);
            // The ids are passed as ints, and Integer.parseInt throws NumberFormatException if any
            // of them is not numeric.
            intent.putExtra("cateId",Integer.parseInt(cateId));
            intent.putExtra("secId",Integer.parseInt(secId));
            intent.putExtra("unitId",Integer.parseInt(unitId));
            intent.putExtra("itemId",Integer.parseInt(bCourseUnitBean.getItems().get(position).getItemId()));
            intent.putExtra("index",position);
            intent.putExtra("resourceUrl",bCourseUnitBean.getItems().get(position).getResourceUrl());
            intent.putExtra("status",bCourseUnitBean.getItems().get(position).getStatus());
            startActivity(intent);
        } else if (bCourseUnitBean.getItems().get(position).getType() == 1
                || bCourseUnitBean.getItems().get(position).getType() == 3
                || bCourseUnitBean.getItems().get(position).getType() == 4 ) {
            // nextInt(26) + 97 yields a letter from a to z. It fills the last format slot
            // with a random character on each call.
            BCourseGlobalBrowserUtils.Builder.from(BCourseLevelActivity.this)
                    .setUrl(String.format(BCourseApiConstant.WEB_AI_COURSE_URL, cateId,
                            bCourseUnitBean.getSecId(),
                            bCourseUnitBean.getUnitId(),
                            bCourseUnitBean.getItems().get(position).getItemId(),
                            (char) (new Random().nextInt(26) + 97)))
                    .setUnitBeanAndItemPos(bCourseUnitBean, position)
                    .setPid(bCourseUnitBean.getUserData().getProduct().getPid())
                    .setSource(30)
                    .build()
                    .openLandscapeBrowserActivity();
        } else if (bCourseUnitBean.getItems().get(position).getType() == 6) {
            // The fifth format argument is "pre_item" when openNextItemEvent reached this item
            // while later units remain, and "direct" otherwise. A random lowercase letter fills
            // the last slot.
            String url = String.format(BCourseApiConstant.WEB_AI_COURSE_REPORT_URL,
                    cateId,
                    bCourseUnitBean.getSecId(),
                    bCourseUnitBean.getUnitId(),
                    bCourseUnitBean.getItems().get(position).getItemId(),
                    isOnCompleteToNext?"pre_item":"direct",
                    (char) (new Random().nextInt(26) + 97));
            BCourseGlobalBrowserUtils.Builder.from(this)
                    .setUrl(url)
                    .setUnitBeanAndItemPos(bCourseUnitBean, position)
                    .build()
                    .openLandscapeBrowserActivity();
        } else if (bCourseUnitBean.getItems().get(position).getType() == 8) {
            // The game URL format takes cateId twice, then the section, unit and item ids, then a
            // random letter. The picture-book URL below uses the same argument order.
            BCourseGlobalBrowserUtils.Builder.from(BCourseLevelActivity.this)
                    .setUrl(String.format(BCourseApiConstant.WEB_COCOS_GAME_URL,
                            cateId,
                            cateId,
                            bCourseUnitBean.getSecId(),
                            bCourseUnitBean.getUnitId(),
                            bCourseUnitBean.getItems().get(position).getItemId(),
                            (char) (new Random().nextInt(26) + 97)))
                    .setUnitBeanAndItemPos(bCourseUnitBean, position)
                    .setPid(bCourseUnitBean.getUserData().getProduct().getPid())
                    .setSource(30)
                    .build()
                    .openLandscapeBrowserActivity();
        } else if (bCourseUnitBean.getItems().get(position).getType() == 9) {
            BCourseGlobalBrowserUtils.Builder.from(BCourseLevelActivity.this)
                    .setUrl(String.format(BCourseApiConstant.WEB_COCOS_PICTUREBOOK_URL,
                            cateId,
                            cateId,
                            bCourseUnitBean.getSecId(),
                            bCourseUnitBean.getUnitId(),
                            bCourseUnitBean.getItems().get(position).getItemId(),
                            (char) (new Random().nextInt(26) + 97)))
                    .setUnitBeanAndItemPos(bCourseUnitBean, position)
                    .setPid(bCourseUnitBean.getUserData().getProduct().getPid())
                    .setSource(30)
                    .build()
                    .openLandscapeBrowserActivity();
        }
        // Logs an item-entry event for every open that got this far, including item types with no
        // branch above.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("cate_id", cateId);
        objectMap.put("sec_id", secId);
        objectMap.put("unit_id", unitId);
        objectMap.put("item_id", bCourseUnitBean.getItems().get(position).getItemId());
        TaAnalytics.tj("baic_enter_item", objectMap);
    }


    /**
     * Posts the space key and the map of item id to state. On error code 0 it reloads the list, so
     * progress, gating and the report button reflect the upload. The other outcomes show a toast.
     * The try block catches only exceptions thrown while loadLevel starts its request.
     */
    private void uploadProgress(String space, Map<String, String> progressMap) {
        Map<String, Object> map = BRequestParamsUtils.getBaseParams(this);
        map.put("space", space);
        map.put("progress", progressMap);
        String json = JsonUtil.toJson(map);
        PostRequest request = BHttpClient.post(BCourseApiConstant.AIC_HOST + BCourseApiConstant.API_SYNC_USER_PROGRESS);
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BCourseProgressBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseProgressBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BCourseProgressBean> resp = response.body();
                    if (resp != null) {
                        if (resp.getErrorCode() != 0) {
                            BToast.makeTextShort(BCourseLevelActivity.this, resp.getErrorMessage());
                        } else {
                            try {
                                if (!TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(secId) && !TextUtils.isEmpty(unitId)) {
                                    loadLevel();
                                }
                            } catch (Exception e) {
                                BToast.makeTextShort(BCourseLevelActivity.this, "进度同步失败");
                            }
                        }
                    } else {
                        BToast.makeTextShort(BCourseLevelActivity.this, "进度同步失败");
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseProgressBean>> response) {
                BToast.makeTextShort(BCourseLevelActivity.this, "进度同步失败");
            }
        });
    }


    private void getAd() {
        // Nothing is requested when ads are disabled in AppConfig. Otherwise it sets the global
        // default interaction proxy and requests one native ad for the level placement. A null
        // list or a failed load leaves the page unchanged.
        if (!AppConfig.INSTANCE.isLoadAd()) {
            return;
        }

        BUnionSdk.setDefaultInteractionProxy(BCourseAdsInteractionProxy.getInstance(this));
        BUnionSdk.getLoadApi().loadNativeAd(this,
                new BAdConfig.Builder()
                        .setAdCount(1)
                        .setAdRequestMode(1)
                        .setPlacementId(AppConfig.INSTANCE.getAdIdInPageLevel2())
                        .setGroupAd(false)
                        .build(), new BUnionLoadApi.BUnionLoadCallback<BNativeAd>() {
                    @Override
                    public void loadSuccess(List<BNativeAd> list) {
                        if (list != null) {
                            assemblyTop(list);
                        }
                    }

                    @Override
                    public void loadFailed(int code, String message) {
                    }
                });
    }

    private void assemblyTop(List<BNativeAd> ads) {
        // The top ad takes over the pay icon: the ad image replaces the cashier icon and the icon
        // becomes visible, until a later onResume sets its visibility again.
        if (ads == null || ads.get(0) == null) {
            bcIvPay.setVisibility(View.GONE);
            return;
        }
        topAd1 = ads.get(0);
        bcIvPay.setVisibility(View.VISIBLE);
        createAdView(topAd1, bcIvPay, bcAdContainerTop);
    }


    private void createAdView(BNativeAd topAd, ImageView ivAd, BNativeAdContainer adContainer) {
        // Loads the ad's first filtered image into the given view and registers that view as the
        // ad's click target inside the container.
        BCourseGlideUtils.Builder.loadImage(this, topAd.filterOneImage().getUrl(), ivAd).build();
        List<View> clickViewList1 = new ArrayList<>();
        clickViewList1.add(ivAd);
        topAd.registerView(this, adContainer, clickViewList1, bUnionInteractionListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(BCourseProgressEvent event) {
        // Acts only for a matching category (compared case-insensitively) and non-empty ids. The
        // space key for category 5, section 1, unit 2 is "ai.5.1.2", with the event's item id
        // marked "1". Progress is uploaded only for signed-in users.
        if (event.getCateId().equalsIgnoreCase(cateId) && !TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(secId) && !TextUtils.isEmpty(unitId)) {
            String formatCateId = String.format("ai.%s.%s.%s", cateId, secId, unitId);
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put(event.getItemId(), "1");

            if (BCourseUserUtils.getInstance().isLogin()) {
                uploadProgress(formatCateId, itemMap);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openNextItemEvent(BCourseNextItemEvent event) {
        // The second argument is true while the current unit is not the last in listUnit: with 3
        // units, unitPosition 1 gives true and unitPosition 2 gives false.
        openItem(event.getItemPosition(), unitPosition < listUnit.size() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openNextUnitEvent(BCourseNextUnitEvent event) {
        //打开下一章节
        if (listUnit != null && listUnit.size() >= 0) {
            // Moves to the next unit. Past the end of listUnit, the screen closes.
            unitPosition++;
            if(unitPosition>=listUnit.size()){
                finish();
                return;
            }
            // A unit with free 0 needs VIP rights for its unlock status, and otherwise the
            // position is reverted and the cashier opens. Free 2 needs a login, and otherwise the
            // position is reverted and login opens. Other values proceed.
            switch (listUnit.get(unitPosition).getFree()) {
                case 0:
                    if (!BCourseUserUtils.getInstance().isVipRight(listUnit.get(unitPosition).getUnlockStatus())) {
                        unitPosition--;
                        BAicCommonSdk.openCashier(this,
                                new BUcUiCashierConfig.Builder()
                                        .withSource(BCommonTjConstant.CASHIER_SOURCE_LEVEL)
                                        .withPid(bCourseUnitBean.getUserData().getProduct().getPid())
                                        .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                                        .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                                        .build()
                        );
                        return;
                    }
                    break;
                case 2:
                    if (!BCourseUserUtils.getInstance().isLogin()) {
                        unitPosition--;
                        toLogin(BCommonTjConstant.LOGIN_SOURCE_CLICK_ITEM);
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Setting the flag again makes the next addLevelCard open the new unit's first
            // unstudied item.
            isAutoPlay = true;
            unitId = listUnit.get(unitPosition).getUnitId();
            // Finds the section by subtracting each section's unit count until the result goes
            // negative. Example: secIdList [a, b] with 3 and 4 units. unitPosition 4 gives 4-3=1,
            // then 1-4=-3, so the section is b. unitPosition 2 gives 2-3=-1, so the section is a.
            int lastUnitId = unitPosition;
            //根据单元下标定位所属章节
            for (int i = 0; i < secIdList.size(); i++) {
                lastUnitId = lastUnitId - secUnitSizeMap.get(secIdList.get(i));
                if (lastUnitId < 0) {
                    secId = secIdList.get(i);
                    break;
                }
            }

            if (!TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(secId) && !TextUtils.isEmpty(unitId)) {
                loadLevel();
            }

            if (cateId.equals("5") && secId.equals("1") && unitId.equals("2")) {
                bcTvExplain.setVisibility(View.VISIBLE);
            } else {
                bcTvExplain.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bCourseUpdateEvent(BCourseUpdateEvent event) {
        if (!TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(secId) && !TextUtils.isEmpty(unitId)) {
            loadLevel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bUpdateUnitData(BCourseUnitToItemEvent event){
        // A null or empty list is ignored, so the current unit list stays in use.
        if(null==event.getListUnit() || event.getListUnit().size()<=0){
            return;
        }
        listUnit = event.getListUnit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aligenieUseTime(AligenieUseTimeEvent event) {
        // Reports whether the stored VIP flag equals "vip" and whether the current unit is free.
        // It reads the unit from the last successful load.
        BAicCommonSdk.aligenieReport(UserInfoConstant.ALIGENIE_VIP.equals("vip"), bCourseUnitBean.getFree() == 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
