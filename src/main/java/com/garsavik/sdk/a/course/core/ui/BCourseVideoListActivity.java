/*
 * Shows one subcategory's videos as a four-column grid, fetching them page by page from a POST
 * endpoint and opening the video player when a card is tapped. initView reads the subcategory and
 * page styling from the launching Intent, wires the status, back and load-more views, then makes
 * the first request. Each response either replaces the list on a first load or appends to it after
 * a load-more, with loadStatus telling the two apart. The list, the response bean and the adapter
 * are shared between the request callback and the click handler.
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
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.BCourseVideoBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.ui.adapter.BVideoCardAdapter;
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

/**
 * Description:视频列表页
 */
public class BCourseVideoListActivity extends BCourseBaseActivity {

    /**
     * One-based page number sent as "p"; the load-more listener increments it before each request.
     */
    private int page = 1;
    /**
     * Page size sent as "vps"; a reply with fewer items than this marks the end of the list.
     */
    private int pageSize = 20;
    /**
     * 0 means the next reply replaces the list, and 2 means it is appended after a load-more; the
     * load-more listener sets it to 2.
     */
    private int loadStatus = 0;

    protected ImageView bcBg;
    protected StatusView statusView;
    protected SmartRefreshLayout contentSmart;
    protected RecyclerView bRvComplex;
    protected ImageView bIvBack;
    protected TextView bTvTitle;

    /**
     * The list the grid adapter is built from and that is passed to the player; appended pages are
     * added to it in place.
     */
    private List<BCourseVideoBean.ItemsBean> videos = new ArrayList<>();
    private BVideoCardAdapter videoCardAdapter;
    protected int subcateId;
    private String pageBackColor;
    private String pageBackImage;
    /**
     * Response of the last first-page load; appended pages only update the grid once it is set.
     */
    private BCourseVideoBean bCourseVideoBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_bcourse_complex;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without a launching Intent there is no subcategory to load, so the page closes.
        if (intent == null) {
            finish();
            return;
        }
        showLoading();
        // Defaults to 0 when the extra is missing, and that value is still sent to the server.
        subcateId = intent.getIntExtra("subcateId", 0);
        pageBackColor = intent.getStringExtra("pageBackColor");
        pageBackImage = intent.getStringExtra("pageBackImage");

        Map<String, Object> analyticsMap = new HashMap<>();
        analyticsMap.put("subcate_id", subcateId);
        TaAnalytics.tj("bvideoSubcate_show", analyticsMap);

        bcBg = findViewById(R.id.bc_iv_bg);
        bIvBack = findViewById(R.id.iv_back);
        bTvTitle = findViewById(R.id.bc_tv_title);
        bRvComplex = findViewById(R.id.bc_rv_complex);
        contentSmart = findViewById(R.id.bc_refresh);

        // The background image is skipped for the two user systems checked here; the colour is
        // applied only when no image is used.
        if (!TextUtils.isEmpty(pageBackImage) && !AppConfig.INSTANCE.isAligenieUserSystem() && !AppConfig.INSTANCE.isXdUserSystem()) {
            BCourseGlideUtils.Builder
                    .loadImage(this, pageBackImage, bcBg)
                    .setPlaceholder(0)
                    .setErrorImage(0)
                    .build();
        } else if (!TextUtils.isEmpty(pageBackColor)) {
            // The colour must be a string Color.parseColor accepts, such as "#RRGGBB", or this
            // throws.
            bcBg.setBackgroundColor(Color.parseColor(pageBackColor));
        }


        statusView = StatusView.init(this, R.id.bc_layout_root);
        statusView.setErrorView(R.layout.layout_bcourse_error);
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry repeats the request with the current page and loadStatus
                        // unchanged.
                        loadVideoList();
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

        contentSmart.setFooterHeight(55f);
        contentSmart.setRefreshFooter(new BCourseLoadMoreFooter(this));
        // Pull-to-refresh is off, so the footer's load-more is the only gesture that fetches data.
        contentSmart.setEnableRefresh(false);
        // Load-more cannot fire while the first page does not fill the screen.
        contentSmart.setEnableLoadMoreWhenContentNotFull(false);
        contentSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadStatus = 2;
                page++;
                loadVideoList();
            }
        });

        bRvComplex.setLayoutManager(new GridLayoutManager(this, 4));
        bRvComplex.setNestedScrollingEnabled(false);

        loadVideoList();
    }

    private void loadVideoList() {
        Map<String, Object> params = BRequestParamsUtils.getBaseParams(this);

        params.put("p", page);
        params.put("vps", pageSize);
        params.put("subcateId", subcateId);
        String json = JsonUtil.toJson(params);

        PostRequest request = BHttpClient.post(BCourseApiConstant.VD_HOST + "/api/v1/bv/videoV2");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BCourseVideoBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseVideoBean>> response) {

                // The footer is closed before any early return below, so it stops spinning even
                // when the body is missing or carries an error code.
                if (loadStatus == 2) {
                    contentSmart.finishLoadMore(response.isSuccessful());
                }

                if (response.isSuccessful()) {

                    BaseResponse<BCourseVideoBean> body = response.body();
                    if (body == null) {
                        dismissLoading();
                        statusView.showErrorView();
                        return;
                    }

                    if (body.getErrorCode() != 0) {
                        dismissLoading();
                        BToast.makeTextShort(BCourseVideoListActivity.this, body.getErrorMessage());
                        statusView.showErrorView();
                        return;
                    }

                    dismissLoading();
                    statusView.showContentView();

                    // Example: 20 are requested and 13 come back, so the footer switches to its
                    // no-more-data state.
                    if (body.getResult() != null && pageSize > body.getResult().getItems().size()){
                        contentSmart.finishLoadMoreWithNoMoreData();
                    }

                    if (body.getResult() != null && loadStatus == 0) {
                        bCourseVideoBean = body.getResult();
                        videos.clear();
                        videos.addAll(body.getResult().getItems());
                        showVideoCard();
                    } else if (bCourseVideoBean != null) {
                        if (body.getResult() != null && loadStatus == 2) {
                            videos.addAll(body.getResult().getItems());
                            // Keeps the stored bean's items in step with the grid's list, which
                            // the next player launch uses.
                            bCourseVideoBean.setItems(videos);
                            if (videoCardAdapter != null) {
                                videoCardAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseVideoBean>> response) {
                dismissLoading();
                statusView.showErrorView();
            }
        });
    }

    /**
     * This runs once per first-page load. It also dismisses the loading indicator.
     */
    private void showVideoCard() {
        bTvTitle.setVisibility(View.VISIBLE);
        bTvTitle.setText(bCourseVideoBean.getSubcatename2());

        videoCardAdapter = new BVideoCardAdapter(this, videos, bCourseVideoBean.getMemberFree(), new BVideoCardAdapter.OnVideoCardClickListener() {
            @Override
            public void clickItem(int position) {
                Intent videoIntent = new Intent(BCourseVideoListActivity.this, BCourseVideoActivity.class);
                // The whole current list goes to the player, so it can move to neighbouring videos
                // from the tapped index.
                videoIntent.putExtra("video_key_data", (Serializable) videos);
                videoIntent.putExtra("video_key_index", position);
                videoIntent.putExtra("video_key_subcate_id", subcateId);
                videoIntent.putExtra("video_type", "video");
                videoIntent.putExtra("memberFree", bCourseVideoBean.getMemberFree());
                startActivity(videoIntent);
            }
        });
        bRvComplex.setAdapter(videoCardAdapter);
        dismissLoading();
    }
}
