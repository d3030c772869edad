/*
 * Shows course levels as a row of cards. Each card has a cover, a title placed in the center or at
 * the bottom, a connecting arrow that is hidden after the last card, and a state icon that
 * reflects the level's study status. typeId picks the color of the state and arrow icons, and
 * progress marks the level index that stays open even when its status is locked. Tapping a cover
 * always reports the position to the listener, and tapping the state icon does so only for open
 * levels. getItemCount trims trailing type 6 entries from the shared list before counting.
 */
package com.garsavik.sdk.a.course.core.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.bean.BCourseLevelBean;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;

import java.util.List;

public class BCourseLevelAdapter extends RecyclerView.Adapter {

    /**
     * Index of the current level, set through setProgress before binding; the default 0 makes the
     * first level the current one.
     */
    private int progress;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; binding uses it to load images.
     */
    private Context mContext;
    private List<BCourseLevelBean> list;
    /**
     * Compared as a string, for example "3" or "53", both for title placement and for the icon
     * color.
     */
    private String typeId;
    private OnclickListener onclickListener;

    public BCourseLevelAdapter(List<BCourseLevelBean> list, String typeId, OnclickListener onclickListener) {
        this.list = list;
        this.typeId = typeId;
        this.onclickListener = onclickListener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Caches the parent's context because the constructor takes none.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bc_level, viewGroup, false);
        return new BCourseLevelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BCourseLevelHolder levelHolder = (BCourseLevelHolder) viewHolder;
        bindItemAppearance(levelHolder, position);
        bindItemStatus(levelHolder, position);
    }

    private void bindItemAppearance(BCourseLevelHolder levelHolder, int position) {
        BCourseLevelBean levelBean = list.get(position);
        String image = null;
        // Uses getCoverHor2 when it is non-empty; otherwise it falls back to getCoverHor, which is
        // passed on as is even if null or empty.
        if (levelBean.getCoverHor2() != null && !levelBean.getCoverHor2().isEmpty()) {
            image = levelBean.getCoverHor2();
        } else {
            image = levelBean.getCoverHor();
        }
        // Requests the image at 124 by 150 dp converted to pixels.
        BCourseGlideUtils.Builder.loadImage(mContext, image, levelHolder.imageCover)
                .setImgWH((int) SizeUtil.dp2px(mContext, 124),(int) SizeUtil.dp2px(mContext, 150))
                .build();
        if (!TextUtils.isEmpty(levelBean.getName())) {

            // Only typeId "3" with subType 1 puts the name in the center; all other cases put it
            // at the bottom. The unused field is cleared so a recycled holder does not keep old
            // text.
            if (typeId.equals("3") && levelBean.getSubType() == 1) {
                levelHolder.tvTitleCenter.setText(levelBean.getName());
                levelHolder.tvTitleBottom.setText("");
            } else {
                levelHolder.tvTitleCenter.setText("");
                levelHolder.tvTitleBottom.setText(levelBean.getName());
            }

        } else {
            levelHolder.tvTitleCenter.setText("");
            levelHolder.tvTitleBottom.setText("");
        }
        ConstraintLayout.LayoutParams arrowLayoutParams = (ConstraintLayout.LayoutParams) levelHolder.imageArrow.getLayoutParams();
        // Copies the left margin onto the right so the arrow sits evenly between cards.
        arrowLayoutParams.rightMargin = arrowLayoutParams.leftMargin;
        levelHolder.imageArrow.setLayoutParams(arrowLayoutParams);
        int visibility = View.VISIBLE;
        // The last card's arrow is INVISIBLE, so it keeps its space; with 5 items, position 4 gets
        // no arrow.
        if (position == list.size() - 1) {
            visibility = View.INVISIBLE;
        }
        levelHolder.imageArrow.setVisibility(visibility);
    }

