/*
 * Shows a vertical list of section cards. Each card holds a title, a "more" link and a four-column
 * grid of video, audio or lesson items. getItemViewType maps each entry's content type string to
 * one of three type constants. onBindViewHolder first clears the reused card, then hands it to the
 * bind method for that type, which sets the title, grid layout, "more" visibility and click
 * target, and nests a BVideoCardAdapter, BAudioCardAdapter or BLessonCardAdapter. Item taps and
 * "more" taps start activities with Intent extras, and the page background color and image given
 * to the constructor go only to the "more" list screens.
 */
package com.garsavik.sdk.a.course.core.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.json.JsonParseUtil;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioBean;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioListBean;
import com.garsavik.sdk.a.course.core.bean.BCourseLessonBean;
import com.garsavik.sdk.a.course.core.bean.BCourseSlotBean;
import com.garsavik.sdk.a.course.core.bean.BCourseVideoBean;
import com.garsavik.sdk.a.course.core.ui.BCourseAudioActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseAudioListActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseLessonListActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseVideoActivity;
import com.garsavik.sdk.a.course.core.ui.BCourseVideoListActivity;

import java.io.Serializable;
import java.util.List;

public class BCourseUnionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type values returned by getItemViewType and compared in onBindViewHolder; a content
     * type outside the three gives -1 instead.
     */
    public static final int VIDEO=0;
    public static final int AUDIO=1;
    public static final int XT_LESSON=2;

    /**
     * Used to inflate views, build the grids' layout managers and start every activity from the
     * click handlers.
     */
    private Context mContext;
    /**
     * Section entries read by position in both getItemViewType and onBindViewHolder; a null list
     * gives a count of zero, so neither is called.
     */
    private List<BCourseSlotBean.MoreItemsBean> mList;
    /**
     * This value and pageBackImage are passed unchanged as "pageBackColor" and "pageBackImage"
     * extras to the three "more" list activities and are not applied here.
     */
    private String pageBackColor;
    private String pageBackImage;

    public BCourseUnionAdapter(Context context,List<BCourseSlotBean.MoreItemsBean> list,String pageBackColor,String pageBackImage) {
        mContext = context;
        mList = list;
        this.pageBackColor = pageBackColor;
        this.pageBackImage = pageBackImage;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same card layout; the type only decides how
        // onBindViewHolder fills it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bc_course_card_union, parent, false);
        RecyclerView.ViewHolder viewHolder = new BCourseCardHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Read from the holder, so it is the value getItemViewType gave for this position. A type
        // of -1 matches no branch, and the card then gets only the resets below.
        int itemViewType = holder.getItemViewType();
        BCourseSlotBean.MoreItemsBean mData = mList.get(position);
        BCourseCardHolder bCourseCardHolder = (BCourseCardHolder) holder;
        // These resets run before the type branch because holders are recycled between section
        // types. Without them, a card whose bind method returns early on a null bean could keep
        // the previous section's title, grid adapter or "more" click target.
        bCourseCardHolder.secMore.setVisibility(View.VISIBLE);
        bCourseCardHolder.secMore.setOnClickListener(null);
        bCourseCardHolder.secName.setText("");
        bCourseCardHolder.rvUnit.setAdapter(null);
        if (itemViewType == VIDEO) {
            // Each type reads a different field of the entry's data; when that field is null, the
            // bind method returns at once and the card keeps the resets.
            bindVideoCard(bCourseCardHolder,mData.getData().getVideoSubcate());
        } else if (itemViewType == AUDIO) {
            bindAudioCard(bCourseCardHolder,mData.getData().getAudioAlbum());
        }else if (itemViewType == XT_LESSON) {
            bindLessonCard(bCourseCardHolder,mData.getData().getXtLesson());
        }

    }


    /**
     * Binds a lesson section. The "more" link shows when there are at least 12 loaded items: 12
     * items show it and 11 hide it. It opens BCourseLessonListActivity with the lesson id as
     * "zlId".
     */
    private void bindLessonCard(BCourseCardHolder holder, final BCourseLessonBean xtLesson) {
        if(xtLesson == null){
            return;
        }

        holder.secName.setText(xtLesson.getTitle());
        holder.rvUnit.setHasFixedSize(true);
        // Four columns, so 12 items fill three rows; nested scrolling is off so the outer list
        // handles the scroll.
        holder.rvUnit.setLayoutManager(new GridLayoutManager(mContext, 4));
        holder.rvUnit.setNestedScrollingEnabled(false);
        if (xtLesson.getItems().size() >= 12) {
            holder.secMore.setVisibility(View.VISIBLE);
        } else {
            holder.secMore.setVisibility(View.GONE);
        }
        holder.secMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BCourseLessonListActivity.class);
                intent.putExtra("zlId",xtLesson.getId());
                intent.putExtra("pageBackImage",pageBackImage);
                intent.putExtra("pageBackColor",pageBackColor);
                mContext.startActivity(intent);
            }
        });

        // Errors while building or attaching the grid adapter are only printed. The grid is then
        // left without an adapter, as onBindViewHolder cleared it.
        try {
            BLessonCardAdapter bCourseCardAdapter = new BLessonCardAdapter(mContext, xtLesson.getItems(), xtLesson.getMemberFree(), new BLessonCardAdapter.OnLessonCardClickListener() {
                @Override
                public void clickItem(int index) {
                    // Only a "VIDEO" media type opens the player, and any other type shows a short
                    // toast with nothing started. The whole item list goes along with the tapped
                    // index, so the player receives the full section rather than one item.
                    if(xtLesson.getMediaType().equals("VIDEO")){
                        Intent intent=new Intent(mContext, BCourseVideoActivity.class);
                        intent.putExtra("lesson_key_data",(Serializable)xtLesson.getItems());
                        intent.putExtra("video_key_index",index);
                        intent.putExtra("video_key_subcate_id",xtLesson.getId());
                        intent.putExtra("video_type","lesson");
                        intent.putExtra("memberFree",xtLesson.getMemberFree());
                        mContext.startActivity(intent);
                    }else{
                        BToast.makeTextShort(mContext,"暂不支持");
                    }
                }
            });
            holder.rvUnit.setAdapter(bCourseCardAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a video subcategory section. The "more" threshold here uses the section's total count
     * rather than the loaded items: a total of 12 hides it and 13 shows it, however many items are
     * in the list.
     */
    private void bindVideoCard(BCourseCardHolder holder, final BCourseVideoBean videoSubcate) {
        if(videoSubcate == null){
            return;
        }

        holder.secName.setText(videoSubcate.getSubcatename2());
        holder.rvUnit.setHasFixedSize(true);
        holder.rvUnit.setLayoutManager(new GridLayoutManager(mContext, 4));
        holder.rvUnit.setNestedScrollingEnabled(false);
        if (videoSubcate.getTotalCount() > 12) {
            holder.secMore.setVisibility(View.VISIBLE);
        } else {
            holder.secMore.setVisibility(View.GONE);
        }
        holder.secMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BCourseVideoListActivity.class);
                intent.putExtra("subcateId", videoSubcate.getSubcateid());
                intent.putExtra("pageBackImage", pageBackImage);
                intent.putExtra("pageBackColor", pageBackColor);
                mContext.startActivity(intent);
            }
        });

        try {

            // The click extras set "video_type" to "video", the counterpart of "lesson" in
            // bindLessonCard; both go to BCourseVideoActivity.
            BVideoCardAdapter bCourseCardAdapter = new BVideoCardAdapter(mContext, videoSubcate.getItems(), videoSubcate.getMemberFree(), new BVideoCardAdapter.OnVideoCardClickListener() {
                @Override
                public void clickItem(int index) {
                    Intent intent=new Intent(mContext, BCourseVideoActivity.class);
                    intent.putExtra("video_key_data",(Serializable)videoSubcate.getItems());
                    intent.putExtra("video_key_index",index);
                    intent.putExtra("video_key_subcate_id",videoSubcate.getSubcateid());
                    intent.putExtra("video_type","video");
                    intent.putExtra("memberFree", videoSubcate.getMemberFree());
                    mContext.startActivity(intent);
                }
            });
            holder.rvUnit.setAdapter(bCourseCardAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds an audio album section, whose item count and player extras come partly from a JSON
     * detail string on the album bean.
     */
    private void bindAudioCard(BCourseCardHolder holder, final BCourseAudioBean audioAlbum) {

        if(audioAlbum == null){
            return;
        }

        holder.secName.setText(audioAlbum.getTitle());
        holder.rvUnit.setHasFixedSize(true);
        holder.rvUnit.setLayoutManager(new GridLayoutManager(mContext, 4));
        holder.rvUnit.setNestedScrollingEnabled(false);

        // With no detail JSON the method stops after the title and grid layout. "More" then keeps
        // the visible state and null listener set in onBindViewHolder, and the grid stays without
        // an adapter.
        if(TextUtils.isEmpty(audioAlbum.getDetail())){
            return;
        }

        // The detail JSON is parsed into an album bean, and then the album id, source and member
        // flag are copied in from the section bean. This merged bean is what the audio player
        // receives as "channelBean".
        final BCourseAudioListBean.AlbumBean channelBean = JsonParseUtil.jsonToObject(audioAlbum.getDetail(), BCourseAudioListBean.AlbumBean.class);
        channelBean.setAlbumId(audioAlbum.getId());
        channelBean.setSrc(audioAlbum.getSrc());
        channelBean.setMemberFree(audioAlbum.getMemberFree());

        // Here the "more" threshold is the parsed program count: 12 hides it and 13 shows it.
        if (channelBean.getProgram_count() > 12) {
            holder.secMore.setVisibility(View.VISIBLE);
        } else {
            holder.secMore.setVisibility(View.GONE);
        }

        holder.secMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BCourseAudioListActivity.class);
                intent.putExtra("albumId", audioAlbum.getId());
                intent.putExtra("pageBackImage", pageBackImage);
                intent.putExtra("pageBackColor", pageBackColor);
                mContext.startActivity(intent);
            }
        });

        try {
            BAudioCardAdapter bCourseCardAdapter = new BAudioCardAdapter(mContext, audioAlbum.getItems(), audioAlbum.getMemberFree(), new BAudioCardAdapter.OnAudioCardClickListener() {
                @Override
                public void clickItem(int index) {
                    // The player gets the tapped index, the album id as "subcateId", the item list
                    // as "albumBean" and the parsed album bean as "channelBean".
                    Intent intent=new Intent(mContext, BCourseAudioActivity.class);
                    intent.putExtra("index",index);
                    intent.putExtra("subcateId",audioAlbum.getId());
                    intent.putExtra("albumBean",(Serializable)audioAlbum.getItems());
                    intent.putExtra("channelBean",channelBean);
                    mContext.startActivity(intent);
                }
            });
            holder.rvUnit.setAdapter(bCourseCardAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The content type string maps "VIDEO" to VIDEO, "AUDIO_ALBUM" to AUDIO and "XT_LESSON" to
        // XT_LESSON. Anything else leaves -1, which onBindViewHolder binds as a cleared card.
        String contentType = mList.get(position).getContentType();
        int videoType = -1;
        switch (contentType){
            case "VIDEO":
                videoType=VIDEO;
                break;
            case "AUDIO_ALBUM":
                videoType=AUDIO;
                break;
            case "XT_LESSON":
                videoType=XT_LESSON;
                break;
        }
        return videoType;
    }

    @Override
    public int getItemCount() {
        return mList==null?0: mList.size();
    }

    /**
     * Holds the card's title, "more" label and nested grid, looked up once per inflated view and
     * reused across section types.
     */
    private class BCourseCardHolder extends RecyclerView.ViewHolder{

        private TextView secName;
        private TextView secMore;
        private RecyclerView rvUnit;

        public BCourseCardHolder(@NonNull View view) {
            super(view);
            secName=view.findViewById(R.id.bc_tv_sec_title);
            secMore=view.findViewById(R.id.bc_tv_sec_more);
            rvUnit=view.findViewById(R.id.bc_rv_unit);
        }

    }

}
