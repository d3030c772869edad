/*
 * Binds a list of course video items to rows that show a cover image, a title, an access badge and
 * a highlight on one selected row. The highlighted row is kept in checkPosition, which starts at 0
 * and moves only through setChecked; setChecked asks the RecyclerView to rebind the old and new
 * rows. The badge comes from two values together: the list-wide memberFree passed at construction
 * and each item's getFree(). Row taps go out as positions to the OnVideoItemClickListener, and the
 * adapter does not move the highlight by itself.
 */
package com.garsavik.sdk.a.course.core.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.bean.BCourseVideoAdapterBean;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;
import com.garsavik.sdk.a.course.core.utils.glide.transform.GlideRoundTransform;

import java.util.List;

public class BVideoRightItemAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<BCourseVideoAdapterBean> itemsBeans;
    /**
     * Index into itemsBeans of the highlighted row, compared with each holder's layout position
     * when a row is bound.
     */
    private int checkPosition = 0;
    private OnVideoItemClickListener listener;
    /**
     * Access mode for the whole list. The values 6, 1 and 2 choose badge rules in
     * onBindViewHolder, and any other value hides the badge.
     */
    private int memberFree;

    public BVideoRightItemAdapter(Context context, List<BCourseVideoAdapterBean> items, int memberFree, OnVideoItemClickListener listener) {
        mContext = context;
        itemsBeans = items;
        this.memberFree = memberFree;
        this.listener = listener;
    }

    /**
     * Returning early on the same position skips two useless rebinds. Otherwise both the row
     * losing the highlight and the row gaining it are notified; moving from 2 to 5, for example,
     * rebinds rows 2 and 5 only.
     */
    public void setChecked(int toPosition) {
        if (toPosition == checkPosition) {
            return;
        }
        int fromPosition = checkPosition;
        checkPosition = toPosition;

        notifyItemChanged(fromPosition);
        notifyItemChanged(checkPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BVideoRightViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_bc_video_right_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BVideoRightViewHolder viewHolder = (BVideoRightViewHolder) holder;
        BCourseVideoAdapterBean item = itemsBeans.get(position);
        // The cover is center-cropped first and then passed to GlideRoundTransform with two 12dp
        // values and two zeros, so the crop fills the view before the corners are shaped.
        BCourseGlideUtils.loadVideoListImage(mContext, viewHolder.imageView, item.getImage(),
                new MultiTransformation<>(new CenterCrop(),
                        new GlideRoundTransform(SizeUtil.dp2px(mContext, 12.0F), SizeUtil.dp2px(mContext, 12.0F), 0, 0))
        );
        viewHolder.mTextView.setText(item.getTitle());
        // Under mode 6 an item with free 0 gets the VIP badge, an item with 2 gets the limited
        // badge, and any other value gets the free badge. Modes 1 and 2 give the VIP badge only
        // for free 0.
        switch (memberFree) {
            case 6: { //混合
                if (item.getFree() == 0) { //会员
                    viewHolder.mItemLock.setImageResource(R.mipmap.bc_icon_vip);
                }else if (item.getFree() == 2) {  //限免
                    viewHolder.mItemLock.setImageResource(R.mipmap.bc_icon_limit);
                }else {
                    viewHolder.mItemLock.setImageResource(R.mipmap.bc_icon_free); //免费
                }
            }
            break;
            case 1:
            case 2:{ //会员和限免按会员处理
                if (item.getFree() == 0) {
                    viewHolder.mItemLock.setImageResource(R.mipmap.bc_icon_vip);
                }else {
                    viewHolder.mItemLock.setImageResource(R.mipmap.bc_icon_free);
                }
            }break;
            default: {  //免费
                viewHolder.mItemLock.setVisibility(View.GONE);

            }
        }
        // Both branches set the same text color, so only the background drawable marks the
        // selected row.
        if (holder.getLayoutPosition() == checkPosition) {
            viewHolder.mTextView.setTextColor(Color.parseColor("#333333"));
            viewHolder.rootView.setBackgroundResource(R.drawable.bc_shape_bg_video_selected);
        } else {
            viewHolder.mTextView.setTextColor(Color.parseColor("#333333"));
            viewHolder.rootView.setBackgroundResource(R.drawable.bc_shape_white_radius_10);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, because
                // rows can move after binding. A negative value means the holder is not laid out,
                // so the click is dropped.
                int adapterPos = viewHolder.getLayoutPosition();
                if (adapterPos < 0) return;
                if (listener != null) {
                    listener.clickItem(viewHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return itemsBeans == null ? 0 : itemsBeans.size();
    }

    public interface OnVideoItemClickListener {
        void clickItem(int position);
    }

    private static class BVideoRightViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView mItemLock;
        private TextView mTextView;
        private FrameLayout rootView;

        public BVideoRightViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.movie_item_image);
            mItemLock = itemView.findViewById(R.id.movie_item_lock);
            mTextView = itemView.findViewById(R.id.movie_item_title);
            rootView = itemView.findViewById(R.id.movie_item_layout);
        }
    }

}