    private void bindItemStatus(BCourseLevelHolder levelHolder, final int position) {
        BCourseLevelBean levelBean = list.get(position);
        View.OnClickListener startClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.clickItem(position);
            }
        };
        // Green is the default for any typeId that is not mapped below.
        int stateId = R.mipmap.bc_level_state_green, arrowId = R.mipmap.bc_level_arrow_green;
        int colorGroup = -1;
        // Example: "4" or "10" gives group 2 (blue), "1" or "6" gives 4 (yellow), and "5" or "53"
        // gives 6 (purple). "3" or "11" gives 8, which no case in the next switch matches, so
        // those stay green, as do all other types at -1.
        switch (typeId) {
            case "4":
            case "10":
                colorGroup = 2;
                break;
            case "1":
            case "6":
                colorGroup = 4;
                break;
            case "5":
            case "53":
                colorGroup = 6;
                break;
            case "3":
            case "11":
                colorGroup = 8;
                break;
        }
        switch (colorGroup) {
            //蓝
            case 2:
            case 3:
                stateId = R.mipmap.bc_level_state_blue;
                arrowId = R.mipmap.bc_level_arrow_blue;
                break;
            //橙
            case 4:
            case 5:
                stateId = R.mipmap.bc_level_state_yellow;
                arrowId = R.mipmap.bc_level_arrow_yellow;
                break;
            //紫
            case 6:
            case 7:
                stateId = R.mipmap.bc_level_state_purple;
                arrowId = R.mipmap.bc_level_arrow_purple;
                break;
        }
        // Reset on each bind so a recycled state icon that was opened earlier stops taking taps;
        // setOnClickListener below makes it clickable again for open levels.
        levelHolder.studyState.setClickable(false);
        switch (levelBean.getStudyStatus()) {
            case 1:
                levelHolder.imageLock.setVisibility(View.VISIBLE);
                // Status 1 overlays the finish icon on the colored state icon, and the state icon
                // is not made clickable.
                levelHolder.imageLock.setImageResource(R.mipmap.bc_icon_finish);
                levelHolder.studyState.setImageResource(stateId);
                break;
            //锁
            case 0:
                // A locked level is still shown as open when it is the current one, or when it is
                // free 2 while login is not needed and the user is not logged in. For example,
                // with progress 3, position 3 opens regardless; position 5 with free 2, no login
                // setting and no login also opens.
                if (position != progress && (levelBean.getFree() != 2 || AppConfig.INSTANCE.isNeedLoginOpenLimitUnit() || BCourseUserUtils.getInstance().isLogin())) {
                    levelHolder.imageLock.setVisibility(View.VISIBLE);
                    levelHolder.imageLock.setImageResource(R.mipmap.bc_icon_level_lock);
                    levelHolder.studyState.setImageResource(stateId);
                } else {
                    levelHolder.imageLock.setVisibility(View.GONE);
                    levelHolder.studyState.setImageResource(R.mipmap.bc_level_state_study);
                    levelHolder.studyState.setOnClickListener(startClickListener);
                }
                break;
            case 2:
                levelHolder.imageLock.setVisibility(View.GONE);
                levelHolder.studyState.setImageResource(R.mipmap.bc_level_state_study);
                levelHolder.studyState.setOnClickListener(startClickListener);
                break;
            // Any other status hides the lock and shows the colored state icon without a tap
            // handler.
            default:
                levelHolder.imageLock.setVisibility(View.GONE);
                levelHolder.studyState.setImageResource(stateId);
                break;
        }
        // The cover is clickable for every status, including locked levels.
        levelHolder.imageCover.setOnClickListener(startClickListener);
        // ivArrow and imageArrow are both found with R.id.iv_arrow, so this sets the image on the
        // same arrow view whose margin and visibility were set above.
        levelHolder.ivArrow.setImageResource(arrowId);
    }

    @Override
    public int getItemCount() {
        // Removes all trailing type 6 entries from the list object itself, so the caller's list
        // shrinks as well. This runs on every count call.
        while (list != null && !list.isEmpty() && list.get(list.size() - 1).getType() == 6) {
            list.remove(list.size() - 1);
        }
        return list == null ? 0 : list.size();
    }

    private class BCourseLevelHolder extends RecyclerView.ViewHolder {

        private ImageView imageCover;
        private ImageView imageLock;
        private TextView tvTitleCenter;
        private TextView tvTitleBottom;
        private ImageView imageArrow;

        private ImageView studyState;
        private ImageView ivArrow;

        public BCourseLevelHolder(@NonNull View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.iv_item_cover);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            imageArrow = itemView.findViewById(R.id.iv_arrow);
            imageLock = itemView.findViewById(R.id.iv_item_lock);
            tvTitleCenter = itemView.findViewById(R.id.tv_title_center);
            tvTitleBottom = itemView.findViewById(R.id.tv_title_bottom);
            studyState = itemView.findViewById(R.id.iv_study_state);
        }
    }

    public interface OnclickListener {
        void clickItem(int position);
    }
}
