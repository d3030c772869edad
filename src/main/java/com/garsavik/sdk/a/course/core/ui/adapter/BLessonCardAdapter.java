/*
 * Fills the grid inside a lesson section card, where each item shows a cover image, a title and a
 * badge chosen from the section's member flag and the item's free flag. All binding goes through
 * the payload overload of onBindViewHolder. It rebuilds the appearance unless the first payload is
 * PAYLOAD_ITEM_STATE, and it always re-applies the state step, which hides the last-learned and
 * finished markers. A tap reports the bound position to the OnLessonCardClickListener given by the
 * caller.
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
import com.garsavik.sdk.a.course.core.bean.BCourseLessonBean;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;

import java.util.List;

public class BLessonCardAdapter extends RecyclerView.Adapter {

    /**
     * When this is the first payload of a change notification, the rebind is limited to
     * bindItemState; for example, notifyItemChanged(3, PAYLOAD_ITEM_STATE) leaves item 3's cover,
     * title and badge as they are.
     */
    public static final String PAYLOAD_ITEM_STATE = "COURSE_CARD";
    private Context mContext;
    private List<BCourseLessonBean.ItemsBean> mList;
    /**
     * A section-wide flag that selects the badge rule in bindItemAppearance; values other than 6,
     * 1 and 2 hide the badge.
     */
    private int memberFree;
    private OnLessonCardClickListener listener;

    public BLessonCardAdapter(Context context, List<BCourseLessonBean.ItemsBean> list, int memberFree, OnLessonCardClickListener listener) {
        mContext = context;
        mList = list;
        this.memberFree = memberFree;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bc_course_card, parent, false);
        RecyclerView.ViewHolder viewHolder = new BLessonCardViewHolder(view);
        return viewHolder;
    }

    /**
     * Left empty because RecyclerView calls the three-argument overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BLessonCardViewHolder courseCardHolder = (BLessonCardViewHolder) holder;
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
    private void bindItemAppearance(final BLessonCardViewHolder courseCardHolder, final int position) {
        final BCourseLessonBean.ItemsBean mData = mList.get(position);
        // A non-empty 16:9 image URL is loaded through BCourseGlideUtils, with the placeholder
        // resource serving as both placeholder and error image; an empty URL shows the placeholder
        // directly.
        if (!TextUtils.isEmpty(mData.getImage16x9())) {
            BCourseGlideUtils.Builder.loadImage(mContext, mData.getImage16x9(), courseCardHolder.cardCover)
                    .setErrorImage(R.mipmap.bc_icon_placeholder_960)
                    .setPlaceholder(R.mipmap.bc_icon_placeholder_960)
                    .build();
        } else {
            courseCardHolder.cardCover.setImageResource(R.mipmap.bc_icon_placeholder_960);
        }
        courseCardHolder.cardName.setText(mData.getTitle());
        // With memberFree 6, free 2 gives the limit icon, free 0 the VIP icon and any other value
        // the free icon. With memberFree 1 or 2, free 0 gives the VIP icon and anything else the
        // free icon.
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
                if(listener != null){
                    // Reports the position captured at bind time; BCourseUnionAdapter uses it as
                    // an index into the same item list it passed in.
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
    private void bindItemState(BLessonCardViewHolder courseCardHolder) {
        // Both markers are hidden on every bind, including binds that only carry the state
        // payload.
        courseCardHolder.lastLearned.setVisibility(View.GONE);
        courseCardHolder.cardFinish.setVisibility(View.GONE);
        courseCardHolder.lastLearned.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList==null?0: mList.size();
    }

    private class BLessonCardViewHolder extends RecyclerView.ViewHolder {

        private ImageView cardCover;
        private ImageView cornerVip;
        private TextView cardName;
        private ImageView lastLearned;
        private ImageView cardFinish;

        public BLessonCardViewHolder(@NonNull View view) {
            super(view);

            cardCover = view.findViewById(R.id.bc_iv_card_cover);
            cornerVip = view.findViewById(R.id.bc_iv_corner_vip);
            cardName = view.findViewById(R.id.bc_tv_card_name);
            lastLearned = view.findViewById(R.id.bc_tv_last_learned);
            cardFinish = view.findViewById(R.id.bc_iv_card_finish);
        }
    }

    /**
     * Implemented by BCourseUnionAdapter, which opens the video player at the given index or shows
     * a toast for other media types.
     */
    public interface OnLessonCardClickListener{
        void clickItem(int index);
    }

}
