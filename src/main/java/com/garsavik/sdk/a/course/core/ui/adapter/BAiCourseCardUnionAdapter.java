/*
 * Lists course sections, each row holding a title and an inner four-column grid of unit cards
 * drawn by BAiCourseCardAdapter. The section list and last-studied unit id are passed on to each
 * inner adapter at bind time. Inner card taps are forwarded as a section and item position pair.
 */
package com.garsavik.sdk.a.course.core.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.bean.BCourseMultipleBean;

import java.util.List;

/**
 * Description: 多级unit卡面
 */
public class BAiCourseCardUnionAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Must be non-null, because getItemCount reads its size directly.
     */
    private List<BCourseMultipleBean.SectionsBean> sectionsBeanList;
    private OnUnionCardClickListener onclickListener;
    private int unLockType;

    //最后学习的UnitId
    private String mLastStudyUnitId;
    /**
     * Holds only the inner adapter made by the most recent bind.
     */
    private BAiCourseCardAdapter adapter;

    public interface OnUnionCardClickListener {

        void clickProxy(int sectionPosition, int itemPosition);
    }

    public BAiCourseCardUnionAdapter(Context mContext, List<BCourseMultipleBean.SectionsBean> mList, int unLockType, String lastUnitId, OnUnionCardClickListener clickListener) {
        this.mContext = mContext;
        this.unLockType = unLockType;
        this.onclickListener = clickListener;
        refreshList(mList, lastUnitId);
    }

    /**
     * Only swaps the stored references; callers must notify the adapter themselves for rows to
     * redraw.
     */
    public void refreshList(List<BCourseMultipleBean.SectionsBean> mList, String lastUnitId) {
        this.sectionsBeanList = mList;
        this.mLastStudyUnitId = lastUnitId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bc_course_card_union, parent, false);
        return new BCourseLevelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        BCourseLevelHolder holder = (BCourseLevelHolder) viewHolder;
        holder.rvUnit.setHasFixedSize(true);
        // A fresh four-column layout manager is set on each bind.
        holder.rvUnit.setLayoutManager(new GridLayoutManager(mContext, 4));
        holder.rvUnit.setNestedScrollingEnabled(false);
        // A title is shown only when there are at least two sections.
        if (sectionsBeanList.size() > 1) {
            holder.secName.setText(sectionsBeanList.get(position).getName());
            holder.secName.setVisibility(View.VISIBLE);
        } else {
            holder.secName.setVisibility(View.GONE);
        }

        try {
            // Each bind builds a new inner adapter, so last-studied and unlock changes appear on
            // the next rebind.
            adapter = new BAiCourseCardAdapter(mContext, sectionsBeanList.get(position).getItems(), unLockType, mLastStudyUnitId, new BAiCourseCardAdapter.OnClickListener() {
                @Override
                public void clickItem(int itemPosition) {
                    // The section index is read from the outer row at tap time; a negative
                    // position means the row is detached, and the tap is dropped.
                    if (viewHolder.getLayoutPosition() < 0)
                        return;
                    if (onclickListener != null) {
                        onclickListener.clickProxy(viewHolder.getLayoutPosition(), itemPosition);
                    }
                }
            });
            // Passing false lets the inner grid keep its current views while the new adapter takes
            // over.
            holder.rvUnit.swapAdapter(adapter, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return sectionsBeanList.size();
    }

    private class BCourseLevelHolder extends RecyclerView.ViewHolder {

        private TextView secName;
        private RecyclerView rvUnit;

        public BCourseLevelHolder(@NonNull View itemView) {
            super(itemView);
            secName = itemView.findViewById(R.id.bc_tv_sec_title);
            rvUnit = itemView.findViewById(R.id.bc_rv_unit);
        }

    }

}
