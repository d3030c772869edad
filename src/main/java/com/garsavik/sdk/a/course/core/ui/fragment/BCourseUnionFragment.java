/*
 * Shows one course tab as a vertical list, loaded from a POST request keyed by the tab slot given
 * in its arguments. The fragment loads when it becomes visible, or in initView if it is already
 * visible. It shows a loading dialog, checks the response, then builds a BCourseUnionAdapter from
 * the returned items. The first item also supplies a pid, which is written to AppConfig. Each
 * later visit only restores that pid, unless the earlier load never finished, in which case it
 * loads again.
 */
package com.garsavik.sdk.a.course.core.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.course.core.base.BaseFragment;
import com.garsavik.sdk.a.course.core.bean.BCourseSlotBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.ui.adapter.BCourseUnionAdapter;
import com.garsavik.sdk.a.course.core.ui.dialog.BCourseLoadingDialog;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class BCourseUnionFragment extends BaseFragment {

    private ImageView bcIvLocate;
    private RecyclerView bcRvSubcate;

    /**
     * tabSlot, pageBackColor and pageBackImage come from the arguments; pid is filled in only by
     * loadCourseCard.
     */
    private String tabSlot;
    private String pageBackColor;
    private String pageBackImage;
    private String pid;

    //页面加载是否完成
    private boolean isDataLoadCompletely = false;

    private BCourseLoadingDialog loadingDialog;

    /**
     * Set while a request is in flight and cleared in both callbacks, so overlapping visibility
     * events send at most one request.
     */
    private boolean isDataLoading = false;
    private LinearLayoutManager mLayoutManager;

    private BCourseUnionAdapter bCourseUnionAdapter;

    /**
     * The argument keys here must match the ones beforeInitView reads back.
     */
    public static BCourseUnionFragment newInstance(String tabSlot, String pageBackColor, String pageBackImage) {
        Bundle args = new Bundle();
        BCourseUnionFragment fragment = new BCourseUnionFragment();
        args.putString("tabSlot", tabSlot);
        args.putString("pageBackColor", pageBackColor);
        args.putString("pageBackImage", pageBackImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_bcourse_page;
    }

    @Override
    protected void beforeInitView() {
        if (getArguments() != null) {
            tabSlot = getArguments().getString("tabSlot");
            pageBackColor = getArguments().getString("pageBackColor");
            pageBackImage = getArguments().getString("pageBackImage");
        }
    }

    @Override
    protected void initView() {
        bcIvLocate = rootView.findViewById(R.id.bc_iv_locate_up);
        bcRvSubcate = rootView.findViewById(R.id.bc_rv_subcate);

        // 隱藏定位按鈕
        bcIvLocate.setVisibility(View.GONE);

        initRecyclerView();

        // Covers a fragment that is already visible when its views are built; onVisible covers
        // visibility that comes later.
        if (isVisible) {
            if (!isDataLoadCompletely) {
                loadSlotData(tabSlot);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        //清空上个课程分类id
        AppConfig.INSTANCE.setCateId("");
        // An empty tabSlot, or a list that is already loaded, falls to the else branch. That
        // branch writes the stored pid, which is still null if no item was ever loaded.
        if (!TextUtils.isEmpty(tabSlot) && !isDataLoadCompletely) {
            loadSlotData(tabSlot);
        }else {
            AppConfig.INSTANCE.setPid(pid);
        }
    }

    private void initRecyclerView() {

        bcRvSubcate.setHasFixedSize(true);

        // Use a linear layout manager
        mLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        bcRvSubcate.setLayoutManager(mLayoutManager);

    }

    //根据tabSlot获取课程列表
    private void loadSlotData(String slot) {
        
        // Blocks overlapping requests and empty slots.
        if (isDataLoading || TextUtils.isEmpty(slot)) return;
        isDataLoading = true;

        // Only the first call creates and shows the dialog; later calls reuse the same instance
        // without calling show.
        if (loadingDialog == null) {
            loadingDialog = new BCourseLoadingDialog(requireContext());
            loadingDialog.show();
        }

        if (!TextUtils.isEmpty(slot)) {
            Map<String, Object> params = BRequestParamsUtils.getBaseParams(requireContext());
            params.put("vps", 12);
            String paramJson = JsonUtil.toJson(params);
            // The slot is pasted into the path, e.g. slot "abc" gives VD_HOST +
            // "/api/v1/featureV3/abc.json".
            PostRequest<BaseResponse<BCourseSlotBean>> request = BHttpClient.post(BCourseApiConstant.VD_HOST + "/api/v1/featureV3/{tabSlot}.json".replace("{tabSlot}", slot));
            // Tagging the request with this fragment lets onDestroy cancel it through cancelTag.
            request.tag(this).upJson(paramJson).execute(new JsonCallback<BaseResponse<BCourseSlotBean>>() {
                @Override
                public void onSuccess(Response<BaseResponse<BCourseSlotBean>> response) {
                    isDataLoading = false;
                    // Three failure cases dismiss the dialog and show a toast: an unsuccessful
                    // response, a null body, or a non-zero error code. Only an error code of 0
                    // reaches loadCourseCard.
                    if (response.isSuccessful()) {
                        BaseResponse<BCourseSlotBean> baseResponse = response.body();
                        if (baseResponse == null) {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            BToast.makeTextShort(requireContext(), "数据错误，请稍后再试");
                            return;
                        }
                        long errCode = baseResponse.getErrorCode();
                        if (errCode != 0L) {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            BToast.makeTextShort(requireContext(), baseResponse.getErrorMessage());
                            return;
                        }
                        loadCourseCard(baseResponse.getResult());
                    } else {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        BToast.makeTextShort(requireContext(), "数据错误，请稍后再试");
                    }
                }

                @Override
                public void onError(Response<BaseResponse<BCourseSlotBean>> response) {
                    isDataLoading = false;
                    if (loadingDialog != null) loadingDialog.dismiss();
                    BToast.makeTextShort(requireContext(), "数据错误，请稍后再试");
                }
            });
        }

    }

    //全部课程列表
    private void loadCourseCard(BCourseSlotBean slotBean) {

        // Dismissing first means every early return below leaves the dialog closed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        List<BCourseSlotBean.MoreItemsBean> moreItemsBeans = slotBean.getMore_items();

        // An empty or null list returns before isDataLoadCompletely is set, so the next onVisible
        // requests it again.
        if (moreItemsBeans == null || moreItemsBeans.isEmpty()) return;

        // The flag is set before the isAdded check, so a fragment detached at this point does not
        // fetch again, even though it builds no list.
        isDataLoadCompletely = true;

        if (!isAdded() || context == null) {
            BLogger.e("BCourseUnionFragment", "isAdded = " + isAdded() + ", context = " + context);
            return;
        }

        bCourseUnionAdapter = new BCourseUnionAdapter(context, moreItemsBeans, pageBackColor, pageBackImage);
        // With false, existing item views are kept for reuse by the new adapter instead of being
        // removed and recycled.
        bcRvSubcate.swapAdapter(bCourseUnionAdapter, false);

        // The view type of item 0 chooses which nested bean holds the pid: 0 is video subcategory,
        // 1 is audio album, 2 is lesson. Any other type leaves pid unchanged, but it is still
        // written to AppConfig.
        int type = bCourseUnionAdapter.getItemViewType(0);
        if (type == 0) {
            pid = moreItemsBeans.get(0).getData().getVideoSubcate().getPid();
        }else if (type == 1) {
            pid = moreItemsBeans.get(0).getData().getAudioAlbum().getPid();
        }else if (type == 2) {
            pid = moreItemsBeans.get(0).getData().getXtLesson().getPid();
        }
        AppConfig.INSTANCE.setPid(pid);
    }

    @Override
    protected void inVisible() {
        super.inVisible();
        // Glide's memory and disk caches are both cleared each time the tab goes out of view.
        BCourseGlideUtils.clearMemory(context);
        BCourseGlideUtils.clearDiskCache(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this fragment, so its callbacks do not run against
        // a destroyed fragment.
        BHttpClient.getInstance().cancelTag(this);
    }
}
