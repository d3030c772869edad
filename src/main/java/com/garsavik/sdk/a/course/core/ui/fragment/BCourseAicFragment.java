/*
 * Shows one course category as a vertical list of section cards. Each card holds unit items, and
 * the list grows a section at a time from a POST endpoint as the user scrolls. A load starts from
 * initView, onVisible or a course update event. It goes through loadCourseData, which sends
 * cateId, pageNum and pageSize. showAicCard then builds the adapter through initAicCard on the
 * first window or appends sections after it. unionBean, secIdList, secUnitSizeMap and listUnit are
 * shared by loading, scrolling and opening units. A tapped unit passes a free/login/VIP check and
 * then either opens the level screen, asks for login or opens the cashier.
 */
package com.garsavik.sdk.a.course.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.base.BaseFragment;
import com.garsavik.sdk.a.course.core.bean.BCourseMultipleBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUserEquityBean;
import com.garsavik.sdk.a.course.core.bean.event.BCourseUnitToItemEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseUpdateEvent;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.factory.BCourseFactory;
import com.garsavik.sdk.a.course.core.ui.BCourseLevelActivity;
import com.garsavik.sdk.a.course.core.ui.adapter.BAiCourseCardUnionAdapter;
import com.garsavik.sdk.a.course.core.ui.dialog.BCourseLoadingDialog;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppGlobalBrowserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AIC第一级页面
 */
public class BCourseAicFragment extends BaseFragment {

    /**
     * Values for loadStatus: INIT resets the paging window to offset 0, and MORE moves it past the
     * sections already requested.
     */
    private final int LOAD_STATUS_INIT = 0; //初始化加载
    private final int LOAD_STATUS_MORE = 2; //加载更多

    /**
     * Used to ask the factory whether page-one preloading applies to this tab.
     */
    private String tabSlot;
    private int pageCateId;
    private String pageBackColor;
    private String pageBackImage;
    private String pid;
    /**
     * Section id of the list's top row; updated by the scroll listener, openUnit and
     * scrollLastStudyUnit.
     */
    private String secId;
    private LinearLayoutManager mLayoutManager;

    /**
     * Set by openUnit; while true, initView refetches instead of redrawing a held response, and
     * the next initAicCard posts the fresh unit list, then clears it.
     */
    private boolean isEventItem; //点击RV后发的event
    /**
     * Loaded sections in list order; the adapter receives this same list, so appending to it and
     * notifying updates the cards.
     */
    private List<BCourseMultipleBean.SectionsBean> unionBean = new ArrayList<>();
    /**
     * Ids of every section in the category, not just loaded ones; an index here equals the list
     * position of that section.
     */
    private List<String> secIdList = new ArrayList<>();
    /**
     * Unit count per loaded section id, used to turn a section/item pair into a flat index into
     * listUnit.
     */
    private Map<String, Integer> secUnitSizeMap = new HashMap<>();
    /**
     * All units of the loaded sections, concatenated in section order.
     */
    private List<BCourseUnitBean> listUnit = new ArrayList<>();
    /**
     * Response kept when it arrives while detached, so initView or onVisible can show it later;
     * cleared once shown.
     */
    private BCourseMultipleBean bCourseMultipleBean;
    private BAiCourseCardUnionAdapter bAiCourseCardUnionAdapter;
    private BCourseLoadingDialog loadingDialog;
    private String courseDetailUrl;
    /**
     * pageNum is the offset in sections and pageSize the number of sections requested; the server
     * call sends both.
     */
    private int pageNum = 0;
    private int pageSize = 2;
    /**
     * Total section count from the category, compared with unionBean's size to end load-more.
     */
    private int sectionTotalSize = 0;
    /**
     * Keeps the first-launch auto-open to at most once per fragment instance.
     */
    private boolean autoClick = true;
    public int unLockType;
    private BCourseUserEquityBean bCourseUserData;
    private boolean isNoMoreData = false; //加载完毕没有更多
    private boolean isDataLoadCompletely = false; //数据加载完毕标记
    private boolean isDataLoading = false; //防短时间内重复请求
    private BUserLoginListener loginListener;

