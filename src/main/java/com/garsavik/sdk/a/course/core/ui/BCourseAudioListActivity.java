/*
 * Shows one audio album's items as a four-column grid and fetches further pages as the user
 * scrolls to the bottom. initView reads the album id and background settings from the launching
 * intent, wires the views, then calls loadAudioList for page 1. The load-more listener raises page
 * and calls loadAudioList again. A first reply replaces the list and builds the adapter through
 * showVideoCard, and later replies append to the shared audios list and refresh that adapter.
 * Tapping a card opens BCourseAudioActivity with the whole list and the chosen position.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioBean;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioListBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.ui.adapter.BAudioCardAdapter;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.course.core.view.smart.BCourseLoadMoreFooter;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusView;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusViewConvertListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCourseAudioListActivity extends BCourseBaseActivity {
    protected ImageView bcBg;
    protected ImageView bIvBack;
    protected TextView bTvTitle;
    protected RecyclerView bRvComplex;
    protected StatusView statusView;
    protected SmartRefreshLayout contentSmart;
    private BAudioCardAdapter audioCardAdapter;

    /**
     * Album whose items are requested, read from the "albumId" extra; it is 0 when the extra is
     * absent.
     */
    protected int albumId;
    /**
     * 1-based page number sent as "p"; only the load-more listener increments it.
     */
    private int page = 1;
    /**
     * Items asked per page, sent as "ps"; a page shorter than this tells the footer there is
     * nothing more to fetch.
     */
    private int pageSize = 20;
    /**
     * 0 while the first page is loading, set to 2 by the load-more listener; onSuccess reads it to
     * choose between replacing and appending the list, and nothing sets it back.
     */
    private int loadStatus = 0;

    private String pageBackColor, pageBackImage;
    /**
     * Result of the first page; its album supplies the title, the member-free flag and the extra
     * passed on tap.
     */
    private BCourseAudioListBean bCourseAudioBean;
    /**
     * Items shown so far across all pages: cleared on the first load, appended to on each later
     * page, and handed whole to the adapter and to the player activity.
     */
    private List<BCourseAudioBean.ItemsBean> audios = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_bcourse_complex;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without an intent there is no album id, so the screen closes before any view or request
        // is set up.
        if (intent == null) {
            finish();
            return;
        }
        showLoading();
        albumId = intent.getIntExtra("albumId", 0);
        pageBackColor = intent.getStringExtra("pageBackColor");
        pageBackImage = intent.getStringExtra("pageBackImage");

        //埋点
        Map<String, Object> map = new HashMap<>();
        // Analytics: records that this album's page was shown, keyed by its id.
        map.put("subcate_id", albumId);
        TaAnalytics.tj("baudioSubcate_show", map);

        bcBg = findViewById(R.id.bc_iv_bg);
        bIvBack = findViewById(R.id.iv_back);
        bTvTitle = findViewById(R.id.bc_tv_title);
        bRvComplex = findViewById(R.id.bc_rv_complex);
        contentSmart = findViewById(R.id.bc_refresh);
        // A background image is used only when one is given and neither of the two AppConfig user
        // systems is active; otherwise a non-empty colour string is applied, which must be a form
        // Color.parseColor accepts, such as "#RRGGBB", or that call throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(pageBackImage) && !AppConfig.INSTANCE.isAligenieUserSystem() && !AppConfig.INSTANCE.isXdUserSystem()) {
            BCourseGlideUtils.Builder.loadImage(this, pageBackImage, bcBg).setPlaceholder(0).setErrorImage(0).build();
        } else if (!TextUtils.isEmpty(pageBackColor)) {
            bcBg.setBackgroundColor(Color.parseColor(pageBackColor));
        }
        // The status view over the root layout switches between content and the error layout; its
        // retry button reruns loadAudioList with the current page and loadStatus.
        statusView = StatusView.init(this, R.id.bc_layout_root);
        statusView.setErrorView(R.layout.layout_bcourse_error);
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {

            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAudioList();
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

        bIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh is off, so the footer's load-more is the only way to fetch again, and it
        // does not fire while the items don't fill the screen.
        contentSmart.setFooterHeight(55f);
        contentSmart.setRefreshFooter(new BCourseLoadMoreFooter(this));
        contentSmart.setEnableRefresh(false);
        contentSmart.setEnableLoadMoreWhenContentNotFull(false);
        contentSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marked before the request is sent so onSuccess appends instead of replacing, and
                // finishes the footer's spinner.
                loadStatus = 2;
                page++;
                loadAudioList();
            }
        });
        bRvComplex.setLayoutManager(new GridLayoutManager(this, 4));
        bRvComplex.setNestedScrollingEnabled(false);
        loadAudioList();
    }

    /**
     * Posts the base parameters plus page, page size and album id as JSON; the callback ends the
     * footer spinner, shows the error view for a missing body or a non-zero error code, or
     * otherwise updates the list.
     */
    private void loadAudioList() {
        Map<String, Object> map = BRequestParamsUtils.getBaseParams(this);
        map.put("p", page);
        map.put("ps", pageSize);
        map.put("albumId", albumId);
        String json = JsonUtil.toJson(map);
        PostRequest postRequest = BHttpClient.post(BCourseApiConstant.VD_HOST + "/audioapi/albumItemsV2");
        postRequest.upJson(json);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseAudioListBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseAudioListBean>> response) {
                // The footer spinner runs only for load-more requests, so only those are finished
                // here, flagged as failed when the HTTP response was not successful.
                if (loadStatus == 2) {
                    contentSmart.finishLoadMore(response.isSuccessful());
                }
                if (response.isSuccessful()) {
                    BaseResponse<BCourseAudioListBean> baseResponse = response.body();
                    if (baseResponse == null) {
                        dismissLoading();
                        statusView.showErrorView();
                        return;
                    }
                    if (baseResponse.getErrorCode() != 0) {
                        dismissLoading();
                        statusView.showErrorView();
                        return;
                    }
                    // Example: with pageSize 20, a reply of 7 items makes 20 > 7 true and the
                    // footer stops offering more; exactly 20 items leaves it on, so the next page
                    // may come back empty.
                    if (baseResponse.getResult() != null && pageSize > baseResponse.getResult().getItems().size()) {
                        contentSmart.finishLoadMoreWithNoMoreData();
                    }
                    statusView.showContentView();
                    dismissLoading();
                    // First load: the reply becomes the page bean, the list is rebuilt from its
                    // items, and the adapter is created.
                    if (baseResponse.getResult() != null && loadStatus == 0) {
                        bCourseAudioBean = baseResponse.getResult();
                        audios.clear();
                        audios.addAll(baseResponse.getResult().getItems());
                        showVideoCard();
                    } else {
                        // Later pages: new items go to the end of audios, the bean is pointed at
                        // that list, and the existing adapter redraws.
                        if (bCourseAudioBean != null && baseResponse.getResult() != null && loadStatus == 2) {
                            audios.addAll(baseResponse.getResult().getItems());
                            bCourseAudioBean.setItems(audios);
                            if (audioCardAdapter != null) {
                                audioCardAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseAudioListBean>> response) {
                // On a network or parse failure the spinner goes away and the error view, with its
                // retry button, takes the screen.
                dismissLoading();
                statusView.showErrorView();
            }
        });
    }

    /**
     * Needs bCourseAudioBean set with an album; it sets the title and creates a new adapter over
     * audios, so it is only called once the first page has arrived.
     */
    private void showVideoCard() {
        bTvTitle.setVisibility(View.VISIBLE);
        bTvTitle.setText(bCourseAudioBean.getAlbum().getTitle());
        audioCardAdapter = new BAudioCardAdapter(BCourseAudioListActivity.this, audios, bCourseAudioBean.getAlbum().getMemberFree(),
                new BAudioCardAdapter.OnAudioCardClickListener() {

                    @Override
                    public void clickItem(int position) {
                        // The player gets the whole item list as a Serializable extra plus the
                        // tapped position, so it can move between items; the cast holds because
                        // audios is an ArrayList.
                        Intent intent = new Intent(BCourseAudioListActivity.this, BCourseAudioActivity.class);
                        intent.putExtra("index", position);
                        intent.putExtra("subcateId", albumId);
                        intent.putExtra("albumBean", (Serializable) audios);
                        intent.putExtra("channelBean", bCourseAudioBean.getAlbum());
                        startActivity(intent);
                    }
                });
        bRvComplex.setAdapter(audioCardAdapter);
        dismissLoading();
    }
}
