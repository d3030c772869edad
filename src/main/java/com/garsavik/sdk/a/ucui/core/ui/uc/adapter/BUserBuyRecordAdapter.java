/*
 * Shows one kind of purchased content as a list of cards, each with a cover, a title and a
 * subtitle, all read from one shared record bean. A content-type string fixed at construction
 * picks which of the bean's lists is used, and getItemCount and onBindViewHolder switch on the
 * same string so the row count and the rows bound come from the same list. Each bind stops any
 * image load still running on the recycled cover, shows the placeholder, then loads that kind's
 * image with center-crop and 12 dp rounded corners. A tap reports the row's current layout
 * position to the listener, which must index into the same list.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc.adapter;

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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserBuyRecordBean;

public class BUserBuyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Must be one of "lessons", "aiCourse", "group", "audio" or "video" for rows to appear, since
     * any other value makes getItemCount return 0. A null value makes both String switches throw
     * NullPointerException.
     */
    private String contentType;
    /**
     * Kept by reference, so getItemCount reads the current size of the chosen list each time it is
     * called.
     */
    private BUserBuyRecordBean bUserBuyRecordBean;
    private OnClickRecordListener listener;

    public interface OnClickRecordListener {
        /**
         * pos is the holder's layout position at tap time, meant as an index into the list
         * selected by contentType.
         */
        void clickItem(int pos);
    }

    public BUserBuyRecordAdapter(Context mContext, String contentType, BUserBuyRecordBean bUserBuyRecordBean, OnClickRecordListener listener) {
        this.mContext = mContext;
        this.contentType = contentType;
        this.bUserBuyRecordBean = bUserBuyRecordBean;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout. attachToRoot is false because RecyclerView adds the view
        // itself.
        return new BUserBuyRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.buser_layout_buy_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BUserBuyRecordViewHolder buyRecordViewHolder = (BUserBuyRecordViewHolder) holder;
        // A recycled holder may still have a load running for the row it showed before. Clearing
        // it first stops that old image from landing on this row after the placeholder is set.
        Glide.with(mContext).clear(buyRecordViewHolder.bcCover);
        // The placeholder stays in place whenever the branch below skips loading because the image
        // URL is empty.
        buyRecordViewHolder.bcCover.setImageResource(R.mipmap.buser_icon_placeholder_960);
        switch (contentType) {
            case "lessons":
                // TextUtils.isEmpty is true for both null and "", and in either case no Glide
                // request is made.
                if (!TextUtils.isEmpty(bUserBuyRecordBean.getUI_LESSON().get(position).getImage())) {
                    // transform(CenterCrop, RoundedCorners) sets the final crop and rounds the
                    // corners with a radius of 12 dp, converted to pixels by SizeUtil. placeholder
                    // and error both fall back to the same mipmap.
                    Glide.with(mContext)
                            .load(bUserBuyRecordBean.getUI_LESSON().get(position).getImage())
                            .centerCrop()
                            .placeholder(R.mipmap.buser_icon_placeholder_960)
                            .error(R.mipmap.buser_icon_placeholder_960)
                            .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                            .into(buyRecordViewHolder.bcCover);
                }
                buyRecordViewHolder.bcTvTitle.setText(bUserBuyRecordBean.getUI_LESSON().get(position).getTitle());
                // Progress subtitle: the fixed prefix, then count and totalCount joined by a
                // slash. For example, count 5 and totalCount 20 give the prefix followed by
                // "5/20".
                buyRecordViewHolder.bcTvContent.setText("已更新：" + bUserBuyRecordBean.getUI_LESSON().get(position).getCount() + "/" + bUserBuyRecordBean.getUI_LESSON().get(position).getTotalCount());
                break;
            case "aiCourse":
                // U3D items take their cover from image2, and every other media type uses image.
                // getMediaType() must not be null here, because equals is called on it.
                if (bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getMediaType().equals("U3D")) {
                    if (!TextUtils.isEmpty(bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getImage2())) {
                        Glide.with(mContext)
                                .load(bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getImage2())
                                .centerCrop()
                                .placeholder(R.mipmap.buser_icon_placeholder_960)
                                .error(R.mipmap.buser_icon_placeholder_960)
                                .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                                .into(buyRecordViewHolder.bcCover);
                    }
                } else {
                    if (!TextUtils.isEmpty(bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getImage())) {
                        Glide.with(mContext)
                                .load(bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getImage())
                                .centerCrop()
                                .placeholder(R.mipmap.buser_icon_placeholder_960)
                                .error(R.mipmap.buser_icon_placeholder_960)
                                .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                                .into(buyRecordViewHolder.bcCover);
                    }
                }
                buyRecordViewHolder.bcTvTitle.setText(bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getTitle());
                buyRecordViewHolder.bcTvContent.setText("已更新：" + bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getCount() + "/" + bUserBuyRecordBean.getUI_AIC_LESSON().get(position).getTotalCount());
                break;
            case "group":
                // Group rows keep their fields inside getGoodsGroup() and use the 16:9 image.
                // Their subtitle is the group description rather than a progress count.
                if (!TextUtils.isEmpty(bUserBuyRecordBean.getUI_GOODS_GROUP().get(position).getGoodsGroup().getImage16x9())) {
                    Glide.with(mContext)
                            .load(bUserBuyRecordBean.getUI_GOODS_GROUP().get(position).getGoodsGroup().getImage16x9())
                            .centerCrop()
                            .placeholder(R.mipmap.buser_icon_placeholder_960)
                            .error(R.mipmap.buser_icon_placeholder_960)
                            .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                            .into(buyRecordViewHolder.bcCover);
                }
                buyRecordViewHolder.bcTvTitle.setText(bUserBuyRecordBean.getUI_GOODS_GROUP().get(position).getGoodsGroup().getGoodsGroupName());
                buyRecordViewHolder.bcTvContent.setText(bUserBuyRecordBean.getUI_GOODS_GROUP().get(position).getGoodsGroup().getGoodsGroupDesc());
                break;
            case "audio":
                // Audio covers come from the medium thumbnail, so getThumbs() must not be null for
                // any album in the list.
                if (!TextUtils.isEmpty(bUserBuyRecordBean.getUI_AUDIO_ALBUM().get(position).getThumbs().getMedium_thumb())) {
                    Glide.with(mContext)
                            .load(bUserBuyRecordBean.getUI_AUDIO_ALBUM().get(position).getThumbs().getMedium_thumb())
                            .centerCrop()
                            .placeholder(R.mipmap.buser_icon_placeholder_960)
                            .error(R.mipmap.buser_icon_placeholder_960)
                            .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                            .into(buyRecordViewHolder.bcCover);
                }
                buyRecordViewHolder.bcTvTitle.setText(bUserBuyRecordBean.getUI_AUDIO_ALBUM().get(position).getTitle());
                buyRecordViewHolder.bcTvContent.setText("已更新：" + bUserBuyRecordBean.getUI_AUDIO_ALBUM().get(position).getCount() + "/" + bUserBuyRecordBean.getUI_AUDIO_ALBUM().get(position).getTotalCount());
                break;
            case "video":
                // Video rows use the banner cover as the image and subcatename2 as the title.
                if (!TextUtils.isEmpty(bUserBuyRecordBean.getUI_VIDEO_CATE().get(position).getBannercover())) {
                    Glide.with(mContext)
                            .load(bUserBuyRecordBean.getUI_VIDEO_CATE().get(position).getBannercover())
                            .centerCrop()
                            .placeholder(R.mipmap.buser_icon_placeholder_960)
                            .error(R.mipmap.buser_icon_placeholder_960)
                            .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                            .into(buyRecordViewHolder.bcCover);
                }
                buyRecordViewHolder.bcTvTitle.setText(bUserBuyRecordBean.getUI_VIDEO_CATE().get(position).getSubcatename2());
                buyRecordViewHolder.bcTvContent.setText("已更新：" + bUserBuyRecordBean.getUI_VIDEO_CATE().get(position).getCount() + "/" + bUserBuyRecordBean.getUI_VIDEO_CATE().get(position).getTotalCount());
                break;
        }
        // Installed again on every bind, replacing the listener left on the recycled view by its
        // previous row.
        buyRecordViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition() is negative (NO_POSITION) when the holder has no position,
                // and such taps are dropped. The current layout position is read instead of the
                // bound position, so a tap after rows have shifted reports the index the row has
                // now.
                if (buyRecordViewHolder.getLayoutPosition() < 0) {
                    return;
                }
                if (listener != null) {
                    listener.clickItem(buyRecordViewHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the same cases as the bind switch. A null list counts as zero rows, so
        // onBindViewHolder is never called for a type whose list is absent.
        switch (contentType) {
            case "lessons":
                if (bUserBuyRecordBean.getUI_LESSON() != null) {
                    return bUserBuyRecordBean.getUI_LESSON().size();
                }
                return 0;
            case "aiCourse":
                if (bUserBuyRecordBean.getUI_AIC_LESSON() != null) {
                    return bUserBuyRecordBean.getUI_AIC_LESSON().size();
                }
                return 0;
            case "video":
                if (bUserBuyRecordBean.getUI_VIDEO_CATE() != null) {
                    return bUserBuyRecordBean.getUI_VIDEO_CATE().size();
                }
                return 0;
            case "audio":
                if (bUserBuyRecordBean.getUI_AUDIO_ALBUM() != null) {
                    return bUserBuyRecordBean.getUI_AUDIO_ALBUM().size();
                }
                return 0;
            case "group":
                if (bUserBuyRecordBean.getUI_GOODS_GROUP() != null) {
                    return bUserBuyRecordBean.getUI_GOODS_GROUP().size();
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Looks up the three child views once per inflation, so each bind can reuse them without
     * calling findViewById again.
     */
    private class BUserBuyRecordViewHolder extends RecyclerView.ViewHolder {
        private ImageView bcCover;
        private TextView bcTvTitle;
        private TextView bcTvContent;

        public BUserBuyRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            bcCover = itemView.findViewById(R.id.bc_iv_buy_cover);
            bcTvTitle = itemView.findViewById(R.id.bc_tv_buy_title);
            bcTvContent = itemView.findViewById(R.id.bc_tv_buy_content);
        }
    }
}