    protected SmartRefreshLayout contentSmart;
    private ImageView bcIvLocate;
    private RecyclerView bcRvSubcate;

    /**
     * The keys here must match the ones read back in beforeInitView.
     */
    public static BCourseAicFragment newInstance(String tabSlot, int cateId, String pageBackColor, String pageBackImage) {
        BCourseAicFragment fragment = new BCourseAicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabSlot", tabSlot);
        bundle.putInt("pageCateId", cateId);
        bundle.putString("pageBackColor", pageBackColor);
        bundle.putString("pageBackImage", pageBackImage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_bcourse_page;
    }

    @Override
    protected void beforeInitView() {
        // Without arguments pageCateId stays 0, and onVisible then never starts a fetch.
        if (getArguments() != null) {
            tabSlot = getArguments().getString("tabSlot");
            pageCateId = getArguments().getInt("pageCateId");
            pageBackColor = getArguments().getString("pageBackColor");
            pageBackImage = getArguments().getString("pageBackImage");

        }
    }

    @Override
    protected void initView() {
        bcIvLocate = rootView.findViewById(R.id.bc_iv_locate_up);
        bcRvSubcate = rootView.findViewById(R.id.bc_rv_subcate);
        contentSmart = rootView.findViewById(R.id.bc_refresh);

        bcIvLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //定位到最近学习的位置
                scrollLastStudyUnit();
            }
        });

        initSmartRefresh();
        initRecyclerView();

        // Loads only when visible and preloading is flagged for this tab; an already loaded page
        // is redrawn from the held response unless a unit was opened, which forces a fresh fetch.
        if (isVisible && BCourseFactory.getInstance().getPage1PrepareLoad(tabSlot)) {
            if (isDataLoadCompletely && !isEventItem) {
                if (bCourseMultipleBean != null) {
                    showAicCard(bCourseMultipleBean);
                }
            } else {
                loadCourseData(pageCateId, LOAD_STATUS_INIT);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Publishes the category id globally every time the page becomes visible.
        AppConfig.INSTANCE.setCateId(pageCateId + "");
        // A fetch starts only for a positive id that has not finished loading; otherwise a held
        // response, if any, is drawn.
        if (pageCateId > 0 && !isDataLoadCompletely) {
            loadCourseData(pageCateId, LOAD_STATUS_INIT);
        } else {
            if (bCourseMultipleBean != null) {
                showAicCard(bCourseMultipleBean);
            }
        }
    }

    private void initSmartRefresh() {
        contentSmart.setDragRate(0.7f);
        // Pull-down refresh is off, so the load-more footer is the only trigger for further pages.
        contentSmart.setEnableRefresh(false);
        contentSmart.setEnableLoadMore(true);
        contentSmart.setEnableFooterFollowWhenNoMoreData(false);
        contentSmart.setEnableScrollContentWhenLoaded(true);
        contentSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourseData(pageCateId, LOAD_STATUS_MORE);
            }
        });
    }

    private void initRecyclerView() {
        bcRvSubcate.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        bcRvSubcate.setLayoutManager(mLayoutManager);
        bcRvSubcate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动结束，获取当前最上方的secId
                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                // firstPosition is -1 with no rows, and rows exist only for loaded sections, so
                // both bounds are checked before indexing secIdList.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstPosition >= 0 && firstPosition < secIdList.size()) {
                    secId = secIdList.get(firstPosition);
                }
            }
        });
    }

    private void loadCourseData(final int cateId, final int loadStatus) {
        // Stops overlapping requests; every callback path clears the flag again.
        if (isDataLoading) return;
        isDataLoading = true;

        if (loadingDialog == null) {
            loadingDialog = new BCourseLoadingDialog(context);
        }
        // The blocking dialog appears only until the first successful load; later pages rely on
        // the footer animation.
        if (!isDataLoadCompletely)
            loadingDialog.show();

        if (loadStatus == LOAD_STATUS_MORE) {
            // If the list already reaches past the current window, no request is made. Example:
            // after an initial load with pageNum 0 and pageSize 2 that gave 2 sections, 2 > 2 is
            // false, so the window moves to pageNum 2 with pageSize 1.
            if (unionBean.size() > pageNum + pageSize) {
                isDataLoading = false;
                contentSmart.finishLoadMore(false);
                return;
            }
            pageNum = pageNum + pageSize;
            // After the first window, each load-more asks for a single section.
            pageSize = 1;
        } else if (loadStatus == LOAD_STATUS_INIT) {
            pageNum = 0;
            // Saved progress is stored per category under this key prefix; scrollLastStudyUnit
            // reads the same key.
            String aicUnitBeanJson = BCourseSPUtils.getInstance().getString("local_aic_study_progress" + cateId);
            BCourseUnitBean aicUnitBean = JsonUtil.fromJson(aicUnitBeanJson, BCourseUnitBean.class);
            //预加载
            pageSize = aicUnitBean == null || aicUnitBean.getSecPosition() == 0 ? 2 : aicUnitBean.getSecPosition() + 1; //请求完2层返回，初始化界面必须要有2层UI；本地有缓存从缓存开始，之后一次加载一层
            isNoMoreData = false;
            // Re-arms the footer that an earlier load may have marked as finished.
            contentSmart.setNoMoreData(isNoMoreData);
        }

        Map<String, Object> params = BRequestParamsUtils.getBaseParams(context);
        params.put("cateId", cateId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        String paramsJson = JsonUtil.toJson(params);
        PostRequest postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + "/course/getUnitsListByCateId");
        // tag(this) lets onDestroy cancel this request.
        postRequest.tag(this).upJson(paramsJson);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseMultipleBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BCourseMultipleBean>> response) {
                        isDataLoading = false;
                        if (response.isSuccessful()) {
                            BaseResponse<BCourseMultipleBean> body = response.body();
                            if (body == null) {
                                // Only load-more moves pageNum back here; initial loads keep it at
                                // 0.
                                if (loadStatus == LOAD_STATUS_MORE) pageNum = pageNum - pageSize;
                                contentSmart.finishLoadMore(false);
                                if (loadingDialog != null) loadingDialog.dismiss();
                                BToast.makeTextShort(context, "\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            } else if (body.getErrorCode() == 0) {
                                showAicCard(body.getResult());
                                // Checked after appending. Example: total 5 and 5 loaded makes the
                                // footer show no more data. If showAicCard stopped early, the
                                // count has not grown yet.
                                if (unionBean.size() >= sectionTotalSize) {
                                    isNoMoreData = true;
                                    contentSmart.finishLoadMoreWithNoMoreData();
                                } else {
                                    // Ends the footer animation after a 200 ms delay.
                                    contentSmart.finishLoadMore(200);
                                }
                            } else {
                                if (loadStatus == LOAD_STATUS_MORE) pageNum = pageNum - pageSize;
                                contentSmart.finishLoadMore(false);
                                if (loadingDialog != null) loadingDialog.dismiss();
                                BToast.makeTextShort(context, body.getErrorMessage());
                            }
                        } else {
                            if (loadStatus == LOAD_STATUS_MORE) pageNum = pageNum - pageSize;
                            contentSmart.finishLoadMore(false);
                            if (loadingDialog != null) loadingDialog.dismiss();
                            BToast.makeTextShort(context, "\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<BCourseMultipleBean>> response) {
                        isDataLoading = false;
                        if (loadStatus == LOAD_STATUS_MORE) pageNum = pageNum - pageSize;
                        contentSmart.finishLoadMore(false);
                        if (loadingDialog != null) loadingDialog.dismiss();
                        BToast.makeTextShort(context, "\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }
                });

    }

    private void showAicCard(BCourseMultipleBean courseMultipleBean) {
        // Dismissed first so that an empty or detached result still closes the dialog.
        if (loadingDialog != null) loadingDialog.dismiss();
        // An empty result leaves isDataLoadCompletely false, so the next onVisible fetches again.
        if (courseMultipleBean.getSections().isEmpty()) return;
        isDataLoadCompletely = true;
        //数据加载完毕，重置page1预加载标记
        BCourseFactory.getInstance().setPage1InitTabSlot("");
        // While detached, the data is only kept for later display; the lists and views are not
        // touched.
        if (isDetached()) {
            bCourseMultipleBean = courseMultipleBean;
            return;
        }
        // pageNum 0 means the initial window, which rebuilds everything; any other value appends
        // sections to the existing adapter.
        if (pageNum == 0) {
            //初始化章节
            initAicCard(courseMultipleBean);
        } else {
            AppConfig.INSTANCE.setPid(pid);
            //追加章节
            for (int i = 0; i < courseMultipleBean.getSections().size(); i++) {
                listUnit.addAll(courseMultipleBean.getSections().get(i).getItems());
                secUnitSizeMap.put(courseMultipleBean.getSections().get(i).getSecId(), courseMultipleBean.getSections().get(i).getItems().size());
            }
            unionBean.addAll(courseMultipleBean.getSections());
            if (bAiCourseCardUnionAdapter != null) bAiCourseCardUnionAdapter.notifyDataSetChanged();
        }
        bCourseMultipleBean = null;
    }

    private void initAicCard(final BCourseMultipleBean courseMultipleBean) {
        // Without a category object nothing is initialized and no adapter is created.
        if (courseMultipleBean.getCate() == null) return;
        bCourseUserData = courseMultipleBean.getUserData();
        // The product id is also stored globally for later appends and the cashier.
        pid = bCourseUserData.getProduct().getPid();
        AppConfig.INSTANCE.setPid(pid);
        courseDetailUrl = courseMultipleBean.getCate().getDetailImages();
        sectionTotalSize = courseMultipleBean.getCate().getItems().size(); //本课程共多少块数据

        // secUnitSizeMap is not cleared; its entries are replaced by section id as sections
        // arrive.
        unionBean.clear();
        secIdList.clear();
        listUnit.clear();
        // secIdList comes from the category's full item list, so it can be longer than unionBean.
        for (int i = 0; i < sectionTotalSize; i++) {
            secIdList.add(courseMultipleBean.getCate().getItems().get(i).getSecId());
        }
        for (int i = 0; i < courseMultipleBean.getSections().size(); i++) {
            listUnit.addAll(courseMultipleBean.getSections().get(i).getItems());
            secUnitSizeMap.put(courseMultipleBean.getSections().get(i).getSecId(), courseMultipleBean.getSections().get(i).getItems().size());
        }
        unionBean.addAll(courseMultipleBean.getSections());
        //定位到最后一次学习的unit
        final String unitId = scrollLastStudyUnit();
        unLockType = courseMultipleBean.getCate().getUnLockType();
        bAiCourseCardUnionAdapter = new BAiCourseCardUnionAdapter(context, unionBean, unLockType, unitId, new BAiCourseCardUnionAdapter.OnUnionCardClickListener() {
            @Override
            public void clickProxy(int sectionIndex, int itemIndex) {
                // free 2 needs a login, free 1 opens directly, and any other value opens only if
                // isVipRight accepts the unit's unlockStatus, otherwise the cashier opens.
                if (unionBean.get(sectionIndex).getItems().get(itemIndex).getFree() == 2) {
                    if (!BCourseUserUtils.getInstance().isLogin()) {
                        BToast.makeTextShort(requireActivity(), "登录解锁限免专辑");
                        toLogin(BCommonTjConstant.LOGIN_SOURCE_CLICK_ITEM);
                    } else {
                        openUnit(sectionIndex, itemIndex);
                    }
                } else if (unionBean.get(sectionIndex).getItems().get(itemIndex).getFree() == 1) {
                    openUnit(sectionIndex, itemIndex);
                } else {
                    if (BCourseUserUtils.getInstance().isVipRight(unionBean.get(sectionIndex).getItems().get(itemIndex).getUnlockStatus())) {
                        openUnit(sectionIndex, itemIndex);
                    } else {
                        toPay();
                    }
                }
            }
        });
        // Passing false lets the new adapter reuse the current item views instead of discarding
        // them.
        bcRvSubcate.swapAdapter(bAiCourseCardUnionAdapter, false);
        bcIvLocate.setVisibility(View.VISIBLE);

        // Sends the refreshed flat unit list after returning from an opened unit.
        if (isEventItem) {
            EventBus.getDefault().post(new BCourseUnitToItemEvent(listUnit));
            isEventItem = false;
        }
        if (context == null || isDetached()) return;
        //app第一次打开时默认点击第一个选项
        if (1 == BAppInfo.getLaunchedCount(context) && isVisible && autoClick) {
            autoClick = false;
            BAppInfo.onAppLaunched(context);
            // The first unit follows the same login rule as a tap.
            if (unionBean.get(0).getItems().get(0).getFree() == 2 && !BCourseUserUtils.getInstance().isLogin()) {
                BToast.makeTextShort(requireActivity(), "登录解锁限免专辑");
                toLogin(BCommonTjConstant.LOGIN_SOURCE_CLICK_ITEM);
            } else {
                this.openUnit(0, 0);
            }
        }
    }

    private void toPay() {
        // Uses the global pid set in initAicCard and showAicCard, plus this page's category id.
        BUcUiCashierConfig config = new BUcUiCashierConfig.Builder()
                .withSource(BCommonTjConstant.CASHIER_SOURCE_LEVEL)
                .withPid(AppConfig.INSTANCE.getPid())
                .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                .withCateId(String.valueOf(pageCateId))
                .build();
        BAicCommonSdk.openCashier(requireActivity(), config);
    }

    private void openUnit(int i, int j) {
        // A report is sent only for channels whose name contains this substring.
        if (AppConfig.INSTANCE.getChannel().contains("xiaodu")) {
            BAicCommonSdk.xdReport(String.valueOf(pageCateId), unionBean.get(i).getItems().get(j).getUnitId());
        }
        isEventItem = true;
        // count becomes the unit's index in listUnit. Example: with section sizes 3 and 4 and a
        // tap at section 1, item 2, section 0 does not match, so count is 2 + 3 = 5; section 1
        // matches and the loop stops. Section i always matches itself, so the loop never reaches
        // unloaded sections.
        int count = j;
        //secId和count计算
        for (int i1 = 0; i1 < secIdList.size(); i1++) {
            if (unionBean.get(i1).getItems().size() <= j || !unionBean.get(i).getItems().get(j).getUnitId().equals(unionBean.get(i1).getItems().get(j).getUnitId())) {
                count = count + secUnitSizeMap.get(secIdList.get(i1));
            } else {
                secId = secIdList.get(i1);
                break;
            }
        }
        //日志上报，数据点--开始学习
        Map<String, Object> taParams = new HashMap<>();
        taParams.put("cate_id", String.valueOf(pageCateId));
        taParams.put("sec_id", unionBean.get(i).getSecId());
        taParams.put("unit_id", unionBean.get(i).getItems().get(j).getUnitId());
        taParams.put("asset_free", String.valueOf(unionBean.get(i).getItems().get(j).getFree()));
        TaAnalytics.tj("baic_enter_unit", taParams);
        Intent intent1 = new Intent(requireActivity(), BCourseLevelActivity.class);
        intent1.putExtra("cateId", String.valueOf(pageCateId));
        intent1.putExtra("secId", unionBean.get(i).getSecId());
        intent1.putExtra("unitId", unionBean.get(i).getItems().get(j).getUnitId());
        // The ArrayList and HashMap fields are Serializable, so the intent carries them as extras.
        intent1.putExtra("listUnit", (Serializable) listUnit);
        intent1.putExtra("secIdList", (Serializable) secIdList);
        intent1.putExtra("secUnitSizeMap", (Serializable) secUnitSizeMap);
        intent1.putExtra("unitPosition", count);
        intent1.putExtra("pageBackImage", pageBackImage);
        intent1.putExtra("pageBackColor", pageBackColor);
        intent1.putExtra("unLockType", unLockType);
        requireActivity().startActivity(intent1);
    }


    /**
     * Falls back to the first loaded unit when no progress is saved; that fallback writes secId
     * into the unit object inside unionBean. It needs at least one loaded section, and the locate
     * button only appears once the adapter is built.
     */
    private String scrollLastStudyUnit() {
        final int cateId = pageCateId;
        String aicUnitBeanJson = BCourseSPUtils.getInstance().getString("local_aic_study_progress" + cateId);
        String unitId;
        BCourseUnitBean aicUnitBean = JsonUtil.fromJson(aicUnitBeanJson, BCourseUnitBean.class);
        if (aicUnitBean == null) {
            aicUnitBean = unionBean.get(0).getItems().get(0);
            aicUnitBean.setSecId(unionBean.get(0).getSecId());
        }
        //判断secId位置，获取列表滑动距离
        int secIdIndex = secIdList.indexOf(aicUnitBean.getSecId());
        // A saved section that is not loaded yet, or not in this category, is replaced by the
        // first unit.
        if (secIdIndex < 0 || secIdIndex >= unionBean.size()) {
            //查出来的最大数目比目前已更新的数据多，设置默认为0
            aicUnitBean = unionBean.get(0).getItems().get(0);
            aicUnitBean.setSecId(unionBean.get(0).getSecId());
            secIdIndex = 0;
        }
        //判断当前这个listUnit.unitId的position，并滑动到该position
        int position = 0;
        // If the unit is not found, position ends equal to the section's item count.
        for (BCourseUnitBean bean : unionBean.get(secIdIndex).getItems()) {
            if (aicUnitBean.getUnitId().equals(bean.getUnitId())) break;
            position++;
        }
        unitId = aicUnitBean.getUnitId(); //默认为本地记录的进度或第一个unit

        //滚动距离计算
        if (context == null || isDetached()) return unitId;
        int end = position;
        //滚动画廊的距离
        int finalX;
        if (end >= 0) {
            int finalItem1;
            if (secIdList.size() > 1) {
                // Example: position 9 gives 9 / 4 = 2 steps of 120dp each, plus 20dp when the
                // category has several sections. The negative offset below moves the section's top
                // that far above the list's top edge.
                finalItem1 = end / 4;
                finalX = (int) (finalItem1 * SizeUtil.dp2px(context, 120) + SizeUtil.dp2px(context, 20));
            } else {
                finalItem1 = end / 4;
                finalX = (int) (finalItem1 * SizeUtil.dp2px(context, 120));
            }
        } else {
            finalX = 0;
        }
        mLayoutManager.scrollToPositionWithOffset(secIdIndex, -1 * finalX);
        // Keeps secId consistent with the section scrolled to.
        secId = aicUnitBean.getSecId();
        return unitId;
    }

    private void toLogin(int source) {
        // The listener is created once and reused by later login prompts.
        if (loginListener == null) {
            loginListener = new BUserLoginListener() {
                @Override
                public void loginSuccess(BUcUser user, Map<String, Object> extras) {
                    // After login, a landPage value in the extras is opened in a landscape
                    // browser; failures are ignored.
                    if (extras != null && extras.containsKey("landPage")) {
                        BUserAppGlobalBrowserUtils.getInstance()
                                .from(context)
                                .setUrl(extras.get("landPage").toString())
                                .openLandscapeBrowserActivity();
                    }
                }

                @Override
                public void loginFailed(BUcError error, Map<String, Object> extras) {

                }
            };
        }
        BUcUiLoginConfig build = new BUcUiLoginConfig.Builder()
                .source(source) // 链接源
                .loginTip(BCourseConstant.COURSE_LOGIN_TIPS) //提示
                .build();
        BUcUiSdk.getManager().openLogin(build, loginListener);
    }

    //获取课程介绍页地址
    public String getCourseDetailUrl() {
        // Null until initAicCard has run.
        return courseDetailUrl;
    }

    @Override
    protected void inVisible() {
        super.inVisible();
        //释放glide内存
        BCourseGlideUtils.clearMemory(context);
        BCourseGlideUtils.clearDiskCache(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight course request tagged with this fragment.
        BHttpClient.getInstance().cancelTag(this);
    }

    //课程更新event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bCourseUpdateEvent(BCourseUpdateEvent event) {
        //数据强制更新，重新加载
        isDataLoadCompletely = false;
        // Clearing the busy flag lets the reload start even if a request is still pending.
        isDataLoading = false;
        bCourseMultipleBean = null;
        // An invisible page reloads later through onVisible, because isDataLoadCompletely is now
        // false.
        if (isVisible) loadCourseData(pageCateId, LOAD_STATUS_INIT);
    }
}
