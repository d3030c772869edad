/*
 * Shows the user's purchase records as five tabs: bundles, interactive courses, column courses,
 * videos and audio. initView finds the tab strip and ViewPager, then loadRecordData posts the base
 * parameters to the purchase-record endpoint. On a usable reply the result is stored and initData
 * builds one child fragment per tab from that same bean, then binds them to the pager and the
 * SlidingTabLayout.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserBuyRecordBean;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 购买记录Fragment
 */
public class BUserBuyRecordFragment extends Fragment {

    private Context mContext;
    private SlidingTabLayout bRecordTabs;
    private ViewPager bRecordViewPager;

    /**
     * Replaced by a new list on every initData; it is kept in the same order as titles (bundle,
     * interactive, column, video, audio), and both are passed to the pager adapter together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Five titles; initData also uses this count as the pager's offscreen page limit.
     */
    private String[] titles = {"组合包", "互动课", "专栏课", "视频", "音频",};

    private BUserTabFragmentPagerAdapter fragmentPagerAdapter;
    private BUserBuyRecordBean bUserBuyRecordBean;

    public static BUserBuyRecordFragment newInstance() {
        BUserBuyRecordFragment buyRecordFragment = new BUserBuyRecordFragment();
        return buyRecordFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buser_fragment_buy_record, container, false);
        initView(view);
        return view;
    }

    protected void initView(View v) {
        bRecordTabs = (SlidingTabLayout) v.findViewById(R.id.buc_record_tabs);
        bRecordViewPager = (ViewPager) v.findViewById(R.id.buc_record_vp);
        loadRecordData();
    }

    /**
     * 加载数据
     */
    private void loadRecordData() {
        Map<String, Object> map = ParamsUtils.getBaseRequestParams(requireContext());
        String jsonString = JsonUtil.toJson(map);

        PostRequest<BaseResponse<BUserBuyRecordBean>> post = BHttpClient.post(BUserConstant.DATA_HOST_VD + BUserConstant.USER_BUY_RECORD);
        post.upJson(jsonString);
        post.execute(new JsonCallback<BaseResponse<BUserBuyRecordBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BUserBuyRecordBean>> baseResponse) {
                // The reply can arrive after the fragment has been detached; returning here keeps
                // requireContext, which throws when the fragment is not attached, from being
                // reached.
                if (!isAdded()) {
                    return;
                }
                if (baseResponse.isSuccessful()) {
                    BaseResponse<BUserBuyRecordBean> base = baseResponse.body();
                    // A null body or a non-zero error code stops here with a toast, so initData
                    // runs only after a zero error code; the result itself is not checked and
                    // reaches the child fragments as it is.
                    if (base == null) {
                        BToast.makeTextShort(requireContext(), "数据错误，请稍后再试");
                        return;
                    } else if (base.getErrorCode() != 0) {
                        BToast.makeTextShort(requireContext(), base.getErrorMessage());
                        return;
                    }

                    bUserBuyRecordBean = base.getResult();
                    initData();
                }
            }

            @Override
            public void onError(Response<BaseResponse<BUserBuyRecordBean>> response) {
                super.onError(response);
            }
        });
    }


    private void initData() {
        if (!isAdded()) {
            return;
        }
        // All five child fragments receive the same record bean, added in the order of titles.
        fragments = new ArrayList<>();
        fragments.add(BGroupFragment.newInstance(bUserBuyRecordBean));
        fragments.add(BCourseFragment.newInstance(bUserBuyRecordBean));
        fragments.add(BLessonFragment.newInstance(bUserBuyRecordBean));
        fragments.add(BVideoFragment.newInstance(bUserBuyRecordBean));
        fragments.add(BAudioFragment.newInstance(bUserBuyRecordBean));

        // The first load creates the adapter on the child fragment manager; later loads reuse the
        // pager's existing adapter and hand it the new fragments through updateFragments instead
        // of setting a new adapter.
        if (bRecordViewPager.getAdapter() == null) {
            fragmentPagerAdapter = new
                    BUserTabFragmentPagerAdapter(getChildFragmentManager(),
                    fragments, titles);
            bRecordViewPager.setAdapter(fragmentPagerAdapter);
        } else {
            fragmentPagerAdapter = (BUserTabFragmentPagerAdapter) bRecordViewPager.getAdapter();
            fragmentPagerAdapter.updateFragments(fragments);
        }
        // A limit of 5 with five pages keeps every tab's fragment alive once it has been created,
        // so switching tabs does not destroy them.
        bRecordViewPager.setOffscreenPageLimit(titles.length);
        // Comes after the adapter is set, because the tab strip builds its tabs from the pager's
        // adapter.
        bRecordTabs.setViewPager(bRecordViewPager);

        bRecordViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

}
