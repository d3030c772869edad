/*
 * Fills the grid inside a video section card, built the same way as the lesson grid: a cover, a
 * title and a badge from the section member flag and the item free flag. A payload check can skip
 * the appearance step, a state step hides the progress markers, and taps are reported by position
 * to an OnVideoCardClickListener.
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

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.bean.BCourseVideoBean;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;

import java.util.List;

public class BVideoCardAdapter extends RecyclerView.Adapter {

    /**
     * When this is the first payload of a change notification, onBindViewHolder skips
     * bindItemAppearance and only runs bindItemState.
     */
    public static final String PAYLOAD_ITEM_STATE = "COURSE_CARD";
    private Context mContext;
    private List<BCourseVideoBean.ItemsBean> mList;
    /**
     * A section-wide flag that selects the badge rule; values other than 6, 1 and 2 hide the
     * badge.
     */
    private int memberFree;
    private OnVideoCardClickListener listener;

    public BVideoCardAdapter(Context context, List<BCourseVideoBean.ItemsBean> list, int memberFree, OnVideoCardClickListener listener) {
        mContext = context;
        mList = list;
        this.memberFree = memberFree;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bc_course_card, parent, false);
        RecyclerView.ViewHolder viewHolder = new BCourseCardHolder(view);
        return viewHolder;
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BCourseCardHolder courseCardHolder = (BCourseCardHolder) holder;
        if (payloads.isEmpty() || !payloads.get(0).equals(PAYLOAD_ITEM_STATE)) {
            bindItemAppearance(courseCardHolder, position);
        }
        bindItemState(courseCardHolder);
    }

    /**
     * 课程卡片item外观
     *
     * @param courseCardHolder
     * @param position
     */
    private void bindItemAppearance(final BCourseCardHolder courseCardHolder, final int position) {
        final BCourseVideoBean.ItemsBean mData = mList.get(position);
        // A non-empty image URL is loaded through BCourseGlideUtils without setting a placeholder
        // or error resource here; an empty URL shows the placeholder resource directly.
        if (!TextUtils.isEmpty(mData.getImage())) {
            BCourseGlideUtils.Builder.loadImage(mContext, mData.getImage(), courseCardHolder.cardCover).build();
        } else {
            courseCardHolder.cardCover.setImageResource(R.mipmap.bc_icon_placeholder_960);
        }
        courseCardHolder.cardName.setText(mData.getTitle());
        // The same rule as the lesson grid: memberFree 6 with free 2 gives the limit icon, with
        // free 0 the VIP icon, and otherwise the free icon. With memberFree 1 or 2 only free 0
        // gives the VIP icon, and memberFree 3 hides the badge.
        if (memberFree == 6) {
            if (mData.getFree() == 2) {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_limit));
            } else if (mData.getFree() == 0) {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_vip));
            } else {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_free));
            }
        } else if (memberFree == 1 || memberFree == 2) {
            if (mData.getFree() == 0) {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_vip));
            } else {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_free));
            }
        } else {
            courseCardHolder.cornerVip.setVisibility(View.GONE);
        }

        courseCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseCardHolder.getLayoutPosition() < 0) {
                    return; // holder is no longer in the layout
                }
                if (listener != null) {
                    // The position captured at bind time is passed on, and BCourseUnionAdapter
                    // sends it to the player as "video_key_index".
                    listener.clickItem(position);
                }
            }
        });
    }

    /**
     * 课程卡片item状态
     *
     * @param courseCardHolder
     */
    private void bindItemState(BCourseCardHolder courseCardHolder) {
        // Both progress markers are hidden on every bind, whether or not the appearance step ran.
        courseCardHolder.lastLearned.setVisibility(View.GONE);
        courseCardHolder.cardFinish.setVisibility(View.GONE);
        courseCardHolder.lastLearned.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class BCourseCardHolder extends RecyclerView.ViewHolder {

        private ImageView cardCover;
        private ImageView cornerVip;
        private TextView cardName;
        private ImageView lastLearned;
        private ImageView cardFinish;

        public BCourseCardHolder(@NonNull View view) {
            super(view);

            cardCover = view.findViewById(R.id.bc_iv_card_cover);
            cornerVip = view.findViewById(R.id.bc_iv_corner_vip);
            cardName = view.findViewById(R.id.bc_tv_card_name);
            lastLearned = view.findViewById(R.id.bc_tv_last_learned);
            cardFinish = view.findViewById(R.id.bc_iv_card_finish);
        }
    }

    /**
     * Implemented by BCourseUnionAdapter, which starts BCourseVideoActivity with the section's
     * items and the tapped index.
     */
    public interface OnVideoCardClickListener {
        void clickItem(int index);
    }

}
