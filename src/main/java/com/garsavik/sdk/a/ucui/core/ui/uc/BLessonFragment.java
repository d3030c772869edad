/*
 * Shows only the video and audio lessons from the "lessons" argument. It filters the bean's
 * UI_LESSON list in place before building the adapter. A video row navigates through the SDK
 * navigation listener with contentType LESSON_VIDEO and the lesson id as zlId. An audio row shows
 * a long toast and does not navigate.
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

import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserBuyRecordBean;
import com.garsavik.sdk.a.ucui.core.ui.uc.adapter.BUserBuyRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLessonFragment extends Fragment {

    private Context mContext;

    private BUserBuyRecordAdapter bUserBuyRecordAdapter;
    private RecyclerView bCourseRecord;

    private BUserBuyRecordBean bUserBuyRecordBean;
    /**
     * Replaced with a fresh list each time loadLessonRecord runs, and then installed as the bean's
     * UI_LESSON.
     */
    private List<BUserBuyRecordBean.UILESSONBean> buyCourses = new ArrayList<>();

    public static BLessonFragment newInstance(BUserBuyRecordBean lessons) {
        BLessonFragment bLessonFragment = new BLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lessons", lessons);
        bLessonFragment.setArguments(bundle);
        return bLessonFragment;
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
        bUserBuyRecordBean = (BUserBuyRecordBean) getArguments().getSerializable("lessons");

        loadLessonRecord();
    }

    private void loadLessonRecord() {
        if(bUserBuyRecordBean == null) return;
        //只保留视频课和音频课
        try {
            // A new list is used because the bean's current UI_LESSON is cleared below. Reusing it
            // would clear the filtered result too.
            buyCourses = new ArrayList<>();
            if (bUserBuyRecordBean.getUI_LESSON() != null && bUserBuyRecordBean.getUI_LESSON().size() > 0) {
                for (int i = 0; i < bUserBuyRecordBean.getUI_LESSON().size(); i++) {
                    // Keeps VIDEO and AUDIO entries and drops the rest. For example, [v1 VIDEO, u1
                    // U3D, a1 AUDIO] becomes [v1, a1]. An entry with a null media type throws, and
                    // the catch leaves the bean's list unfiltered.
                    if (bUserBuyRecordBean.getUI_LESSON().get(i).getMediaType().equals("VIDEO")
                            || bUserBuyRecordBean.getUI_LESSON().get(i).getMediaType().equals("AUDIO")) {
                        buyCourses.add(bUserBuyRecordBean.getUI_LESSON().get(i));
                    }
                }
            }
            // If UI_LESSON is null, this throws NullPointerException. The catch leaves the list
            // null, and the adapter is still created with the bean.
            bUserBuyRecordBean.getUI_LESSON().clear();
            bUserBuyRecordBean.setUI_LESSON(buyCourses);
        }catch (Exception e){
            e.printStackTrace();
        }

        bCourseRecord.setLayoutManager(new LinearLayoutManager(mContext));
        bUserBuyRecordAdapter = new BUserBuyRecordAdapter(mContext, "lessons", bUserBuyRecordBean, new BUserBuyRecordAdapter.OnClickRecordListener() {
            @Override
            public void clickItem(int position) {
                Map<String, Object> params = new HashMap<>();
                // contentType is set only for VIDEO or AUDIO, which is all the filter keeps. zlId
                // is added in every case.
                if(bUserBuyRecordBean.getUI_LESSON().get(position).getMediaType().equals("VIDEO")){
                    params.put("contentType", "LESSON_VIDEO");
                }else if(bUserBuyRecordBean.getUI_LESSON().get(position).getMediaType().equals("AUDIO")){
                    params.put("contentType", "LESSON_AUDIO");
                }
                params.put("zlId", bUserBuyRecordBean.getUI_LESSON().get(position).getId());

                // Audio rows stop here after a long toast, so only video rows reach the navigation
                // listener.
                if(bUserBuyRecordBean.getUI_LESSON().get(position).getMediaType().equals("AUDIO")){
                    BToast.makeTextLong(requireContext(), "暂不支持，请前往贝乐虎启蒙");
                    return;
                }

                if(BUcUiSdk.getManager().getNavigationListener() != null) {
                    BUcUiSdk.getManager().getNavigationListener().onPageNavigation(requireContext(), params);
                }
            }
        });

        bCourseRecord.setAdapter(bUserBuyRecordAdapter);
    }
}
