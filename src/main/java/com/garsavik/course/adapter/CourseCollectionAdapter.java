/*
 * Renders a RecyclerView of course collection cards from a list of BCourseUrlBean.Items. The item
 * at position 0 uses a large layout and every later item uses a small one. getItemViewType picks
 * the layout by position, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * loads the item's image into it and wires a click that reports the holder's current position to
 * the OnClickCardListener. On the large card, an image URL containing ".svga" is decoded and
 * played as an SVGA animation; other images are loaded through the Glide helper with a
 * placeholder.
 */
package com.garsavik.course.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garsavik.course.R;
import com.garsavik.sdk.a.course.core.bean.BCourseUrlBean;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CourseCollectionAdapter extends RecyclerView.Adapter {
    /**
     * The list is stored by reference, so any change to it must be followed by an adapter notify
     * call before the RecyclerView shows it.
     */
    private List<BCourseUrlBean.Items> mCardList;
    private Context mContext;
    private static final int BIG_CARD = 1;
    private static final int SMALL_CARD = 2;
    /**
     * This listener may be null, and every click handler checks it before calling clickItem.
     */
    private OnClickCardListener listener;

    public CourseCollectionAdapter(Context mContext, List<BCourseUrlBean.Items> mCardList,OnClickCardListener listener) {
        this.mContext = mContext;
        this.mCardList = mCardList;
        this.listener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than BIG_CARD gets the small layout, and getItemViewType only ever
        // returns BIG_CARD or SMALL_CARD.
        if(viewType == BIG_CARD) {
            return new CourseCollectionBigCardHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_collection_big_item, parent, false));
        }else {
            return new CourseCollectionCardHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_collection_item, parent, false));
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BCourseUrlBean.Items items = mCardList.get(position);
        if (viewHolder.getItemViewType() == BIG_CARD) {
            CourseCollectionBigCardHolder holder = (CourseCollectionBigCardHolder) viewHolder;
            if (!TextUtils.isEmpty(items.getImage()) && items.getImage().contains(".svga")) {
                holder.imageView.setVisibility(View.GONE);
                holder.svgaImageView.setVisibility(View.VISIBLE);
                // A new parser is created on each bind, and the callbacks below write into the
                // holder captured here.
                SVGAParser parser = new SVGAParser(mContext);

                 try {
                // new URL throws MalformedURLException for a string with no known protocol, such
                // as "a.svga", and the catch below turns that into the 800 placeholder.
                parser.decodeFromURL(new URL(items.getImage()), new SVGAParser.ParseCompletion() {

                    @Override
                    public void onError() {
                        holder.svgaImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_placeholder_800));
                    }

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        // The decoded entity is wrapped in a drawable and installed on the view
                        // before startAnimation is called.
                        SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                        holder.svgaImageView.setImageDrawable(svgaDrawable);
                        holder.svgaImageView.setLoops(0);
                        holder.svgaImageView.startAnimation();
                    }
                }, null);

            } catch (MalformedURLException e) {
                holder.svgaImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_placeholder_800));
            }

                holder.svgaImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition returns -1 (NO_POSITION) when the holder is not laid out,
                    // for example during removal, and then the click is dropped. Reading it at
                    // click time, instead of using the bound position, keeps the index right after
                    // items shift.
                    if(holder.getLayoutPosition()<0) return;
                    if(listener!=null){
                        listener.clickItem(holder.getLayoutPosition());
                    }
                }
            });

            } else if (!TextUtils.isEmpty(items.getImage()) && !items.getImage().contains(".svga")){
                // A non-SVGA large image shows the 800 placeholder while it loads and again if the
                // load fails.
                BCourseGlideUtils.Builder.loadImage(mContext, items.getImage(), holder.imageView)
                        .setErrorImage(R.mipmap.icon_placeholder_800)
                        .setPlaceholder(R.mipmap.icon_placeholder_800)
                        .build();
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(holder.getLayoutPosition()<0) return;
                        if(listener!=null){
                            listener.clickItem(holder.getLayoutPosition());
                        }
                    }
                });
            }
        } else if(viewHolder.getItemViewType() == SMALL_CARD){
            CourseCollectionCardHolder holder = (CourseCollectionCardHolder) viewHolder;
            // Small cards use the 600 placeholder. Unlike large cards, they get the click listener
            // below even when the image is empty.
            if (!TextUtils.isEmpty(items.getImage())) {
                BCourseGlideUtils.Builder.loadImage(mContext, items.getImage(), holder.imageView)
                        .setErrorImage(R.mipmap.icon_placeholder_600)
                        .setPlaceholder(R.mipmap.icon_placeholder_600)
                        .build();
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.getLayoutPosition()<0) return;
                    if(listener!=null){
                        listener.clickItem(holder.getLayoutPosition());
                    }
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemCount returns 0 instead of throwing.
        return mCardList == null ? 0 : mCardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is large; for a list of 4 items the types are BIG, SMALL, SMALL, SMALL.
        if(position == 0){
            return BIG_CARD;
        }
        return SMALL_CARD;
    }

    /**
     * Called with the tapped card's layout position, which is never negative because the handlers
     * filter it first.
     */
    public interface OnClickCardListener{
        void clickItem(int position);
    }
    private class CourseCollectionCardHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;

        public CourseCollectionCardHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_cover);

        }
    }

    /**
     * Holds both an ImageView and an SVGAImageView from one layout, and bind switches their
     * visibility only in the SVGA case.
     */
    private class CourseCollectionBigCardHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private SVGAImageView svgaImageView;
        public CourseCollectionBigCardHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_cover);
            svgaImageView = (SVGAImageView) itemView.findViewById(R.id.iv_svga_cover);
        }
    }
}
