/*
 * Shows a mixed list of purchased cards, where the string in typeList at each index says how to
 * read the object at the same index in mList. Each bind casts that object to the matching bean
 * class, resets and loads the cover with center-crop and 12 dp corners, then sets the title and a
 * corner mark. It also installs a click handler that builds a map holding "contentType" and one id
 * key and passes it to the listener. mList and typeList must line up entry by entry, because the
 * row count comes from mList alone and any type string outside the four handled cases throws
 * IllegalStateException at bind.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BUserGroupItemAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Holds beans of different classes. The element at each index must be the class its typeList
     * entry implies, or the cast in onBindViewHolder throws ClassCastException.
     */
    private List<Object> mList;
    /**
     * Runs in parallel with mList and must have at least as many entries, since it is indexed by
     * the same positions.
     */
    private List<String> typeList;
    private OnClickCardListener listener;

    public interface OnClickCardListener {
        /**
         * resourceMap always holds "contentType", plus one id key: "cateId" for AIC_LESSON and U3D
         * lessons, "zlId" for video and audio lessons, "subcateid" for VIDEO, and "albumId" for
         * AUDIO.
         */
        void clickItem(Map<String, Object> resourceMap);
    }

    public BUserGroupItemAdapter(Context mContext, List<Object> mList, List<String> typeList, OnClickCardListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.typeList = typeList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout serves every type. Types differ only in the data bound and the mark
        // icon.
        return new BUserGroupCardHolder(LayoutInflater.from(mContext).inflate(R.layout.buser_layout_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        final BUserGroupCardHolder holder = (BUserGroupCardHolder) baseHolder;
        // Clears the recycled holder's earlier Glide request so it cannot overwrite this row's
        // cover, then shows the placeholder until a load is started.
        Glide.with(mContext).clear(holder.bCover);
        holder.bCover.setImageResource(R.mipmap.buser_icon_placeholder_960);
        // Stays null unless the LESSON branch's media-type switch matches one of its three cases.
        String contentType = null;
        switch (typeList.get(position)) {
            case "AIC_LESSON":
                // AIC_LESSON rows share the UILESSONBean class with LESSON rows. They differ only
                // in which nested object supplies the id on click.
                BUserBuyRecordBean.UILESSONBean uiAiclessonBean = (BUserBuyRecordBean.UILESSONBean) mList.get(position);
                if (!TextUtils.isEmpty(uiAiclessonBean.getImage())) {
                    Glide.with(mContext)
                            .load(uiAiclessonBean.getImage())
                            .placeholder(R.mipmap.buser_icon_placeholder_960)
                            .error(R.mipmap.buser_icon_placeholder_960)
                            .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                            .into(holder.bCover);
                }
                holder.bTitle.setText(uiAiclessonBean.getTitle());
                // Always the AI-course mark, whatever the item's media type.
                holder.bMark.setImageResource(R.mipmap.buser_icon_aic_mark);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps arriving while the holder has no layout position are ignored.
                        if (holder.getLayoutPosition() < 0) return;
                        if (listener != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("contentType", "AIC_LESSON");
                            // The id is read when the card is tapped, from the bean captured when
                            // the row was bound.
                            map.put("cateId", uiAiclessonBean.getAicLesson().getResourceId());
                            listener.clickItem(map);
                        }
                    }
                });
                break;
            case "LESSON":
                BUserBuyRecordBean.UILESSONBean uilessonBean = (BUserBuyRecordBean.UILESSONBean) mList.get(position);
                if (!TextUtils.isEmpty(uilessonBean.getImage())) {
                    Glide.with(mContext)
                            .load(uilessonBean.getImage())
                            .placeholder(R.mipmap.buser_icon_placeholder_960)
                            .error(R.mipmap.buser_icon_placeholder_960)
                            .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                            .into(holder.bCover);
                }
                holder.bTitle.setText(uilessonBean.getTitle());
                // The media type picks the corner mark and the contentType sent on click. U3D shows
                // no mark.
                switch (uilessonBean.getMediaType()){
                    case "VIDEO":
                        holder.bMark.setImageResource(R.mipmap.buser_icon_video_mark);
                        contentType = "LESSON_VIDEO";
                        break;
                    case "AUDIO":
                        holder.bMark.setImageResource(R.mipmap.buser_icon_audio_mark);
                        contentType = "LESSON_AUDIO";
                        break;
                    case "U3D":
                        // Clears any mark left on this recycled view by the row it showed before.
                        holder.bMark.setImageDrawable(null);
                        // A second into() on the same ImageView replaces the image request started
                        // above, so U3D lessons show image2 when it is present and image
                        // otherwise.
                        if (!TextUtils.isEmpty(uilessonBean.getImage2())) {
                            Glide.with(mContext)
                                    .load(uilessonBean.getImage2())
                                    .placeholder(R.mipmap.buser_icon_placeholder_960)
                                    .error(R.mipmap.buser_icon_placeholder_960)
                                    .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                                    .into(holder.bCover);
                        }
                        contentType = "LESSON_U3D";
                        break;
                }
                // An effectively final copy is needed so the anonymous click listener can capture
                // the value.
                String finalContentType = contentType;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getLayoutPosition() < 0) return;

                        if (listener != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("contentType", finalContentType);
                            // U3D lessons send the interact lesson's resource id as cateId, while
                            // VIDEO and AUDIO lessons send the lesson's own id as zlId.
                            if (finalContentType.equals("LESSON_U3D")) {
                                map.put("cateId", uilessonBean.getInteractLesson().getResourceId());
                            } else {
                                map.put("zlId", uilessonBean.getId());
                            }
                            listener.clickItem(map);
                        }
                    }
                });
                break;
            case "VIDEO":
                // VIDEO rows use the banner cover as the image and subcatename2 as the title.
                BUserBuyRecordBean.UIVIDEOCATEBean uivideocateBean = (BUserBuyRecordBean.UIVIDEOCATEBean) mList.get(position);
                if (!TextUtils.isEmpty(uivideocateBean.getBannercover())) {
                    Glide.with(mContext)
                            .load(uivideocateBean.getBannercover())
                            .placeholder(R.mipmap.buser_icon_placeholder_960)
                            .error(R.mipmap.buser_icon_placeholder_960)
                            .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                            .into(holder.bCover);
                }
                holder.bMark.setImageResource(R.mipmap.buser_icon_video_mark);
                holder.bTitle.setText(uivideocateBean.getSubcatename2());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getLayoutPosition() < 0) return;

                        if (listener != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("contentType", "VIDEO");
                            // Only the subcategory id is sent, under the key "subcateid".
                            map.put("subcateid", uivideocateBean.getSubcateid());
                            listener.clickItem(map);
                        }
                    }
                });
                break;
            case "AUDIO":
                BUserBuyRecordBean.UIAUDIOALBUMBean uiaudioalbumBean = (BUserBuyRecordBean.UIAUDIOALBUMBean) mList.get(position);
                // getThumbs() must not be null, because the medium thumbnail is read from it
                // before the empty check.
                if (!TextUtils.isEmpty(uiaudioalbumBean.getThumbs().getMedium_thumb())) {
                    Glide.with(mContext)
                            .load(uiaudioalbumBean.getThumbs().getMedium_thumb())
                            .placeholder(R.mipmap.buser_icon_placeholder_960)
                            .error(R.mipmap.buser_icon_placeholder_960)
                            .transform(new CenterCrop(), new RoundedCorners((int) SizeUtil.dp2px(mContext, 12)))
                            .into(holder.bCover);
                }
                holder.bMark.setImageResource(R.mipmap.buser_icon_audio_mark);
                holder.bTitle.setText(uiaudioalbumBean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getLayoutPosition() < 0) return;

                        if (listener != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("contentType", "AUDIO");
                            map.put("albumId", uiaudioalbumBean.getAlbumId());
                            listener.clickItem(map);
                        }
                    }
                });
                break;
            default:
                // An unknown type string stops binding with this exception, and the message names
                // the value found.
                throw new IllegalStateException("Unexpected value: " + typeList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from mList alone, so a null mList shows no rows and typeList is never
        // read.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the cover, corner mark and title once per inflated view, so each bind can reuse
     * them.
     */
    private class BUserGroupCardHolder extends RecyclerView.ViewHolder {

        private ImageView bCover;
        private ImageView bMark;
        private TextView bTitle;

        public BUserGroupCardHolder(@NonNull View itemView) {
            super(itemView);
            bCover = itemView.findViewById(R.id.bc_iv_card_cover);
            bMark = itemView.findViewById(R.id.bc_iv_corner_mark);
            bTitle = itemView.findViewById(R.id.bc_tv_card_name);
        }
    }
}
