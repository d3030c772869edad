/*
 * Supplies the page views of a picture book to an AdapterView, one for each entry in the content's
 * v3 page list. getView picks a layout by page type. Each set…V3 method reuses the recycled view
 * only when its tag holds the matching holder type, then loads the page's images from files under
 * the content's base path. Clicks are wired to the single OnClickListener that the host sets. A
 * question page, built from v2 page data, hosts a horizontal RecyclerView of shuffled choices
 * whose clicks reach the same listener, and item sizes come from the screen size read once in the
 * constructor.
 */
package com.garsavik.sdk.a.course.core.view.picturebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.view.RippleView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureAdapter extends BaseAdapter {

    protected LayoutInflater mLayoutInflater;

    protected int mVersion;

    protected Context mContext;

    /**
     * May be null, so every click handler checks it before calling; it can be set or replaced
     * after views are bound because handlers read the field at click time.
     */
    protected OnClickListener mOnClickListener;

    protected PictureBookContent mPictureBookContent;

    /**
     * Read once at construction; the view holders size and place their views as fractions of these
     * two values.
     */
    protected int mScreenW;

    protected int mScreenH;

    public PictureAdapter(PictureBookContent pictureBookContent, Context context, int version) {
        mPictureBookContent = pictureBookContent;
        mLayoutInflater = LayoutInflater.from(context);
        mVersion = version;
        mContext = context;
        // The context must be an Activity or this cast throws ClassCastException; the screen size
        // is fetched twice, taking index 0 as width and index 1 as height.
        mScreenW = CommonUtil.getDeviceScreenSize((Activity) mContext)[0];
        mScreenH = CommonUtil.getDeviceScreenSize((Activity) mContext)[1];
        BLogger.i("PictureBook", "screenW:" + mScreenW + "\nscreenH:" + mScreenH);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // The count, getItem and getItemId all index the same v3 page list, with the position
        // itself used as the item id.
        return mPictureBookContent.getPagesv3().size();
    }

    @Override
    public Object getItem(int i) {
        return mPictureBookContent.getPagesv3().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (i < 0) return null;
        try {
            final List<PictureBookContent.Pagesv3Bean> pagesv3Beans = mPictureBookContent.getPagesv3();
            final PictureBookContent.Pagesv3Bean pagesv3Bean = pagesv3Beans.get(i);
            // Pages of type start and finish get their own layouts, the empty type gets the
            // picture-page layout, and any other type yields null; a null page type makes the
            // String switch throw NullPointerException, which the catch below absorbs.
            switch (pagesv3Bean.getPageType()) {
                case "start":
                    return setStartPageV3(pagesv3Beans.get(i), i, view, viewGroup);
                case "":
                    return setPictureBookV3(pagesv3Bean, i, view, viewGroup);
                case "finish":
                    return setFinishPageV3(pagesv3Beans.get(i), i, view, viewGroup);
                default:
                    return null;
            }
        } catch (Exception e) {
            // Any failure while binding, such as an out-of-range position or a null page type, is
            // printed, and the recycled view passed in is returned unchanged, which may be null.
            e.printStackTrace();
        }
        return view;

    }

    protected View setPictureBookV3(final PictureBookContent.Pagesv3Bean pictureBook,
                                    int i,
                                    View view,
                                    ViewGroup viewGroup) {

        final PictureBookViewHolder viewHolder;
        BaseHolder baseHolder = null;
        if (view != null) {
            baseHolder = (BaseHolder) view.getTag();
        }
        // BaseAdapter reports a single view type by default, so the recycled view may come from a
        // different page layout; it is reused only when its tag is this layout's holder, otherwise
        // a fresh view is inflated and tagged.
        if (view == null || baseHolder == null
                || baseHolder instanceof PictureBookViewHolder == false) {
            view = mLayoutInflater.inflate(R.layout.item_picture_page_layout, viewGroup, false);
            viewHolder = new PictureBookViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PictureBookViewHolder) baseHolder;
        }

        // Base path and file name are joined with no separator, so the base path must end with
        // one: "book/" + "p1.png" gives "book/p1.png".
        String path = mPictureBookContent.getPath() + pictureBook.getBac();
        viewHolder.mImageView.setImageBitmap(readBitMap(path));

        // record status 1 = recording, 0 or anything else = idle
        if (pictureBook.getRecordStatus() == 1) {
            // While recording, the voice button is disabled and the ripple shown. The other two
            // branches set the same idle state, which a recycled view needs so it does not keep
            // the recording look of another page.
            viewHolder.mVoiceImage.setClickable(false);
            viewHolder.mVoiceImage.setEnabled(false);
            viewHolder.mRecordImage.setBackgroundResource(R.mipmap.bc_btn_luyin2);
            viewHolder.mRipple.setVisibility(View.VISIBLE);
        } else if (pictureBook.getRecordStatus() == 0) {
            viewHolder.mVoiceImage.setClickable(true);
            viewHolder.mVoiceImage.setEnabled(true);
            viewHolder.mRecordImage.setBackgroundResource(R.mipmap.bc_btn_luyin);
            viewHolder.mRipple.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mRecordImage.setBackgroundResource(R.mipmap.bc_btn_luyin);
            viewHolder.mRipple.setVisibility(View.INVISIBLE);
            viewHolder.mVoiceImage.setClickable(true);
            viewHolder.mVoiceImage.setEnabled(true);
        }
        final PictureBookViewHolder finalViewHolder = viewHolder;
        // Built anew on each bind so it captures the current page bean rather than the one bound
        // when the view was created; one instance serves all four views and dispatches by
        // comparing the clicked view's identity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener == null) return;
                if (v == finalViewHolder.mImageView) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onPageClick(v, pictureBook.getPageType());
                    }
                } else if (v == finalViewHolder.mVoiceImage) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onStartVoiceClick(v);
                    }
                } else if (v == finalViewHolder.mPlay) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onPlayRecordClick(v);
                    }
                } else if (v == finalViewHolder.mRecordImage) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onRecorderClick(v);
                    }
                }
            }
        };
        viewHolder.mImageView.setOnClickListener(onClickListener);
        viewHolder.mVoiceImage.setOnClickListener(onClickListener);
        viewHolder.mPlay.setOnClickListener(onClickListener);
        viewHolder.mRecordImage.setOnClickListener(onClickListener);

        return view;
    }

    protected View setStartPageV3(final PictureBookContent.Pagesv3Bean pictureBook,
                                  int i,
                                  View view,
                                  ViewGroup viewGroup) {
        final StartPageViewHolder viewHolder;
        BaseHolder baseHolder = null;
        if (view != null) {
            baseHolder = (BaseHolder) view.getTag();
        }
        if (view == null || baseHolder == null || baseHolder instanceof StartPageViewHolder == false) {
            view = mLayoutInflater.inflate(R.layout.item_start_v3_layout, viewGroup, false);
            viewHolder = new StartPageViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (StartPageViewHolder) baseHolder;
        }

        String path = mPictureBookContent.getPath();

        // Drops any animation left on a recycled view from an earlier bind before its images are
        // replaced and a new pulse is started.
        viewHolder.buttonImage.clearAnimation();

        viewHolder.bacImage.setImageBitmap(readBitMap(path + pictureBook.getBac()));

        viewHolder.buttonImage.setImageBitmap(readBitMap(path + pictureBook.getButton()));

        // The animation is loaded fresh on each bind, so each start page gets its own Animation
        // instance.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bcourse_btn_scale_animal);
        viewHolder.buttonImage.startAnimation(animation);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener == null) return;
                if (v == viewHolder.bacImage) {
                    mOnClickListener.onPageClick(v, pictureBook.getPageType());
                } else if (v == viewHolder.buttonImage) {
                    mOnClickListener.onStartButtonClick(v);
                }
            }
        };

        viewHolder.bacImage.setOnClickListener(onClickListener);
        viewHolder.buttonImage.setOnClickListener(onClickListener);

        return view;
    }

    protected View setFinishPageV3(PictureBookContent.Pagesv3Bean pictureBook,
                                   int i,
                                   View view,
                                   ViewGroup viewGroup) {
        final FinishPageViewHolder viewHolder;
        BaseHolder baseHolder = null;
        if (view != null) {
            baseHolder = (BaseHolder) view.getTag();
        }
        if (view == null || baseHolder == null || baseHolder instanceof FinishPageViewHolder == false) {

            view = mLayoutInflater.inflate(R.layout.item_finish_layout, viewGroup, false);
            viewHolder = new FinishPageViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FinishPageViewHolder) baseHolder;
        }

        String path = mPictureBookContent.getPath() + pictureBook.getBac();
        viewHolder.mBackground.setImageBitmap(readBitMap(path));
        // Only the button view reports a click; the background has no listener, and the page type
        // is not passed on.
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onFinishButtonClick(v);
                }
            }
        });
        return view;

    }


    /**
     * Builds a question page from v2 page data. Its two images are set by URI straight from the
     * path strings, so unlike readBitMap they are not downsampled. A new layout manager and
     * QuestionAdapter are made on every bind, so the choices are reshuffled each time the page is
     * bound.
     */
    protected View setQuestionPage(final PictureBookContent.Pagesv2Bean pictureBook,
                                   int i,
                                   View view,
                                   ViewGroup viewGroup) {
        final QuestionViewHolder viewHolder;
        BaseHolder baseHolder = null;
        if (view != null) {
            baseHolder = (BaseHolder) view.getTag();
        }
        if (view == null || baseHolder == null || baseHolder instanceof QuestionViewHolder == false) {
            view = mLayoutInflater.inflate(R.layout.item_question_layout, viewGroup, false);
            viewHolder = new QuestionViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (QuestionViewHolder) baseHolder;
        }
        String path = mPictureBookContent.getPath();
        viewHolder.mQuestionBac.setImageURI(Uri.parse(path + pictureBook.getBac()));
        viewHolder.mQuestionDesc.setImageURI(Uri.parse(path + pictureBook.getDesc()));

        RecyclerView recyclerView = viewHolder.mRecyclerView;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new QuestionAdapter(pictureBook.getChioce()));

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener == null) return;

                // Only the background reports a page click; choice clicks go through
                // QuestionAdapter instead.
                if (v == viewHolder.mQuestionBac) {
                    mOnClickListener.onPageClick(v, pictureBook.getPageType());
                }
            }
        };
        viewHolder.mQuestionBac.setOnClickListener(onClickListener);

        return view;
    }


    /**
     * Splits a comma-separated string, so "a,b" gives [a, b], and String.split drops trailing
     * empty pieces, so "a,b,," gives the same list. A null input throws inside the try and yields
     * an empty list.
     */
    public static List<String> getTagList(String tag) {
        List<String> tagList = new ArrayList<>();
        try {
            String[] tags = tag.split(",");

            for (int i = 0; i < tags.length; i++) {
                tagList.add(tags[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagList;
    }

    /**
     * Lists a question's choices as image tiles; it reads the outer adapter's inflater, listener,
     * screen width and base path.
     */
    public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionItemViewHolder> {

        public List<PictureBookContent.Pagesv2Bean.ChioceBean> mChioceBeanList;

        public QuestionAdapter(List<PictureBookContent.Pagesv2Bean.ChioceBean> chioceBeanList) {
            this.mChioceBeanList = chioceBeanList;
            // Shuffles in place the list it was given, so the caller's list is reordered as well.
            Collections.shuffle(mChioceBeanList);
        }

        @Override
        public QuestionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_question_item_layout, null);
            return new QuestionItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuestionItemViewHolder holder, int position) {
            final PictureBookContent.Pagesv2Bean.ChioceBean chioceBean = mChioceBeanList.get(position);
            // A tap reports the whole choice bean, leaving it to the listener to judge whether it
            // is the answer.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onQuestionSelect(chioceBean);
                    }
                }
            });
            holder.mImageView.setImageBitmap(readBitMap(mPictureBookContent.getPath() + chioceBean.getImage()));
        }

        @Override
        public int getItemCount() {
            return mChioceBeanList.size();
        }

        public class QuestionItemViewHolder extends RecyclerView.ViewHolder {

            public ImageView mImageView;

            public QuestionItemViewHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.image);
                // The image's parent must be a FrameLayout or this cast fails. Width is a fixed
                // fraction of screen width, and height is derived from width so the tile keeps one
                // aspect ratio on every screen; the 8 dp right margin spaces tiles in the
                // horizontal list.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.rightMargin = (int) (SizeUtil.dp2px(mContext, 8.0F));
                layoutParams.width = (int) (mScreenW * 0.19583334F);
                layoutParams.height = (int) (layoutParams.width * 1.0187166F);
                mImageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Holds the picture page's views; setPictureBookV3 reads them to set images, record state and
     * click wiring.
     */
    protected class PictureBookViewHolder implements BaseHolder {

        public ImageView mImageView;

        public ImageView mVoiceImage;

        public ImageView mRecordImage;

        public RippleView mRipple;

        public ImageView mPlay;

        public PictureBookViewHolder(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.iv_picture);
            mVoiceImage = (ImageView) itemView.findViewById(R.id.iv_voice);
            mRecordImage = (ImageView) itemView.findViewById(R.id.iv_record);
            mRipple = (RippleView) itemView.findViewById(R.id.ripple);
            mPlay = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }


    /**
     * Only the background and button views are looked up; both get images and the click listener
     * in setStartPageV3.
     */
    protected class StartPageViewHolder implements BaseHolder {
        public ImageView bacImage;
        public ImageView buttonImage;
        public ImageView descImage;

        public StartPageViewHolder(View itemView) {
            bacImage = (ImageView) itemView.findViewById(R.id.bac);
            buttonImage = (ImageView) itemView.findViewById(R.id.click);
        }
    }

    /**
     * The content block is offset from the top-left by fractions of screen width and height, and
     * the description image is sized the same way, so the layout scales with the screen. The casts
     * require the content's parent to be a FrameLayout and the description's parent to be a
     * RelativeLayout.
     */
    protected class QuestionViewHolder implements BaseHolder {

        public ImageView mQuestionDesc;

        public ImageView mQuestionBac;

        public RecyclerView mRecyclerView;

        public QuestionViewHolder(View itemView) {
            mQuestionDesc = (ImageView) itemView.findViewById(R.id.question_desc);
            mQuestionBac = (ImageView) itemView.findViewById(R.id.question_bac);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.question_list);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.content);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.leftMargin = (int) (mScreenW * 0.09166667F);
            layoutParams.topMargin = (int) (mScreenH * 0.23148148F);
            relativeLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mQuestionDesc.getLayoutParams();
            layoutParams1.width = (int) (mScreenW * 0.6015625F);
            layoutParams1.height = (int) (mScreenH * 0.1425926F);
            layoutParams1.bottomMargin = (int) (mScreenH * 0.11388889F);

            mQuestionDesc.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Width follows screen width and height follows screen height, so the button's shape changes
     * with the screen's aspect; for a height of 1080 the button is 580 tall, for 720 it is 386
     * after truncation.
     */
    protected class FinishPageViewHolder implements BaseHolder {

        public ImageView mImageView;

        public ImageView mBackground;

        public FinishPageViewHolder(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.button);
            mBackground = (ImageView) itemView.findViewById(R.id.bac);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.width = (int) (mScreenW * 0.35677084F);
            layoutParams.height = (int) (mScreenH * 580f / 1080f);
            mImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Within this class, page, voice, record, play-record, start, finish and question-select
     * clicks are raised; the share and replay callbacks are not called here.
     */
    public interface OnClickListener {

        void onPageClick(View view, String pageType);

        void onStartVoiceClick(View view);

        void onQuestionSelect(PictureBookContent.Pagesv2Bean.ChioceBean chioceBean);

        void onStartButtonClick(View view);

        void onShareFriendClick(View view, String pageType);

        void onShareLineClick(View view, String pageType);

        void onRePlayClick(View view);

        void onFinishButtonClick(View view);

        void onRecorderClick(View view);

        void onPlayRecordClick(View view);

    }

    /**
     * Common type for every holder kept in a view's tag, so a recycled view's tag can be cast once
     * and then checked with instanceof.
     */
    protected interface BaseHolder {

    }

    /**
     * The argument is a file path, not a resource id. Only an IOException (opening or closing the
     * file) is caught, and the result is null then or when the data can't be decoded.
     */
    private Bitmap readBitMap(String resId) {

        Bitmap bitmap = null;
        // try-with-resources closes the stream even when decoding fails, and a file Uri built from
        // the path is opened through the content resolver.
        try (InputStream inputStream = mContext.getContentResolver().openInputStream(Uri.fromFile(new File(resId)))) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Sampling by 2 halves each dimension and RGB_565 uses 2 bytes per pixel with no
            // alpha, so a 2048×1536 file decodes to 1024×768, about 1.5 MB.
            opt.inJustDecodeBounds = false;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inSampleSize = 2;

            bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

}
