/*
 * Shows an album's audio tracks in a dialog pinned to the right edge of the screen, with the album
 * title, a star rating and a track list. For one user system it also shows an access hint and an
 * unlock banner. The constructor builds the whole view through Builder before the dialog is
 * created, and onCreate then sizes the window. A BAudioRightItemAdapter draws the track list from
 * the album's memberFree, the tracks and the caller's click listener. Callers then drive the
 * playback display with updatePlayPosition and updatePlayState, which each push the new value into
 * the adapter and redraw all rows.
 */
package com.garsavik.sdk.a.course.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioBean;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioListBean;
import com.garsavik.sdk.a.course.core.service.BCourseAudioPlayService;
import com.garsavik.sdk.a.course.core.ui.adapter.BAudioRightItemAdapter;
import com.garsavik.sdk.a.course.core.utils.BCourseScreenUtils;

import java.util.List;

/**
 * 右侧弹出的音频播放列表
 */
public class BCourseAudioPlayListDialog extends BCourseBaseDialog {

    private Context mContext;
    private RecyclerView rvList;
    private TextView tvListTitle;
    private TextView hintTypeText;
    private List<BCourseAudioBean.ItemsBean> audioPlayList;
    private BCourseAudioListBean.AlbumBean albumItem;
    private BAudioRightItemAdapter audioAdapter;
    private BAudioRightItemAdapter.OnClickListener onAudioClickListener;
    private TextView tvAlbumPriceDel;
    private ConstraintLayout layoutVipUnlock;

    public BCourseAudioPlayListDialog(@NonNull Context context,
                                      BCourseAudioListBean.AlbumBean albumItem,
                                      List<BCourseAudioBean.ItemsBean> audioPlayList,
                                      BAudioRightItemAdapter.OnClickListener onAudioClickListener) {
        super(context, R.style.BNoFrameDialogTheme_Right);
        this.mContext = context;
        this.audioPlayList = audioPlayList;
        this.albumItem = albumItem;
        this.onAudioClickListener = onAudioClickListener;
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 48% of the screen width, cast down, so a screen 1920 px wide gives 921 px.
        // Height is the full screen height, so the panel covers the right side from top to bottom.
        params.width = (int) (BCourseScreenUtils.getScreenWidth(mContext) * 0.48);
        params.height = BCourseScreenUtils.getScreenHeight(mContext);
        getWindow().setAttributes(params);
    }

    /**
     * Runs from the constructor, so every view field is set before onCreate or any update call.
     * Calling findViewById on the dialog works here because setContentView has already run.
     */
    private void Builder() {
        View view = View.inflate(getContext(), R.layout.dialog_bc_audio_play_list, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        tvListTitle = view.findViewById(R.id.tv_list_title);
        layoutVipUnlock = (ConstraintLayout) findViewById(R.id.layout_vip_unlock);
        tvAlbumPriceDel = (TextView) findViewById(R.id.tv_del_price);

        rvList = view.findViewById(R.id.rv_list);
        hintTypeText = findViewById(R.id.tv_hint);
        tvListTitle.setText(albumItem.getTitle());
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        // The album's memberFree goes to the adapter, which uses it to decide how each track is
        // shown.
        audioAdapter = new BAudioRightItemAdapter(mContext, albumItem.getMemberFree(), audioPlayList, onAudioClickListener);
        rvList.setAdapter(audioAdapter);
        initLayoutStar();
        // The hint text and unlock banner are filled only for this user system; otherwise they
        // keep their layout state.
        if (AppConfig.INSTANCE.isBlhUserSystem()) {
            initAudioView();
        }
    }

    private void initLayoutStar() {
        ImageView ivStar2 = (ImageView) findViewById(R.id.iv_star_2);
        ImageView ivStar4 = (ImageView) findViewById(R.id.iv_star_4);
        ImageView ivStar6 = (ImageView) findViewById(R.id.iv_star_6);
        ImageView ivStar8 = (ImageView) findViewById(R.id.iv_star_8);
        ImageView ivStar10 = (ImageView) findViewById(R.id.iv_star_10);
        ivStar10.setActivated(false);
        ivStar8.setActivated(false);
        ivStar6.setActivated(false);
        ivStar4.setActivated(false);
        // The stored rating is halved into five star icons; a rating of 7, for example, becomes 3
        // and lights stars 6, 4 and 2. The switch falls through on purpose, so each case lights
        // its own star and every lower one. Values above 5 or below 1 go to default.
        int star = albumItem.getStar().intValue() / 2;
        // 从最高星级依次向下点亮
        switch (star) {
            case 5:
                ivStar10.setActivated(true);
            case 4:
                ivStar8.setActivated(true);
            case 3:
                ivStar6.setActivated(true);
            case 2:
                ivStar4.setActivated(true);
            case 1:
                ivStar2.setActivated(true);
                break;
            default:
                ivStar2.setActivated(false);
                break;
        }
    }

    public void initAudioView() {
        int audioMemberFree = albumItem.getMemberFree();
        // Only 6 gets the limited-free text; 2 and every other value get the member text.
        switch (audioMemberFree) {
            case 6:
                hintTypeText.setText("限时免费");
                break;
            case 2:
            default:
                hintTypeText.setText("会员畅享");
                break;
        }
        boolean isVipRight = BCourseUserUtils.getInstance().isVipRight();
        boolean hasProduct = BCourseUserUtils.getInstance().hasProduct(albumItem.getPid());
        // The banner shows only when the user has VIP rights but does not already own the album's
        // product id.
        layoutVipUnlock.setVisibility(isVipRight && !hasProduct ? View.VISIBLE : View.GONE);
    }


    /**
     * Scrolls smoothly to the playing track and marks it in the adapter. notifyDataSetChanged
     * rebinds every row, which also clears the previous mark.
     */
    public void updatePlayPosition(int position) {
        rvList.smoothScrollToPosition(position);
        if (audioAdapter != null) {
            audioAdapter.setPosition(position);
            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the service's play status to the adapter and rebinds all rows so the display matches
     * the current status.
     */
    public void updatePlayState(BCourseAudioPlayService.Status status) {
        if (audioAdapter != null) {
            audioAdapter.setPlayState(status);
            audioAdapter.notifyDataSetChanged();
        }
    }

}
