/*
 * Binds audio course items into cards that show a cover, a title and a corner badge chosen from
 * memberFree and each item's free value, and passes taps on a card to a listener. All binding runs
 * through the three-argument onBindViewHolder. A full bind redraws the card's appearance and then
 * hides its state overlays. A bind whose first payload is PAYLOAD_ITEM_STATE skips the redraw and
 * only hides the overlays.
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
import com.garsavik.sdk.a.course.core.bean.BCourseAudioBean;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;

import java.util.List;

public class BAudioCardAdapter extends RecyclerView.Adapter {

    /**
     * Payload marker for refreshing only the state overlays; only the first payload is compared
     * with it, using equals.
     */
    public static final String PAYLOAD_ITEM_STATE = "COURSE_CARD";
    private Context mContext;
    private List<BCourseAudioBean.ItemsBean> mList;
    private OnAudioCardClickListener listener;
    /**
     * Membership mode code: 6 gives three badge kinds, 1 or 2 gives two, and any other value hides
     * the badge.
     */
    private int memberFree;

    public BAudioCardAdapter(Context context, List<BCourseAudioBean.ItemsBean> list, int memberFree, OnAudioCardClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.memberFree = memberFree;
        this.listener = listener;
    }

    /**
     * Empty because the payload overload below replaces RecyclerView's default forwarding to this
     * method, so the real binding happens there.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bc_course_card, viewGroup, false);
        return new BCourseCardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List payLoads) {
        BCourseCardHolder courseCardHolder = (BCourseCardHolder) viewHolder;
        // Example: payloads ["COURSE_CARD"] skip the appearance redraw, while an empty list or
        // ["X"] redraws the whole card.
        if (payLoads.isEmpty() || !payLoads.get(0).equals(PAYLOAD_ITEM_STATE)) {
            bindItemAppearance(courseCardHolder, position);
        }
        bindItemState(courseCardHolder);
    }

    private void bindItemAppearance(BCourseCardHolder courseCardHolder, final int position) {
        final BCourseAudioBean.ItemsBean itemsBean = mList.get(position);
        // An empty cover URL skips loading and shows the placeholder.
        if (!TextUtils.isEmpty(itemsBean.getImage16x9())) {
            BCourseGlideUtils.Builder builder = BCourseGlideUtils.Builder.loadImage(mContext, itemsBean.getImage16x9(), courseCardHolder.cardCover)
                    .setErrorImage(R.mipmap.bc_icon_placeholder_960)
                    .setPlaceholder(R.mipmap.bc_icon_placeholder_960);
            builder.build();
        } else {
            courseCardHolder.cardCover.setImageResource(R.mipmap.bc_icon_placeholder_960);
        }
        courseCardHolder.cardName.setText(itemsBean.getTitle());
        // With memberFree 6, free 2 shows the limit badge, free 0 shows the VIP badge, and any
        // other value, such as 1, shows the free badge.
        if (memberFree == 6) {
            if (itemsBean.getFree() == 2) {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_limit));
            } else if (itemsBean.getFree() == 0) {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_vip));
            } else {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_free));
            }
        } else if (memberFree == 1 || memberFree == 2) {
            if (itemsBean.getFree() == 0) {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_vip));
            } else {
                courseCardHolder.cornerVip.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bc_icon_free));
            }
        } else {
            courseCardHolder.cornerVip.setVisibility(View.GONE);
        }

        // A new listener is set on each bind; it captures the position from that bind, not the
        // holder's current position.
        courseCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative layout position means the holder is not laid out, for example
                // RecyclerView.NO_POSITION (-1), so the tap is ignored.
                if (courseCardHolder.getLayoutPosition() < 0) {
                    return;
                }
                if (listener!=null) {
                    listener.clickItem(position);
                }
            }
        });
    }

    /**
     * Runs after every bind, with or without the payload, so both overlays end up hidden.
     */
    private void bindItemState(BCourseCardHolder courseCardHolder) {
        courseCardHolder.lastLearned.setVisibility(View.GONE);
        courseCardHolder.cardFinish.setVisibility(View.GONE);
        courseCardHolder.lastLearned.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the card's views once per inflated layout_bc_course_card, so binds do not repeat
     * findViewById.
     */
    private class BCourseCardHolder extends RecyclerView.ViewHolder {
        private ImageView cornerVip;//右上角
        private ImageView cardCover;//封面
        private TextView cardName;//标题
        private ImageView lastLearned;//上次学到
        private ImageView cardFinish;//完成遮罩

        public BCourseCardHolder(@NonNull View itemView) {
            super(itemView);
            cardCover = itemView.findViewById(R.id.bc_iv_card_cover);
            cornerVip = itemView.findViewById(R.id.bc_iv_corner_vip);
            cardName = itemView.findViewById(R.id.bc_tv_card_name);
            lastLearned = itemView.findViewById(R.id.bc_tv_last_learned);
            cardFinish = itemView.findViewById(R.id.bc_iv_card_finish);
        }
    }

    public interface OnAudioCardClickListener {
        void clickItem(int position);
    }
}
