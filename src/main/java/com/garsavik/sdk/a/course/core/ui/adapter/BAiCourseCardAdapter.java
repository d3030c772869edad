/*
 * Binds unit cards, each showing a cover, a name, a price corner badge, a finished mark and a
 * last-learned marker. Binding is split into appearance and state so that a change notified with
 * the COURSE_CARD payload redraws only the marks and leaves the cover image and name alone. Taps
 * report the holder's current layout position to the listener given at construction.
 */
package com.garsavik.sdk.a.course.core.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;

import java.util.List;

/**
 * Description: 单级unit卡面
 */
public class BAiCourseCardAdapter extends RecyclerView.Adapter {

    /**
     * Payload for notifyItemChanged that limits a rebind to bindItemState.
     */
    public static final String PAYLOAD_ITEM_STATE = "COURSE_CARD";

    private Context mContext;
    private List<BCourseUnitBean> mList;
    /**
     * A value of 4 switches the badge of non-free units from the VIP icon to the pay mark.
     */
    private int unLockType;
    //最后学习的UnitId
    private String lastUnitId;
    private OnClickListener clickListener;

    public BAiCourseCardAdapter(Context mContext, List<BCourseUnitBean> mList, int unLockType, String lastUnitId, OnClickListener clickListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.unLockType = unLockType;
        this.lastUnitId = lastUnitId;
        this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bc_course_card, parent, false);
        return new BCourseCardHolder(view);
    }

    /**
     * Left empty because RecyclerView calls the payload overload below for every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BCourseCardHolder courserHolder = (BCourseCardHolder) holder;
        // Only the first payload is checked; an empty list means a full bind.
        if (payloads.isEmpty() || !payloads.get(0).equals(PAYLOAD_ITEM_STATE)) {
            bindItemAppearance(courserHolder, position);
        }
        bindItemState(courserHolder, position);
    }

    private void bindItemAppearance(BCourseCardHolder courseCardHolder, int i) {

        BCourseUnitBean itemBean = mList.get(i);
        // Prefers the second horizontal cover, then the first, then the bundled placeholder.
        if (!TextUtils.isEmpty(itemBean.getCoverHor2())) {
            BCourseGlideUtils.Builder.loadImage(mContext, itemBean.getCoverHor2(), courseCardHolder.cardCover)
                    .setErrorImage(R.mipmap.bc_icon_placeholder_960)
                    .setPlaceholder(R.mipmap.bc_icon_placeholder_960)
                    .build();
        } else if (!TextUtils.isEmpty(itemBean.getCoverHor())) {
            BCourseGlideUtils.Builder.loadImage(mContext, itemBean.getCoverHor(), courseCardHolder.cardCover)
                    .setErrorImage(R.mipmap.bc_icon_placeholder_960)
                    .setPlaceholder(R.mipmap.bc_icon_placeholder_960)
                    .build();
        } else {
            courseCardHolder.cardCover.setImageResource(R.mipmap.bc_icon_placeholder_960);
        }

        courseCardHolder.cardName.setText(itemBean.getName());
        int free = itemBean.getFree();
        // Badges: 1 is free, 2 is limited, 0 is VIP or pay mark depending on unLockType, and any
        // other value falls back to VIP.
        if (free == 1) {
            courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_free));
        } else if (free == 2) {
            courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_limit));
        } else if (free == 0 && unLockType != 4) {
            courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_vip));
        } else if (free == 0 && unLockType == 4) {
            courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_pay_mark));
        } else {
            courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_vip));
        }

        courseCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so that moves after binding are followed; a
                // negative value means the holder is no longer laid out, and the tap is dropped.
                if (courseCardHolder.getLayoutPosition() < 0)
                    return;
                if (clickListener != null) {
                    clickListener.clickItem(courseCardHolder.getLayoutPosition());
                }
            }
        });

    }


    private void bindItemState(BCourseCardHolder holder, int i) {
        BCourseUnitBean itemBean = mList.get(i);
        // A status of 1 marks the unit as finished.
        holder.cardFinish.setVisibility(itemBean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // The marker shows on the card whose unit id matches the one passed in.
        holder.lastLearned.setVisibility(itemBean.getUnitId().equals(lastUnitId) ? View.VISIBLE : View.GONE);

        // The animated GIF is loaded into the marker only when the low-memory setting is off.
        if (!AppConfig.INSTANCE.isNeedLowerMemory()) {
            Glide.with(mContext).asGif().load(R.mipmap.bc_icon_last_learned).into(holder.lastLearned);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }


    private class BCourseCardHolder extends RecyclerView.ViewHolder {

        private ImageView cardCover;
        private ImageView cardFinish;
        private ImageView cornerVip;
        private TextView cardName;
        private ImageView lastLearned;

        public BCourseCardHolder(@NonNull View itemView) {
            super(itemView);
            cardCover = itemView.findViewById(R.id.bc_iv_card_cover);
            cornerVip = itemView.findViewById(R.id.bc_iv_corner_vip);
            cardName = itemView.findViewById(R.id.bc_tv_card_name);
            lastLearned = itemView.findViewById(R.id.bc_tv_last_learned);
            cardFinish = itemView.findViewById(R.id.bc_iv_card_finish);
        }

    }

    public interface OnClickListener {

        void clickItem(int position);
    }

}
