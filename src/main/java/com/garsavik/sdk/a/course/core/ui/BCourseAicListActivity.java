/*
 * Shows one course category as a vertically scrolling list of section cards, fetched from the
 * course server page by page. initView reads cateId and wires the buttons. onResume requests a
 * fresh first page, and pulling the footer asks loadCourseData for one more section at a time.
 * Responses go through showAicCard, which either rebuilds all state and the adapter (first page)
 * or appends sections. The first page is sized from locally stored study progress so
 * scrollLastStudyUnit can jump to the last studied unit. Tapping a unit passes login and purchase
 * checks before BCourseLevelActivity opens with the flattened unit list and per-section sizes.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.BCourseMultipleBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUserEquityBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.ui.adapter.BAiCourseCardUnionAdapter;
import com.garsavik.sdk.a.course.core.ui.unity.BCourseUnityStudyActivity;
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

public class BCourseAicListActivity extends BCourseBaseActivity {

    /**
     * Load modes for loadCourseData: the first page (0, which onResume also passes as a literal)
     * or one more page from the footer (2).
     */
    private final int LOAD_STATUS_INIT = 0;
    private final int LOAD_STATUS_MORE = 2;
    /**
     * Sections loaded so far, in server order. The adapter receives this same list, so appending
     * to it and calling notifyDataSetChanged shows the new sections.
     */
    private List<BCourseMultipleBean.SectionsBean> unionBean = new ArrayList<>();

    protected RecyclerView bcRvSubcate;
    protected SmartRefreshLayout contentSmart;
    protected ImageView bIvBack;
    protected TextView bTvTitle;
    protected ImageView bcIvPractice;

    /**
     * Ids of every section in the category, taken from the category's item list, so it can be
     * longer than unionBean. Its order maps list positions and section indexes to ids.
     */
    private List<String> secIdList = new ArrayList<>();
    /**
     * Number of units per loaded section, keyed by section id. It turns a position inside a
     * section into a position in listUnit.
     */
    private Map<String, Integer> secUnitSizeMap = new HashMap<>();
    /**
     * All units of the loaded sections, flattened in section order and passed whole to the level
     * screen.
     */
    private List<BCourseUnitBean> listUnit = new ArrayList<>();

    private ImageView bcIvLocate;

    private BAiCourseCardUnionAdapter bAiCourseCardUnionAdapter;
    private BUserLoginListener loginListener;
    private String secId;

    private int cateId = 0;
    /**
     * Request window: pageNum is the offset sent to the server and pageSize the count. The
     * load-more guard treats their sum as the number of sections expected so far.
     */
    private int pageNum = 0;
    private int pageSize = 2;
    /**
     * Section count of the whole category. Once unionBean reaches it, the footer reports no more
     * data.
     */
    private int sectionTotalSize = 0;

    /**
     * Set from the first page's user data. When true, locked units open directly instead of the
     * cashier.
     */
    private boolean isVipUser = false;
    public int unLockType;

    private BCourseUserEquityBean bCourseUserData;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected int getContentView() {
        return R.layout.activity_bcourse_aic_complex;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Defaults to 0 when the extra is missing. onResume skips loading for 0, so the list then
        // stays empty.
        cateId = intent.getIntExtra("cateId", 0);
        Map<String, Object> event = new HashMap<>();
        event.put("cate_id", cateId);
        TaAnalytics.tj("baic_enter_cate", event);

        bIvBack = findViewById(R.id.iv_back);
        bTvTitle = findViewById(R.id.bc_tv_title);
        bcIvPractice = findViewById(R.id.bc_iv_practice);
        bcIvLocate = rootView.findViewById(R.id.bc_iv_locate_up);
        bcRvSubcate = rootView.findViewById(R.id.bc_rv_subcate);
        contentSmart = rootView.findViewById(R.id.bc_refresh);
        // The practice button shows only for category 3.
        if (cateId == 3) {
            bcIvPractice.setVisibility(View.VISIBLE);
        } else {
            bcIvPractice.setVisibility(View.GONE);
        }
        bcIvPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty unit bean is sent, and the copybook extra is what the study screen
                    // receives for this entry.
                    BCourseUnitBean unitBean = new BCourseUnitBean();
                    Intent intent = new Intent(BCourseAicListActivity.this, BCourseUnityStudyActivity.class);
                    intent.putExtra("itemsBean", unitBean);
                    intent.putExtra("playIndex", 0);
                    intent.putExtra("className", getLocalClassName());
                    intent.putExtra("copybook", "copybook");
                    startActivity(intent);

                    // Zero animations make the screen switch instant.
                    overridePendingTransition(0, 0);
                } catch (Exception e) {
                    BToast.makeTextShort(BCourseAicListActivity.this, "数据错误");
                }
            }
        });

        bIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bcIvLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollLastStudyUnit reads unionBean.get(0), so it must not run before a page
                // with sections has arrived.
                if (unionBean.isEmpty()) {
                    return;
                }
                scrollLastStudyUnit();
            }
        });

        initSmartRefresh();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first. Returning from another screen therefore
        // refetches from the first page and rebuilds the list with fresh unlock state.
        if (cateId != 0) {
            showLoading();
            loadCourseData(cateId, 0);
        }
    }

    private void initSmartRefresh() {
        contentSmart.setDragRate(0.7f);
        // Only the footer is active. Pull-to-refresh is off, and reloading happens through
        // onResume.
        contentSmart.setEnableRefresh(false);
        contentSmart.setEnableLoadMore(true);
        contentSmart.setEnableFooterFollowWhenNoMoreData(false);
        contentSmart.setEnableScrollContentWhenLoaded(true);
        contentSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourseData(cateId, LOAD_STATUS_MORE);
            }
        });
    }


    private void initRecyclerView() {
        //布局管理器
        bcRvSubcate.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bcRvSubcate.setLayoutManager(mLayoutManager);

        // When scrolling stops, the first visible adapter position is read as a section index and
        // its id is kept in secId. Positions outside secIdList are ignored.
        bcRvSubcate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem >= 0 && firstVisibleItem < secIdList.size()) {
                        secId = secIdList.get(firstVisibleItem);
                    }
                }
            }
        });
    }

    private void loadCourseData(int cateId, int loadStatus) {
        // The current window is saved before it changes so that restorePage can roll back a failed
        // load-more.
        final boolean isMore = loadStatus == LOAD_STATUS_MORE;
        final int lastPageNum = pageNum;
        final int lastPageSize = pageSize;
        if (loadStatus == LOAD_STATUS_MORE) {
            // If more sections are already loaded than the window covers, no request is made and
            // the footer closes as failed.
            if (unionBean.size() > pageNum + pageSize) {
                contentSmart.finishLoadMore(false);
                return;
            }
            // Advances past the last window and fetches a single section. For example, after an
            // initial window of 0/2 the next request is 2/1, then 3/1.
            pageNum = pageNum + pageSize;
            pageSize = 1;
        } else if (loadStatus == LOAD_STATUS_INIT) {
            pageNum = 0;
            // Stored progress for this category is a JSON unit bean. A null result means no
            // progress was saved.
            BCourseUnitBean localLastStudyUnit = JsonUtil.fromJson(BCourseSPUtils.getInstance().getString("local_aic_study_progress" + cateId), BCourseUnitBean.class);
            if (localLastStudyUnit == null || localLastStudyUnit.getSecPosition() == 0) {
                pageSize = 2;
            } else {
                // The first request covers sections 0 through the stored section position, so the
                // last studied section is loaded before scrolling. For example, secPosition 3
                // gives pageSize 4.
                pageSize = 1 + localLastStudyUnit.getSecPosition();
            }
            // Clears a no-more-data state left by an earlier load so the footer works again after
            // a reload.
            contentSmart.setNoMoreData(false);
        }

        Map<String, Object> params = BRequestParamsUtils.getBaseParams(this);
        params.put("cateId", cateId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        String postStr = JsonUtil.toJson(params);
        PostRequest postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + "/course/getUnitsListByCateId");
        postRequest.upJson(postStr);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseMultipleBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseMultipleBean>> response) {
                // Each failure path rolls back the window, stops the footer with failure and shows
                // a toast.
                if (response.isSuccessful()) {
                    dismissLoading();
                    BaseResponse<BCourseMultipleBean> responseBean = response.body();
                    if (responseBean == null) {
                        restorePage(isMore, lastPageNum, lastPageSize);
                        contentSmart.finishLoadMore(false);
                        BToast.makeTextShort(BCourseAicListActivity.this, "数据错误，请稍后再试");
                        return;
                    }
                    if (responseBean.getErrorCode() != 0) {
                        restorePage(isMore, lastPageNum, lastPageSize);
                        contentSmart.finishLoadMore(false);
                        BToast.makeTextShort(BCourseAicListActivity.this, responseBean.getErrorMessage());
                        return;
                    }
                    showAicCard(responseBean.getResult());
                    // Compares loaded sections with the category total to decide whether the
                    // footer may ask again. Otherwise the footer closes after a 200 ms delay.
                    if (unionBean.size() >= sectionTotalSize) {
                        contentSmart.finishLoadMoreWithNoMoreData();
                    } else {
                        contentSmart.finishLoadMore(200);
                    }
                } else {
                    restorePage(isMore, lastPageNum, lastPageSize);
                    contentSmart.finishLoadMore(false);
                    dismissLoading();
                    BToast.makeTextShort(BCourseAicListActivity.this, "数据错误，请稍后再试");
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseMultipleBean>> response) {
                restorePage(isMore, lastPageNum, lastPageSize);
                contentSmart.finishLoadMore(false);
                dismissLoading();
                BToast.makeTextShort(BCourseAicListActivity.this, "数据错误，请稍后再试");
            }
        });
    }

    /**
     * Only load-more requests move the window forward from its previous value, so only they are
     * reverted. The initial load always restarts at 0.
     */
    private void restorePage(boolean isMore, int lastPageNum, int lastPageSize) {
        if (isMore) {
            pageNum = lastPageNum;
            pageSize = lastPageSize;
        }
    }

    private void showAicCard(BCourseMultipleBean aicCardBean) {
        // An empty section list changes nothing, leaving the existing cards and title as they
        // were.
        if (aicCardBean.getSections().isEmpty()) return;
        // pageNum 0 marks a first-page response, which rebuilds everything. Any other value
        // appends.
        if (pageNum == 0) {
            initAicCard(aicCardBean);
        } else {
            //加载更多
            for (int i = 0; i < aicCardBean.getSections().size(); i++) {
                // Keeps listUnit and secUnitSizeMap in step with unionBean so the position
                // arithmetic in the click handler stays aligned.
                listUnit.addAll(aicCardBean.getSections().get(i).getItems());
                secUnitSizeMap.put(aicCardBean.getSections().get(i).getSecId(), aicCardBean.getSections().get(i).getItems().size());
            }
            unionBean.addAll(aicCardBean.getSections());
            if (bAiCourseCardUnionAdapter != null) {
                bAiCourseCardUnionAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initAicCard(BCourseMultipleBean aicCardBean) {
        // Without category data the response is ignored and no adapter is created.
        if (aicCardBean.getCate() == null) {
            return;
        }
        bCourseUserData = aicCardBean.getUserData();
        bTvTitle.setText(aicCardBean.getCate().getName());
        bTvTitle.setVisibility(View.VISIBLE);
        // Purchase state and identity from the user data decide VIP access for all locked units.
        isVipUser = BCourseUserUtils.getInstance().isVipRight(aicCardBean.getUserData().getBought(), aicCardBean.getUserData().getIdentity());

        unionBean.clear();
        secIdList.clear();
        listUnit.clear();
        // secIdList covers every section of the category, while listUnit and unionBean hold only
        // the sections in this response.
        sectionTotalSize = aicCardBean.getCate().getItems().size();
        for (int i = 0; i < sectionTotalSize; i++ ){
            secIdList.add(aicCardBean.getCate().getItems().get(i).getSecId());
        }
        for (int i = 0; i < aicCardBean.getSections().size(); i++) {
            listUnit.addAll(aicCardBean.getSections().get(i).getItems());
            secUnitSizeMap.put(aicCardBean.getSections().get(i).getSecId(), aicCardBean.getSections().get(i).getItems().size());
        }
        unionBean.addAll(aicCardBean.getSections());

        // Scrolls to the saved unit and returns its id, which is handed to the adapter.
        String unitId = scrollLastStudyUnit();
        unLockType = aicCardBean.getCate().getUnLockType();
        bAiCourseCardUnionAdapter = new BAiCourseCardUnionAdapter(this, unionBean, unLockType, unitId, new BAiCourseCardUnionAdapter.OnUnionCardClickListener() {
            @Override
            public void clickProxy(int index, int position) {
                // Units whose free value is 2 need a signed-in user. Without one, the login screen
                // opens and nothing else happens.
                if (unionBean.get(index).getItems().get(position).getFree() == 2 && !BCourseUserUtils.getInstance().isLogin()) {
                    toLogin(BCommonTjConstant.LOGIN_SOURCE_CLICK_ITEM);
                    return;
                }

                // A non-VIP user tapping a unit whose unlock status is not 1 gets the cashier for
                // the product in the first page's user data.
                if (!isVipUser && unionBean.get(index).getItems().get(position).getUnlockStatus() != 1) {
                    BUcUiCashierConfig config = new BUcUiCashierConfig.Builder()
                            .withSource(BCommonTjConstant.CASHIER_SOURCE_LEVEL)
                            .withPid(bCourseUserData.getProduct().getPid())
                            .build();
                    BAicCommonSdk.openCashier(BCourseAicListActivity.this, config);
                } else {
                    //跳转关卡页
                    int unitPosition = position;
                    // Finds the section holding the tapped unit by comparing unit ids at the same
                    // position, adding each earlier section's size. For example, with sizes 5 and
                    // 8 and the third unit of the second section tapped: 2 + 5 = 7, its index in
                    // listUnit.
                    for (int i = 0; i < secIdList.size(); i++) {
                        if (unionBean.get(i).getItems().size() > position && unionBean.get(index).getItems().get(position).getUnitId().equals(unionBean.get(i).getItems().get(position).getUnitId())) {
                            secId = secIdList.get(i);
                            break;
                        }
                        unitPosition = unitPosition + secUnitSizeMap.get(secIdList.get(i));
                    }

                    Intent intent = new Intent(BCourseAicListActivity.this, BCourseLevelActivity.class);
                    intent.putExtra("cateId", String.valueOf(cateId));
                    intent.putExtra("secId", unionBean.get(index).getSecId());
                    intent.putExtra("unitId", unionBean.get(index).getItems().get(position).getUnitId());
                    // The lists are sent as Serializable extras so the level screen receives the
                    // units across all loaded sections.
                    intent.putExtra("listUnit", (Serializable) listUnit);
                    intent.putExtra("secIdList", (Serializable) secIdList);
                    intent.putExtra("secUnitSizeMap", (Serializable) secUnitSizeMap);
                    intent.putExtra("unitPosition", unitPosition);
                    intent.putExtra("unLockType", unLockType);
                    startActivity(intent);
                }
            }
        });
        // Installs the rebuilt adapter in place of any previous one. Passing false keeps existing
        // views instead of removing and recycling them first.
        bcRvSubcate.swapAdapter(bAiCourseCardUnionAdapter, false);
    }

    /**
     * Chooses the saved unit, or else the first loaded unit, scrolls the list to it and records
     * its section in secId.
     */
    private String scrollLastStudyUnit() {
        BCourseUnitBean localLastStudyUnit = JsonUtil.fromJson(BCourseSPUtils.getInstance().getString("local_aic_study_progress" + cateId), BCourseUnitBean.class);
        if (localLastStudyUnit == null) {
            // Without saved progress, the first unit of the first section is used, tagged with
            // that section's id so the lookup below finds index 0.
            localLastStudyUnit = unionBean.get(0).getItems().get(0);
            localLastStudyUnit.setSecId(unionBean.get(0).getSecId());
        }
        int index = secIdList.indexOf(localLastStudyUnit.getSecId());
        // A stored section that is missing or beyond the loaded ones cannot be scrolled to, so the
        // first unit is used instead.
        if (index < 0 || index >= unionBean.size()) {
            localLastStudyUnit = unionBean.get(0).getItems().get(0);
            localLastStudyUnit.setSecId(unionBean.get(0).getSecId());
            index = 0;
        }
        // Counts the units before the match. If the unit is absent, position ends at the section's
        // size.
        int position = 0;
        for (BCourseUnitBean unitBean : unionBean.get(index).getItems()) {
            if(localLastStudyUnit.getUnitId().equals(unitBean.getUnitId())) {
                break;
            }
            position++;
        }
        String unitId = localLastStudyUnit.getUnitId();
        int dy = 0;
        // Each full group of four units before the target adds 120 dp of offset. Integer division
        // happens first, so position 9 gives 9/4 = 2, or 240 dp.
        if (position >= 0) {
            if (secIdList.size() > 1) {
                dy = (int) (SizeUtil.dp2px(this, 0f) + position / 4 * SizeUtil.dp2px(this, 120f));
            } else {
                dy = (int) (position / 4 * SizeUtil.dp2px(this, 120f));
            }
        }
        // A negative offset places the section card's top dy pixels above the list top, moving the
        // target unit further into view.
        mLayoutManager.scrollToPositionWithOffset(index, dy * -1);
        secId = localLastStudyUnit.getSecId();

        return unitId;
    }


    private void toLogin(int source) {
        // The listener is created once and reused for later login prompts.
        if (loginListener == null) {
            loginListener = new BUserLoginListener() {

                @Override
                public void loginSuccess(BUcUser param, Map<String, Object> extraData) {
                    // After login, a landPage value in the extra data opens that page in the
                    // landscape browser.
                    if (extraData != null && extraData.containsKey("landPage")) {
                        BUserAppGlobalBrowserUtils.getInstance().from(BCourseAicListActivity.this).setUrl(extraData.get("landPage").toString()).openLandscapeBrowserActivity();
                    }
                }

                @Override
                public void loginFailed(BUcError error, Map<String, Object> extraData) {

                }
            };
        }
        BUcUiSdk.getManager().openLogin(new BUcUiLoginConfig.Builder().source(source)
                .loginTip(BCourseConstant.COURSE_LOGIN_TIPS)
                .build(), loginListener);
    }
}
