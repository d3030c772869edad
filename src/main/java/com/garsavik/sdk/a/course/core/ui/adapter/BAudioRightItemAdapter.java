/*
 * Shows audio tracks as numbered rows, each with a badge, title, formatted duration and a divider,
 * and highlights the row at playingPosition. On the highlighted row the title turns orange and an
 * animated indicator runs only while playState is PLAYING. setPosition and setPlayState only store
 * their values, so the caller must rebind the affected rows before a change shows. A tap on a row
 * passes the position captured at bind time to OnClickListener.
 */
package com.garsavik.sdk.a.course.core.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioBean;
import com.garsavik.sdk.a.course.core.service.BCourseAudioPlayService;
import com.garsavik.sdk.a.course.core.utils.BTimeUtils;

import java.util.List;

public class BAudioRightItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int memberFree;
    private List<BCourseAudioBean.ItemsBean> list;
    private OnClickListener onClickListener;
    /**
     * -1 matches no row, so nothing is highlighted until setPosition is called.
     */
    private int playingPosition = -1;
    /**
     * Null until setPlayState is called; null is not PLAYING, so the highlighted row's animation
     * is stopped.
     */
    private BCourseAudioPlayService.Status playState;

    /**
     * memberFree is unboxed from Integer here, so passing null throws a NullPointerException.
     */
    public BAudioRightItemAdapter(Context context, Integer memberFree, List<BCourseAudioBean.ItemsBean> list, OnClickListener onClickListener) {
        this.context = context;
        this.memberFree = memberFree;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new BCourseAudioListHolder(LayoutInflater.from(context).inflate(R.layout.layout_bc_audio_play_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        BCourseAudioListHolder holder = (BCourseAudioListHolder) viewHolder;
        BCourseAudioBean.ItemsBean entity = list.get(position);
        holder.tvTitle.setText(entity.getTitle());
        String index;
        // Pads to two digits: position 0 shows "01", position 8 shows "09", position 9 shows "10",
        // and position 99 shows "100".
        if (position < 9) {
            index = "0" + (position + 1);
        } else {
            index = "" + (position + 1);
        }
        holder.tvIndex.setText(index);
        // Modes 6, 1 and 2 use the same mapping: free 0 shows the VIP badge, free 2 the limit
        // badge, and any other value the free badge. Any other mode hides the badge.
        if (memberFree == 6) {
            if (entity.getFree() == 0) {
                holder.ivCorner.setImageResource(R.mipmap.bc_icon_audio_vip);
            } else if (entity.getFree() == 2) {
                holder.ivCorner.setImageResource(R.mipmap.bc_icon_audio_limit);
            } else {
                holder.ivCorner.setImageResource(R.mipmap.bc_icon_audio_free);
            }
        } else if (memberFree == 1 || memberFree == 2) {
            if (entity.getFree() == 0) {
                holder.ivCorner.setImageResource(R.mipmap.bc_icon_audio_vip);
            } else if (entity.getFree() == 2) {
                holder.ivCorner.setImageResource(R.mipmap.bc_icon_audio_limit);
            } else {
                holder.ivCorner.setImageResource(R.mipmap.bc_icon_audio_free);
            }
        } else {
            holder.ivCorner.setVisibility(View.GONE);
        }

        if (position == playingPosition) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.orange));
            holder.ivPlaying.setVisibility(View.VISIBLE);
            // The cast requires ivPlaying's drawable from the layout to be an AnimationDrawable;
            // any other drawable throws a ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivPlaying.getDrawable();
            if (BCourseAudioPlayService.Status.PLAYING == playState) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            holder.ivPlaying.setVisibility(View.GONE);
            holder.ivPlaying.clearAnimation();
        }
        int duration = entity.getDuration();
        // The raw duration value is formatted by BTimeUtils for display.
        holder.tvDuration.setText(BTimeUtils.second2ProcessBarTime(duration));
        // Hides the divider only under the last row; with 5 items, position 4 gives GONE.
        holder.bottomLine.setVisibility((position + 1) == list.size() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) {
                    return;
                }
                // Passes the position captured when this row was bound.
                onClickListener.click(position);
            }
        });
    }

    /**
     * Only stores the index; the rows must be rebound before the new highlight appears.
     */
    public void setPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public void setPlayState(BCourseAudioPlayService.Status playState) {
        this.playState = playState;
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list; unlike the count methods in the other adapters, there is no
        // null check.
        return list.size();
    }

    private class BCourseAudioListHolder extends RecyclerView.ViewHolder {
        private TextView tvIndex;
        private ImageView ivCorner;
        private TextView tvTitle;
        private TextView tvDuration;
        private ImageView ivPlaying;
        private View bottomLine;

        public BCourseAudioListHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            ivCorner = itemView.findViewById(R.id.iv_corner);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivPlaying = itemView.findViewById(R.id.iv_playing);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    public interface OnClickListener {
        void click(int position);
    }
}
