/*
 * Shows the lessons of one column, identified by zlId, as a four-column grid and pages further
 * lessons in as the user reaches the bottom. initView reads the id and background settings from
 * the intent, sets up the views and calls loadVideoList for the first page. The load-more listener
 * sets loadStatus to 2, raises page and calls loadVideoList again. A first reply fills lessons and
 * builds the adapter in showVideoCard, and later replies append to lessons and refresh it. Tapping
 * a card opens BCourseVideoActivity for video columns and shows a toast for any other media type.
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
import com.garsavik.sdk.a.course.core.bean.BCourseLessonBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.ui.adapter.BLessonCardAdapter;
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

public class BCourseLessonListActivity extends BCourseBaseActivity {
    protected ImageView bcBg;
    protected ImageView bIvBack;
    protected TextView bTvTitle;
    protected RecyclerView bRvComplex;
    protected StatusView statusView;
    protected SmartRefreshLayout contentSmart;
    private BLessonCardAdapter lessonCardAdapter;

    /**
     * Column whose lessons are requested, from the "zlId" extra and 0 when that extra is absent;
     * it is sent as "zlId" in each request.
     */
    protected int zlId;
    /**
     * Items asked per page. A reply with fewer items ends loading.
     */
    private int pageSize = 500;
    /**
     * 1-based page number sent as "p"; the load-more listener is the only place that raises it.
     */
    private int page = 1;
    /**
     * 0 for the first request, 2 once a load-more has started; onSuccess reads it to pick between
     * rebuilding and appending, and nothing resets it.
     */
    private int loadStatus = 0;

    private String pageBackColor, pageBackImage;
    /**
     * First-page result; it supplies the title, the member-free flag and the media type checked on
     * tap.
     */
    private BCourseLessonBean bCourseLessonBean;
    /**
     * All lessons loaded so far, shared by the adapter, by the bean after a later page, and by the
     * extra passed to the player.
     */
    private List<BCourseLessonBean.ItemsBean> lessons = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_bcourse_complex;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // With no intent there is no column id, so the activity closes before touching any view.
        if (intent == null) {
            finish();
            return;
        }
        showLoading();
        zlId = intent.getIntExtra("zlId", 0);
        pageBackColor = intent.getStringExtra("pageBackColor");
        pageBackImage = intent.getStringExtra("pageBackImage");

        //埋点
        Map<String, Object> map = new HashMap<>();
        // Analytics event for showing this column, keyed by its id.
        map.put("zl_id", zlId);
        TaAnalytics.tj("bschool_column_show", map);

        bcBg = findViewById(R.id.bc_iv_bg);
        bIvBack = findViewById(R.id.iv_back);
        bTvTitle = findViewById(R.id.bc_tv_title);
        bRvComplex = findViewById(R.id.bc_rv_complex);
        contentSmart = findViewById(R.id.bc_refresh);
        // The image wins only if given and neither AppConfig user system is active; otherwise a
        // non-empty colour is applied, which must parse with Color.parseColor (for example
        // "#RRGGBB") or that call throws IllegalArgumentException.
        if (!TextUtils.isEmpty(pageBackImage) && !AppConfig.INSTANCE.isAligenieUserSystem() && !AppConfig.INSTANCE.isXdUserSystem()) {
            BCourseGlideUtils.Builder.loadImage(this, pageBackImage, bcBg).setPlaceholder(0).setErrorImage(0).build();
        } else if (!TextUtils.isEmpty(pageBackColor)) {
            bcBg.setBackgroundColor(Color.parseColor(pageBackColor));
        }
        // The error layout's retry button calls loadVideoList again with the current page and
        // loadStatus, and its back button closes the screen.
        statusView = StatusView.init(this, R.id.bc_layout_root);
        statusView.setErrorView(R.layout.layout_bcourse_error);
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {

            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

        // Pull-to-refresh is disabled, so the footer is the only trigger for another request, and
        // it stays idle while the grid does not fill the screen.
        contentSmart.setFooterHeight(55f);
        contentSmart.setRefreshFooter(new BCourseLoadMoreFooter(this));
        contentSmart.setEnableRefresh(false);
        contentSmart.setEnableLoadMoreWhenContentNotFull(false);
        contentSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Set before sending so the reply takes the later-page branch and the footer's
                // spinner is finished.
                loadStatus = 2;
                // The reply's items are appended to those already shown.
                page++;
                loadVideoList();
            }
        });
        // Four lesson cards per row.
        bRvComplex.setLayoutManager(new GridLayoutManager(this, 4));
        bRvComplex.setNestedScrollingEnabled(false);
        loadVideoList();
    }

    /**
     * Posts the base parameters with zlId, page and page size (sent here as "vps") as JSON, then
     * updates the list or the error view from the callback.
     */
    private void loadVideoList() {
        Map<String, Object> map = BRequestParamsUtils.getBaseParams(this);
        map.put("zlId", zlId);
        map.put("p", page);
        map.put("vps", pageSize);
        String json = JsonUtil.toJson(map);
        PostRequest postRequest = BHttpClient.post(BCourseApiConstant.VD_HOST + "/xtapi/zhuanlan/detailV2");
        postRequest.upJson(json);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseLessonBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseLessonBean>> response) {
                // Only a load-more started the footer spinner, so only then is it stopped, marked
                // failed when the HTTP response was not successful.
                if (loadStatus == 2) {
                    contentSmart.finishLoadMore(response.isSuccessful());
                }
                if (response.isSuccessful()) {
                    BaseResponse<BCourseLessonBean> baseResponse = response.body();
                    if (baseResponse == null) {
                        dismissLoading();
                        statusView.showErrorView();
                        return;
                    }
                    // Besides the error view, a non-zero error code also shows the server's error
                    // message as a short toast.
                    if (baseResponse.getErrorCode() != 0) {
                        dismissLoading();
                        statusView.showErrorView();
                        BToast.makeTextShort(BCourseLessonListActivity.this, baseResponse.getErrorMessage());
                        return;
                    }
                    statusView.showContentView();
                    dismissLoading();

                    //当接口返回数据少于pageSize数量，停止加载更多
                    if (baseResponse.getResult() != null && pageSize > baseResponse.getResult().getItems().size()) {
                        contentSmart.finishLoadMoreWithNoMoreData();
                    }
                    // First reply: keep it as the page bean, rebuild lessons from its items, and
                    // create the adapter.
                    if (baseResponse.getResult() != null && loadStatus == 0) {
                        bCourseLessonBean = baseResponse.getResult();
                        lessons.clear();
                        lessons.addAll(baseResponse.getResult().getItems());
                        showVideoCard();
                    } else {
                        // Later pages: append to lessons, point the bean at that list, and have
                        // the existing adapter redraw.
                        if (bCourseLessonBean != null && baseResponse.getResult() != null && loadStatus == 2) {
                            lessons.addAll(baseResponse.getResult().getItems());
                            bCourseLessonBean.setItems(lessons);
                            if (lessonCardAdapter != null) {
                                lessonCardAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseLessonBean>> response) {
                // Network or parse failure: the spinner is dismissed and the error view with retry
                // is shown.
                dismissLoading();
                statusView.showErrorView();
            }
        });
    }

    /**
     * Requires bCourseLessonBean from the first page; sets the title and builds a fresh adapter
     * over lessons.
     */
    private void showVideoCard() {
        bTvTitle.setVisibility(View.VISIBLE);
        bTvTitle.setText(bCourseLessonBean.getTitle());
        lessonCardAdapter = new BLessonCardAdapter(BCourseLessonListActivity.this, lessons, bCourseLessonBean.getMemberFree(),
                new BLessonCardAdapter.OnLessonCardClickListener() {

                    @Override
                    public void clickItem(int position) {
                        // Only the media type "VIDEO" opens the player; any other value shows a
                        // long toast and nothing opens.
                        if (bCourseLessonBean.getMediaType().equals("VIDEO")) {
                            Intent intent = new Intent(BCourseLessonListActivity.this, BCourseVideoActivity.class);
                            // The player receives the full lesson list, the tapped index, the
                            // column id, a "lesson" type tag and the member-free flag.
                            intent.putExtra("lesson_key_data", (Serializable) lessons);
                            intent.putExtra("video_key_index", position);
                            intent.putExtra("video_key_subcate_id", zlId);
                            intent.putExtra("video_type", "lesson");
                            intent.putExtra("memberFree", bCourseLessonBean.getMemberFree());
                            startActivity(intent);
                        } else {
                            BToast.makeTextLong(BCourseLessonListActivity.this, "暂不支持，请前往示例应用");
                        }
                    }
                });
        bRvComplex.setAdapter(lessonCardAdapter);
        dismissLoading();
    }
}
