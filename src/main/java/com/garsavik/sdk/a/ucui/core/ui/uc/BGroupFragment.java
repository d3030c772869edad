/*
 * Lists group-purchase records from the "group" argument. A tap opens BUserGroupListActivity for
 * that group instead of using the SDK navigation listener. The lifecycle is the same as the other
 * record fragments: newInstance sets the argument, onCreateView inflates the view, initView reads
 * the bean, and loadGroupRecord builds the adapter.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserBuyRecordBean;
import com.garsavik.sdk.a.ucui.core.ui.uc.adapter.BUserBuyRecordAdapter;

import java.io.Serializable;

public class BGroupFragment extends Fragment {

    private Context mContext;

    private BUserBuyRecordAdapter bUserBuyRecordAdapter;
    private RecyclerView bCourseRecord;

    private BUserBuyRecordBean bUserBuyRecordBean;

    public static BGroupFragment newInstance(BUserBuyRecordBean group) {
        BGroupFragment bGroupFragment = new BGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        bGroupFragment.setArguments(bundle);
        return bGroupFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.buser_fragment_course_record, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        bCourseRecord = view.findViewById(R.id.buser_buy_content);
        if(getArguments() == null) return;
        // This is null if the argument is missing or is not a bean. loadGroupRecord then returns
        // early and no adapter is set.
        bUserBuyRecordBean = (BUserBuyRecordBean) getArguments().getSerializable("group");

        loadGroupRecord();
    }

    private void loadGroupRecord() {
        if(bUserBuyRecordBean == null) return;
        //拼团课
        bCourseRecord.setLayoutManager(new LinearLayoutManager(mContext));
        bUserBuyRecordAdapter = new BUserBuyRecordAdapter(mContext, "group", bUserBuyRecordBean, new BUserBuyRecordAdapter.OnClickRecordListener() {
            @Override
            public void clickItem(int position) {
                Intent intent = new Intent(requireContext(), BUserGroupListActivity.class);
                // The cast picks the Serializable putExtra overload. If the element type does not
                // implement Serializable, this throws ClassCastException at tap time.
                intent.putExtra("group", (Serializable) bUserBuyRecordBean.getUI_GOODS_GROUP().get(position));
                // requireContext() throws IllegalStateException if the fragment has been detached
                // by the time the tap is handled.
                requireContext().startActivity(intent);
            }
        });

        bCourseRecord.setAdapter(bUserBuyRecordAdapter);
    }
}
