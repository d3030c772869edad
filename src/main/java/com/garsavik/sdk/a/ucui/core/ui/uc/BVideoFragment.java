/*
 * Lists the user's purchased video records from a bean passed in the fragment arguments. Tapping
 * an item asks the UI SDK's navigation listener to open that video subcategory. newInstance stores
 * the bean under the "video" key, initView reads it back, and loadVideoRecord binds it to the
 * RecyclerView through the record adapter.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserBuyRecordBean;
import com.garsavik.sdk.a.ucui.core.ui.uc.adapter.BUserBuyRecordAdapter;

import java.util.HashMap;
import java.util.Map;

public class BVideoFragment extends Fragment {

    private Context mContext;
    private RecyclerView bCourseRecord;
    private BUserBuyRecordAdapter bUserBuyRecordAdapter;
    private BUserBuyRecordBean bUserBuyRecordBean;

    public static BVideoFragment newInstance(BUserBuyRecordBean bean) {
        BVideoFragment fragment = new BVideoFragment();
        Bundle args = new Bundle();
        // The bean must be Serializable to travel in the arguments; initView reads it back under
        // the same key.
        args.putSerializable("video", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.buser_fragment_course_record, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        bCourseRecord = v.findViewById(R.id.buser_buy_content);
        // Without arguments the list stays empty, with no layout manager or adapter set.
        if (getArguments() == null) {
            return;
        }
        bUserBuyRecordBean = (BUserBuyRecordBean) getArguments().getSerializable("video");
        loadVideoRecord();

    }

    private void loadVideoRecord() {
        if (bUserBuyRecordBean == null) {
            return;
        }
        bCourseRecord.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the "video" tag together with the bean, and the click callback treats
        // each position as an index into the bean's UI_VIDEO_CATE list.
        bUserBuyRecordAdapter = new BUserBuyRecordAdapter(mContext, "video", bUserBuyRecordBean, new BUserBuyRecordAdapter.OnClickRecordListener() {
            @Override
            public void clickItem(int position) {
                // The navigation params give the content type and the tapped subcategory; if no
                // navigation listener is registered, the tap does nothing.
                Map<String, Object> params = new HashMap<>();
                params.put("contentType", "VIDEO");
                params.put("subcateid", bUserBuyRecordBean.getUI_VIDEO_CATE().get(position).getSubcateid());
                if (BUcUiSdk.getManager().getNavigationListener() != null) {
                    BUcUiSdk.getManager().getNavigationListener().onPageNavigation(requireContext(), params);
                }
            }
        });
        bCourseRecord.setAdapter(bUserBuyRecordAdapter);

    }
}
