/*
 * Lists the audio albums from a purchase-record bean in a RecyclerView and turns a tapped row into
 * a navigation request. newInstance stores the bean in the arguments under "audio". onCreateView
 * inflates the shared record layout, and initView reads that argument back before loadAudioRecord
 * attaches the adapter. A tap builds a map with contentType "AUDIO" and the row's albumId, then
 * passes it to the navigation listener registered on the SDK manager, if there is one.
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

import java.util.HashMap;
import java.util.Map;

public class BAudioFragment extends Fragment {

    private Context mContext;

    private BUserBuyRecordAdapter bUserBuyRecordAdapter;
    private RecyclerView bCourseRecord;

    private BUserBuyRecordBean bUserBuyRecordBean;

    /**
     * The bean goes into the arguments Bundle as a Serializable rather than a field, so the
     * framework restores it when it recreates the fragment.
     */
    public static BAudioFragment newInstance(BUserBuyRecordBean audio) {
        BAudioFragment bAudioFragment = new BAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio", audio);
        bAudioFragment.setArguments(bundle);
        return bAudioFragment;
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
        // With no arguments the RecyclerView is found but never gets an adapter or layout manager,
        // so the list stays empty.
        if(getArguments() == null) return;
        bUserBuyRecordBean = (BUserBuyRecordBean) getArguments().getSerializable("audio");

        loadAudioRecord();
    }

    private void loadAudioRecord() {
        // A missing or failed "audio" extra gives null here, and the list is left without an
        // adapter.
        if(bUserBuyRecordBean == null) return;
        //音频专辑
        bCourseRecord.setLayoutManager(new LinearLayoutManager(mContext));
        bUserBuyRecordAdapter = new BUserBuyRecordAdapter(mContext, "audio", bUserBuyRecordBean
                , new BUserBuyRecordAdapter.OnClickRecordListener() {
            @Override
            public void clickItem(int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("contentType", "AUDIO");
                // The click position is used directly as an index into getUI_AUDIO_ALBUM(), so row
                // order must match that list.
                params.put("albumId", bUserBuyRecordBean.getUI_AUDIO_ALBUM().get(position).getAlbumId());

                // When no navigation listener is registered, a tap has no effect.
                if(BUcUiSdk.getManager().getNavigationListener() != null) {
                    BUcUiSdk.getManager().getNavigationListener().onPageNavigation(requireContext(), params);
                }
            }
        });

        bCourseRecord.setAdapter(bUserBuyRecordAdapter);
    }
}
