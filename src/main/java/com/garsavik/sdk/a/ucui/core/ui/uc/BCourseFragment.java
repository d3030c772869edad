/*
 * Shows the AI-lesson and U3D-lesson purchase records together as one list, and maps a tapped row
 * to navigation parameters. The bean comes from the "aiCourse" argument. loadCourseRecord builds a
 * merged list, writes it back into the bean as its AIC lesson list, and hands the bean to the
 * adapter. The click handler then reads that rewritten list by position and sends contentType plus
 * cateId to the SDK manager's navigation listener.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCourseFragment extends Fragment {

    private Context mContext;

    private BUserBuyRecordAdapter bUserBuyRecordAdapter;
    private RecyclerView bCourseRecord;

    private BUserBuyRecordBean bUserBuyRecordBean;
    /**
     * Holds the merged AI + U3D entries. It is installed as the bean's AIC lesson list, so the
     * bean and this field share one list afterwards.
     */
    private List<BUserBuyRecordBean.UILESSONBean> buyCourses = new ArrayList<>();

    public static BCourseFragment newInstance(BUserBuyRecordBean aiCourse) {
        BCourseFragment bCourseFragment = new BCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("aiCourse", aiCourse);
        bCourseFragment.setArguments(bundle);
        return bCourseFragment;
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
        this.initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        bCourseRecord = view.findViewById(R.id.buser_buy_content);
        if(getArguments() == null) return;
        bUserBuyRecordBean = (BUserBuyRecordBean) getArguments().getSerializable("aiCourse");

        loadCourseRecord();
    }

    private void loadCourseRecord() {
        if(bUserBuyRecordBean == null) return;
        //AI课与U3D课合并展示
        try {
            // The list is cleared before it is refilled, so entries do not pile up if it is built
            // again.
            buyCourses.clear();
            if (bUserBuyRecordBean.getUI_AIC_LESSON() != null && bUserBuyRecordBean.getUI_AIC_LESSON().size() > 0) {
                buyCourses.addAll(bUserBuyRecordBean.getUI_AIC_LESSON());
            }
            if (bUserBuyRecordBean.getUI_LESSON() != null && bUserBuyRecordBean.getUI_LESSON().size() > 0) {
                for (int i = 0; i < bUserBuyRecordBean.getUI_LESSON().size(); i++) {
                    // Only U3D entries from UI_LESSON are added. For example, AIC [a1, a2] and
                    // LESSON [v1 VIDEO, u1 U3D] give [a1, a2, u1]. An entry with a null media type
                    // throws here; the catch stops the merge, but the adapter is still set up
                    // below.
                    if (bUserBuyRecordBean.getUI_LESSON().get(i).getMediaType().equals("U3D")) {
                        buyCourses.add(bUserBuyRecordBean.getUI_LESSON().get(i));
                    }
                }
            }
            // The original AIC list object is emptied and replaced with the merged one, so every
            // later getUI_AIC_LESSON() call, including the one in the click handler, sees the
            // merged entries.
            if (bUserBuyRecordBean.getUI_AIC_LESSON() != null) {
                bUserBuyRecordBean.getUI_AIC_LESSON().clear();
            }
            bUserBuyRecordBean.setUI_AIC_LESSON(buyCourses);
        }catch (Exception e){
            e.printStackTrace();
        }

        bCourseRecord.setLayoutManager(new LinearLayoutManager(mContext));
        bUserBuyRecordAdapter = new BUserBuyRecordAdapter(mContext, "aiCourse", bUserBuyRecordBean
                , new BUserBuyRecordAdapter.OnClickRecordListener() {
            @Override
            public void clickItem(int position) {
                Map<String, Object> params = new HashMap<>();
                // A U3D row takes its cateId from getInteractLesson() and is sent as LESSON_U3D.
                // Any other row is treated as an AI lesson and uses getAicLesson().
                if(bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getMediaType().equals("U3D")){
                    params.put("contentType", "LESSON_U3D");
                    params.put("cateId", bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getInteractLesson().getResourceId());
                }else{
                    params.put("contentType", "AIC_LESSON");
                    params.put("cateId", bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getAicLesson().getResourceId());
                }

                if(BUcUiSdk.getManager().getNavigationListener() != null) {
                    BUcUiSdk.getManager().getNavigationListener().onPageNavigation(requireContext(), params);
                }
            }
        });

        bCourseRecord.setAdapter(bUserBuyRecordAdapter);
    }
}
