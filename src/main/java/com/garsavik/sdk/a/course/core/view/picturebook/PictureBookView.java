/*
 * Plays a picture book as a page-flipping view, keeping narration audio in step with the visible
 * page. play() hands the bean to a PreparedTask run through AsyncTask, and onPrepared receives the
 * parsed content and picks one of two audio types. Type 1 plays one track for the whole book, and
 * a runnable on runHandler polls its position every 300 ms to map time to pages and prompt
 * recordings. Type 2 plays a separate file per page, driven by WeakHandler messages that load page
 * audio (1), auto-flip (2) and stop polling (3). Listener callbacks report pages, recordings,
 * errors and clicks, and onDestroy releases players, handlers and the unzipped folder.
 */
package com.garsavik.sdk.a.course.core.view.picturebook;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.garsavik.download.DownloadUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.course.core.bean.BPictureBookBean;
import com.garsavik.sdk.a.course.core.view.flipview.FlipView;
import com.garsavik.sdk.a.course.core.view.flipview.OverFlipMode;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 绘本播放器
 */

public class PictureBookView extends FlipView {


    /**
     * Play modes, persisted under picture_book_play_model_v3. In auto mode a page's audio
     * finishing schedules a flip 3 s later. In hand mode page audio only plays when loaded with
     * force.
     */
    public static final int MODEL_AUTO_PAGE = 1;
    public static final int MODEL_HAND_PAGE = 2;

    /**
     * Content version; 3 enables the four-argument onPageChanged and the PAGE audio mode.
     */
    protected int mVersion;
    /**
     * Narration player: one track for the book in type 1, replaced per page by setAudioFile in
     * type 2. It is released and nulled in several places, so every use checks for null.
     */
    protected MediaPlayer mPMediaPlayer;
    protected PictureAdapter mPictureAdapter;
    protected PictureBookContent mPictureBookContent;
    protected PlayListener mPlayListener;

    /**
     * Created once and reposted by startProgressRunnable; removal goes through message 3 on
     * weakHandler.
     */
    protected Runnable mProgressRunnable;
    protected int mPlayModelV3;
    /**
     * Separate player for answer clips, so choosing an answer does not replace the narration
     * player.
     */
    protected MediaPlayer mQMediaPlayer;
    /**
     * Index of the shown page, used as a list position in most places but matched against the
     * bean's p value in getCurrentPagesv3Bean.
     */
    protected int mCurrentPage;
    /**
     * Both handlers are created in onPrepared, so any method that posts to them needs onPrepared
     * to have run first.
     */
    protected WeakHandler weakHandler;
    protected BPictureBookBean pictureBookBean;
    protected WeakHandler runHandler;
    private final String TAG = "PictureBook";
    /**
     * Polling interval of the progress runnable, in milliseconds.
     */
    private final int DELAY_TIME = 300;
    private PreparedTask mPreparedTask;
    /**
     * Set when auto mode has queued the delayed flip after page audio ends; refreshSmoothTime
     * restarts that countdown only while it is set, and smoothFlipTo clears it.
     */
    private boolean smoothLoading = false;
    private boolean isRuning = true;
    /*连对*/
    private int combo = 0;
    protected int audioType = 1;  //audio_type为1 传的是audio字段播放   2 是传 page  结尾 领取分享页  生成

    /**
     * The shorter constructors chain here, so init runs once for every construction path.
     */
    public PictureBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PictureBookView(Context context) {
        this(context, null);
    }

    public PictureBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void init() {
        setOverFlipMode(OverFlipMode.RUBBER_BAND);
    }


    /**
     * Stores the bean before starting preparation because setAudioType and setBookAdapter read it
     * later. A task that is still running is cancelled so only the newest bean is prepared.
     */
    public void play(BPictureBookBean bPictureBookBean) {
        this.pictureBookBean = bPictureBookBean;

        if (mPreparedTask != null && mPreparedTask.getStatus() == AsyncTask.Status.RUNNING) {
            mPreparedTask.cancel(true);
        }
        mPreparedTask = new PreparedTask(PictureBookView.this);
        mPreparedTask.execute(bPictureBookBean);
    }

    /**
     * Resets to page 0 and decides the audio type before building the adapter, because type 2
     * appends a finish page that the adapter must include. Type 1 creates and starts the
     * whole-book player here; type 2 starts the first page's audio without forcing.
     */
    public void onPrepared(PictureBookContent pictureBook) {

        // Each handler holds the view only weakly, so delayed messages do not keep a detached view
        // alive.
        weakHandler = new WeakHandler(PictureBookView.this);
        runHandler = new WeakHandler(PictureBookView.this);

        mPictureBookContent = pictureBook;
        mCurrentPage = 0;
        mVersion = mPictureBookContent.getVersion();
        // Must follow the mVersion assignment, since setAudioType only allows type 2 for version
        // 3.
        setAudioType();
        // Reads the persisted mode, defaulting to auto-page.
        mPlayModelV3 = getPlayModelV3();
        setBookAdapter();

        setAdapter(mPictureAdapter);

        if (audioType == 1) {
            // The whole-book narration file sits in the content folder given by getPath.
            String s = mPictureBookContent.getPath() + mPictureBookContent.getRead();

            if (TextUtils.isEmpty(s)) {
                if (mPlayListener != null)
                    mPlayListener.onError(PictureBookView.this, null, "绘本资源错误");
                return;
            }

            // MediaPlayer.create returns null when the source cannot be opened, which is reported
            // to the listener as a resource error.
            mPMediaPlayer = MediaPlayer.create(getContext().getApplicationContext(), Uri.parse(s));
            if (null == mPMediaPlayer) {
                if (mPlayListener != null)
                    mPlayListener.onError(PictureBookView.this, null, "绘本资源错误");
                return;
            }

            mPMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts the 300 ms position polling that moves pages as the track plays.
                    startProgressRunnable();
                    if (mPlayListener != null) {
                        mPlayListener.onPrepared(PictureBookView.this);
                        mPlayListener.onStartPlay(PictureBookView.this);
                        // Every version gets the three-argument callback; version 3 also gets the
                        // page bean.
                        mPlayListener.onPageChanged(PictureBookView.this, mCurrentPage, getPageCount());

                        if (mPictureBookContent.getVersion() == 3) {
                            mPlayListener.onPageChanged(PictureBookView.this, mCurrentPage, getPageCount(), getCurrentPagesv3Bean());
                        }

                    }
                }
            });

            mPMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });

            mPMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    BLogger.e("Media play error");
                    if (mPlayListener != null) {
                        mPlayListener.onError(PictureBookView.this, null, "media play error");
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });

            mPMediaPlayer.start();
        } else {
            // Type 2 plays page 0's own file unforced, so in hand mode nothing sounds until the
            // start-voice click forces it. No position polling is started on this path.
            String mp3 = mPictureBookContent.getPagesv3().get(mCurrentPage).getAudio();
            setAudioFile(mp3, false);
            if (mPlayListener != null) {
                mPlayListener.onPrepared(PictureBookView.this);
                mPlayListener.onStartPlay(PictureBookView.this);
            }
        }
        BLogger.i("PictureBook", mPictureBookContent.toString());


    }

    /**
     * Type 2 needs version 3 and an audio mode equal to "PAGE"; an empty or different mode gives
     * type 1. Type 2 appends a synthetic finish page whose p is the old list size, so five pages p
     * 0–4 gain a finish page with p 5. Tags, title and description are copied from the bean onto
     * the content for that page.
     */
    private void setAudioType() {
        if (TextUtils.isEmpty(mPictureBookContent.getAudioMode())) {
            audioType = 1;
        } else if (mVersion != 3) {
            audioType = 1;
        } else if (!"PAGE".equals(mPictureBookContent.getAudioMode())) {
            audioType = 1;
        } else {
            PictureBookContent.Pagesv3Bean finishBean = new PictureBookContent.Pagesv3Bean();
            finishBean.setType("finish_share");
            finishBean.setPageType("finish");
            finishBean.setBac("");
            finishBean.setAudio("");
            finishBean.setP(mPictureBookContent.getPagesv3().size());
            mPictureBookContent.getPagesv3().add(finishBean);
            mPictureBookContent.setTags(pictureBookBean.getTags());
            mPictureBookContent.setTitle(pictureBookBean.getTitle2());
            mPictureBookContent.setDesc(pictureBookBean.getDesc());
            audioType = 2;
        }
    }


    /**
     * Stops the previous page audio in every case, even when nothing new will play: an empty name,
     * or hand mode without force. force is passed as true only by the start-voice click.
     */
    private void setAudioFile(String audioName, boolean force) {
        // Drops a queued message-1 load so it cannot replace the player started here.
        weakHandler.removeMessages(1);

        final MediaPlayer mediaPlayer = mPMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mPMediaPlayer = null;
        }
        if (TextUtils.isEmpty(audioName)) {
            return;
        }

        if (mPlayModelV3 == MODEL_HAND_PAGE && !force) {
            return;
        }

        String s = mPictureBookContent.getPath() + audioName;

        mPMediaPlayer = MediaPlayer.create(getContext().getApplicationContext(), Uri.parse(s));
        // When isRuning is false, the new player is kept but gets no listeners and is not started.
        if (!isRuning) {
            return;
        }
        if (null == mPMediaPlayer) {
            if (mPlayListener != null)
                mPlayListener.onError(PictureBookView.this, null, "绘本资源错误");
            return;
        }

        mPMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });

        mPMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 自动翻页模式下，播放结束后延时翻到下一页
                if (mPlayModelV3 == MODEL_AUTO_PAGE) {
                    // Message 2 flips to mCurrentPage + 1 through smoothFlipTo, which also clears
                    // smoothLoading.
                    weakHandler.sendEmptyMessageDelayed(2, 3000);
                    smoothLoading = true;
                }
            }
        });

        mPMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                BLogger.e("Media play error");
                if (mPlayListener != null) {
                    mPlayListener.onError(PictureBookView.this, null, "media play error");
                }
                return true;
            }
        });

        mPMediaPlayer.start();
    }

    /**
     * Releases rather than pauses, so resuming needs setAudioFile to create a new player.
     */
    private void pauseAudio() {
        if (mPMediaPlayer != null) {
            mPMediaPlayer.release();
            mPMediaPlayer = null;
        }
    }

    /**
     * Each call posts the runnable again; checkSec pairs it with removeProgressRunnable when a
     * chain may already be running.
     */
    private void startProgressRunnable() {

        if (mProgressRunnable == null) {
            mProgressRunnable = new Runnable() {
                @Override
                public void run() {
                    BLogger.i("PictureBook", "on run progress Runnable");
                    // The chain stops reposting itself once the narration player has been
                    // released.
                    if (mPMediaPlayer == null) {
                        return;
                    }
                    int position = mPMediaPlayer.getCurrentPosition();
                    checkPage(position);
                    runHandler.postDelayed(this, DELAY_TIME);
                }
            };
        }
        runHandler.postDelayed(mProgressRunnable, DELAY_TIME);
    }

    /**
     * Removal is sent as message 3 so it runs on weakHandler's looper; nothing is sent if the
     * runnable was never created.
     */
    private void removeProgressRunnable() {
        if (mProgressRunnable != null) {
            Message message = new Message();
            message.what = 3;
            weakHandler.sendMessage(message);
        }
    }

    /**
     * 检查页码
     */
    private void checkPage(long playTime) {
        // Runs on each poll: when playback crosses into a new page, it pauses narration and
        // decides whether the page just played needs a recording.
        if (mPMediaPlayer == null) {
            return;
        }

        // Playback position in ms becomes a page. With page times 4, 9 and 15 s, 6000 ms falls
        // before 9000, giving the second entry's p.
        int page = getPageForTime(playTime);
        if (mCurrentPage == page) {
            return;
        }
        //如果是最后一页，也返回
        if (mCurrentPage == (mPictureBookContent.getPagesv3().size())) {
            // mCurrentPage can only equal the list size past the last entry, for example after
            // getPageForTime found no page.
            return;
        }

        // Pausing first holds narration at the page boundary while the recording decision is made.
        mPMediaPlayer.pause();

        if (mPictureBookContent.getPagesv3().get(mCurrentPage).isPageComplete()) {  //判断是否完结
            return;
        }

        // Sections with secId 1 check every page; others skip the first and last index, which
        // setBookAdapter marks as already done.
        if (pictureBookBean.getSecId() == 1) {
            checkSec(page);
        } else {
            if (mCurrentPage == 0 || mCurrentPage == getPageCount() - 1) {
            } else {
                if (mPictureBookContent.getVersion() == 3) {
                    if (mCurrentPage == 0 && page == 1) {
                        return;
                    }
                }
                checkSec(page);
            }
        }

    }

    /**
     * Status 1 and 2 both skip the page (1 is set when a recording starts, 2 marks pages needing
     * none). A saved recording is handed back for playback with a 1-based page number. Otherwise,
     * unless the page is oral with type 0, the page is set to status 1 and the listener is asked
     * to record, given the page playback moved to.
     */
    private void checkSec(int page) {
        if (mPictureBookContent.getPagesv3().get(mCurrentPage).getRecordStatus() != 1 && mPictureBookContent.getPagesv3().get(mCurrentPage).getRecordStatus() != 2) {
            if (!TextUtils.isEmpty(mPictureBookContent.getPagesv3().get(mCurrentPage).getRecordFile())) {
                if (mPlayListener != null) {
                    mPlayListener.onPlayRecord(mPictureBookContent.getPagesv3().get(mCurrentPage).getRecordFile(), mCurrentPage + 1);
                }
            } else {
                if (mPictureBookContent.getPagesv3().get(mCurrentPage).isOral() && mPictureBookContent.getPagesv3().get(mCurrentPage).getOralType() == 0) {
                } else {
                    updateAdapter(false, 1, mCurrentPage);
                    mPlayListener.onRecord(PictureBookView.this, mPictureBookContent.getPagesv3().get(mCurrentPage).getOralContent(), mPictureBookContent.getPagesv3().get(mCurrentPage).getOralType(), page);
                    removeProgressRunnable();
                    startProgressRunnable();
                }
            }
        }
    }

    /**
     * Clamps the target to 0..count-1, so with 6 pages a request for 7 lands on 5, and cancels any
     * pending auto-flip. With a narration player it seeks to the page start, restarts, reports,
     * fires onComplete on the last page, drops any answer clip and restarts polling. Without one,
     * mCurrentPage is updated by the flip listener instead.
     */
    @Override
    public void smoothFlipTo(int page) {

        smoothLoading = false;

        weakHandler.removeMessages(2);

        if (page < 0) {
            page = 0;
        }

        if (page >= getPageCount()) {
            page = getPageCount() - 1;
        }

        Log.i("TAG", "smoothFlipTo: " + JsonUtil.toJson(mPictureBookContent));
        super.smoothFlipTo(page);

        // Local copies keep the listener and player used for this flip fixed even if callbacks
        // change the fields.
        final PlayListener localListener = mPlayListener;
        final MediaPlayer media = mPMediaPlayer;

        if (localListener != null) {
            localListener.onPausePlay(this);
        }

        if (media != null) {
            mCurrentPage = page;

            // The page start is the previous entry's end time; see getTimeForPage.
            double seekTp = getTimeForPage(page);
            media.seekTo((int) seekTp);
            BLogger.i(TAG, "seekTo" + seekTp);
            media.start();
            if (localListener != null) {
                localListener.onStartPlay(PictureBookView.this);
                localListener.onPageChanged(PictureBookView.this, page, getPageCount());

                if (mPictureBookContent.getVersion() == 3) {
                    localListener.onPageChanged(PictureBookView.this, page, getPageCount(), getCurrentPagesv3Bean());
                }

                // onComplete fires whenever the flip lands on the last index, including a clamped
                // overshoot.
                if (mCurrentPage + 1 == getPageCount()) {
                    localListener.onComplete(this);
                }
            }
            if (mQMediaPlayer != null) {
                mQMediaPlayer.release();
                mQMediaPlayer = null;
            }

            startProgressRunnable();
        }
    }

    /**
     * Throws on a missing page list. 0 ms maps to page 0, and while on the finish page its p is
     * returned. Otherwise it takes the first entry whose time in seconds ×1000 exceeds the
     * position. With times 4, 9 and 15 s, 10000 ms gives the third entry's p, and 16000 ms passes
     * every entry and returns getPageCount().
     */
    private int getPageForTime(double time) throws NullPointerException {
        BLogger.e("PictureBook", "getPageForTime:" + time);
        List<PictureBookContent.Pagesv3Bean> pages = mPictureBookContent.getPagesv3();
        if (pages == null) {
            throw new NullPointerException("pages is null");
        }

        // The start of playback maps to page 0 without scanning the list.
        if (time == 0) {
            return 0;
        }

        PictureBookContent.Pagesv3Bean bean = getCurrentPagesv3Bean();
        if ("finish".equalsIgnoreCase(bean.getType())) {
            return bean.getP();
        }
        for (PictureBookContent.Pagesv3Bean pages1 : pages) {
            if (time < (pages1.getTime() * 1000)) {
                int page = pages1.getP();
                if (mCurrentPage == 0) {
                    if (page == 1) {
                        // Reaching page 1 from the cover pauses narration at the end of the cover
                        // audio; the start button flips on, and smoothFlipTo restarts playback.
                        mPMediaPlayer.pause();
                    }
                }
                BLogger.i(TAG, "get page for time:" + page);
                return page;
            }
        }
        BLogger.w(TAG, "can't find page for time");
        return getPageCount();
    }


    /**
     * Returns the page's start in ms, read as the end time of list entry page−1. With entry times
     * 4 and 9 s, page 2 starts at 9000 ms, and page 0 always starts at 0.
     */
    private double getTimeForPage(int page) throws NullPointerException {

        List<PictureBookContent.Pagesv3Bean> pages = mPictureBookContent.getPagesv3();

        if (page == 0) {
            return 0;
        }
        double playTime = pages.get(page - 1).getTime();
        BLogger.i(TAG, "getTimeForPage:" + playTime);
        return (playTime * 1000);
    }

    /**
     * 加载时间更新
     */
    private void refreshSmoothTime() {

        // Null until onPrepared creates the handler. A page click in type 2 restarts the pending 3
        // s auto-flip, so interacting with a page delays the flip.
        if (weakHandler == null) {
            return;
        }

        if (smoothLoading && audioType == 2) {
            weakHandler.removeMessages(2);
            weakHandler.sendEmptyMessageDelayed(2, 3000);
        }

    }


    // 取 p 等于当前页的 bean
    private PictureBookContent.Pagesv3Bean getCurrentPagesv3Bean() {
        // Matches on the bean's p value rather than list position; returns null when the list is
        // null or no p matches.
        List<PictureBookContent.Pagesv3Bean> pages = mPictureBookContent.getPagesv3();
        if (pages == null) {
            return null;
        }

        for (PictureBookContent.Pagesv3Bean pages1 : pages) {
            if (pages1.getP() == mCurrentPage) {
                return pages1;
            }
        }
        return null;
    }


    /**
     * Persisted across books; defaults to auto-page when nothing is stored.
     */
    public int getPlayModelV3() {
        return (int) BSPUtil.getParam(getContext(), "picture_book_play_model_v3", MODEL_AUTO_PAGE);
    }

    /**
     * The mode is read when page audio completes or loads, so a change applies to the audio
     * already playing. Restarting polling needs runHandler, which exists only after onPrepared.
     */
    public void setPlayModelV3(int mPlayModelV3) {
        this.mPlayModelV3 = mPlayModelV3;
        BSPUtil.setParam(getContext(), "picture_book_play_model_v3", mPlayModelV3);
        startProgressRunnable();
    }

    /**
     * The progress runnable's removal is queued as message 3, but the removeCallbacksAndMessages
     * calls at the end clear both handlers directly, including that queued message.
     */
    public void onDestroy() {

        if (null != mPreparedTask && mPreparedTask.getStatus() == AsyncTask.Status.RUNNING) {
            mPreparedTask.cancel(true);
        }

        if (mPictureBookContent != null) {
            String unZipFolder = mPictureBookContent.getUnZipFolder();

            // Deletes the unpacked content from disk, so this content cannot play again without
            // being prepared anew.
            BFileUtil.deleteAllFiles(new File(unZipFolder));
            BLogger.e("PictureBook", "DELETE CACHE FILE" + unZipFolder);
        }

        if (null != mProgressRunnable) {
            removeProgressRunnable();
        }

        if (mPMediaPlayer != null) {
            mPMediaPlayer.release();
            mPMediaPlayer = null;
        }

        if (mQMediaPlayer != null) {
            mQMediaPlayer.release();
            mQMediaPlayer = null;
        }

        if (mPlayListener != null) {
            mPlayListener.onPausePlay(this);
            mPlayListener.onDestroy(this);
        }

        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }

        if (runHandler != null) {
            runHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * 注意progress 参数是百分比 百分数字
     */
    public void seekTo(int progress) {

        final MediaPlayer media = mPMediaPlayer;
        if (media == null) {
            return;
        }

        double percent = (progress / (double) 100);

        int p = (int) (((double) media.getDuration() * percent));
        media.seekTo(p);
        media.pause();

        int page = getPageForTime(p);

        BLogger.i(TAG, "seekTo:" + page + "\ncurrentPage:" + mCurrentPage);
        if (page != mCurrentPage) {
            // smoothFlipTo seeks again to the page start, so a seek into another page snaps to
            // that page's beginning.
            smoothFlipTo(page);
        } else {
            media.start();
        }

        startProgressRunnable();
    }

    public void replay() {

        // Only type 2 restarts the book; type 1 returns without changes.
        if (audioType != 2) {
            return;
        }

        mCurrentPage = 0;
        // Rebuilding the adapter clears the record status and files of the pages that can be
        // recorded.
        setBookAdapter();

        setAdapter(mPictureAdapter);

        smoothFlipTo(mCurrentPage);
    }


    /**
     * For sections other than secId 1, the cover (p 0) and the last list entry get status 2 and
     * are marked complete, so no recording is asked for them. Every other page is reset to status
     * 0 with an empty record file. In type 2 the last entry is the appended finish page. The
     * book's complete flag is true when the bean's done value is nonzero.
     */
    public void setBookAdapter() {

        if (mPictureBookContent == null) {
            return;
        }

        if (mPictureBookContent.getPagesv3().size() > 0) {
            for (int i = 0; i < mPictureBookContent.getPagesv3().size(); i++) {
                if (pictureBookBean.getSecId() != 1
                        && (mPictureBookContent.getPagesv3().get(i).getP() == 0 || (mPictureBookContent.getPagesv3().size() - 1) == i)) {
                    mPictureBookContent.getPagesv3().get(i).setRecordStatus(2);
                    mPictureBookContent.getPagesv3().get(i).setPageComplete(true);
                } else {
                    mPictureBookContent.getPagesv3().get(i).setRecordStatus(0);
                    mPictureBookContent.getPagesv3().get(i).setRecordFile("");
                }
            }
        }
        mPictureBookContent.setComplete(pictureBookBean.getDone() == 0 ? false : true);
        mPictureAdapter = new PictureAdapter(mPictureBookContent, getContext(), mVersion);
        mPictureAdapter.setOnClickListener(mOnClickListener);
        setOnFlipListener(new OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {
                Log.i("TAG", "onFlippedToPage: :" + position);
                mCurrentPage = position;
                if (position == 0) {
                    View click = v.findViewById(R.id.click);
                    if (null != click) {
                        click.clearAnimation();
                        click.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bcourse_btn_scale_animal));
                    }
                }
                // Clears the answer guard so playOtherMp3 accepts a choice on the new page.
                isAnswerPlay = false;
                // PAGE mode: the new page plays its own audio.
                if (audioType == 2) {
                    // Message 1 loads the new page's own audio, unforced, through setAudioFile.
                    weakHandler.sendEmptyMessage(1);
                }
            }

        });
    }

    /**
     * page is a list index; type becomes the record status that checkSec compares with 1 and 2.
     */
    public void updateAdapter(boolean isComplete, int type, int page) {

        if (mPictureBookContent == null) {
            return;
        }
        if (mPictureBookContent.getPagesv3() == null ||
                mPictureBookContent.getPagesv3().size() <= 0)
            return;

        mPictureBookContent.getPagesv3().get(page).setPageComplete(isComplete);
        mPictureBookContent.getPagesv3().get(page).setRecordStatus(type);
        mPictureAdapter.notifyDataSetChanged();
    }

    /**
     * 重置页面状态
     */
    public void resetAdapter() {
        // Applies the same reset as setBookAdapter but keeps the current adapter and only
        // refreshes it.
        if (mPictureBookContent.getPagesv3().size() > 0) {
            for (int i = 0; i < mPictureBookContent.getPagesv3().size(); i++) {
                if (pictureBookBean.getSecId() != 1
                        && (mPictureBookContent.getPagesv3().get(i).getP() == 0 || (mPictureBookContent.getPagesv3().size() - 1) == i)) {
                    mPictureBookContent.getPagesv3().get(i).setRecordStatus(2);
                    mPictureBookContent.getPagesv3().get(i).setPageComplete(true);
                } else {
                    mPictureBookContent.getPagesv3().get(i).setRecordStatus(0);
                    mPictureBookContent.getPagesv3().get(i).setRecordFile("");
                }
            }
        }
        mPictureBookContent.setComplete(pictureBookBean.getDone() == 0 ? false : true);
        mPictureAdapter.notifyDataSetChanged();
    }

    public void setPageRecordFile(String path) {
        if (mPictureBookContent == null) {
            return;
        }
        if (mPictureBookContent.getPagesv3() == null ||
                mPictureBookContent.getPagesv3().size() <= 0)
            return;

        // Stored by list index; once set, checkSec plays the recording back and onRecorderClick
        // shows a toast instead of recording again.
        mPictureBookContent.getPagesv3().get(mCurrentPage).setRecordFile(path);

    }

    /**
     * True while a correct answer's clip plays; playOtherMp3 ignores further choices until the
     * flip clears it.
     */
    protected boolean isAnswerPlay = false;

    protected PictureAdapter.OnClickListener mOnClickListener = new PictureAdapter.OnClickListener() {
        @Override
        public void onStartButtonClick(View view) {
            // The cover's start button moves to the next page; smoothFlipTo resumes narration in
            // type 1.
            smoothFlipTo(mCurrentPage + 1);
        }

        @Override
        public void onFinishButtonClick(View view) {
            if (mPlayListener != null) {
                mPlayListener.onClickFinish(PictureBookView.this);
            }
        }

        @Override
        public void onQuestionSelect(final PictureBookContent.Pagesv2Bean.ChioceBean chioceBean) {

            // The answer clip plays on its own player. Only a correct answer flips on completion.
            // The guard is set after playOtherMp3 so it does not block the correct clip itself.
            String mp3 = mPictureBookContent.getPath() + chioceBean.getAudio();
            playOtherMp3(mp3, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (chioceBean.isAnswer()) {
                        smoothFlipTo(mCurrentPage + 1);
                        isAnswerPlay = false;
                    }
                }
            });
            if (chioceBean.isAnswer()) {
                isAnswerPlay = true;
            }

        }

        @Override
        public void onPageClick(View view, String page) {
            if (mPlayListener != null) {
                mPlayListener.onPageClick(PictureBookView.this, page);
            }
            // A page click also postpones a pending auto-flip.
            refreshSmoothTime();
        }

        // Does nothing without a listener. With no narration player (type 2) it force-loads the
        // current page's audio, which also works in hand mode. Otherwise it replays from the
        // current page's start with the same reports as smoothFlipTo.
        @Override
        public void onStartVoiceClick(View view) {
            if (mPlayListener != null) {
                if (mPMediaPlayer == null) {
                    setAudioFile(mPictureBookContent.getPagesv3().get(mCurrentPage).getAudio(), true);
                    return;
                }
                double seekTp = getTimeForPage(mCurrentPage);
                mPMediaPlayer.seekTo((int) seekTp);

                BLogger.i(TAG, "seekTo" + seekTp);
                mPMediaPlayer.start();
                if (mPlayListener != null) {
                    mPlayListener.onStartPlay(PictureBookView.this);
                    mPlayListener.onPageChanged(PictureBookView.this, mCurrentPage, getPageCount());
                    if (mPictureBookContent.getVersion() == 3) {
                        mPlayListener.onPageChanged(PictureBookView.this, mCurrentPage, getPageCount(), getCurrentPagesv3Bean());
                    }
                    if (mCurrentPage + 1 == getPageCount()) {
                        mPlayListener.onComplete(PictureBookView.this);
                    }
                }
                startProgressRunnable();
            }
        }

        @Override
        public void onRecorderClick(View view) {
            // A page that already has a recording gets a prompt to keep turning pages. Otherwise
            // narration is paused, the page is set to status 1, and a recording is requested with
            // the 1-based page number.
            if (!TextUtils.isEmpty(mPictureBookContent.getPagesv3().get(mCurrentPage).getRecordFile())) {
                if (mPlayListener != null) {
                    mPlayListener.onPageToast("继续翻页学习吧！");
                }
            } else {
                if (mPlayListener != null) {
                    mPlayListener.onPausePlay(PictureBookView.this);
                    if (mPMediaPlayer != null) {
                        mPMediaPlayer.pause();
                    }
                    updateAdapter(false, 1, mCurrentPage);
                    mPlayListener.onRecord(PictureBookView.this, mPictureBookContent.getPagesv3().get(mCurrentPage).getOralContent(), mPictureBookContent.getPagesv3().get(mCurrentPage).getOralType(), mCurrentPage + 1);
                }
            }
        }

        @Override
        public void onPlayRecordClick(View view) {
            String recordFile = mPictureBookContent.getPagesv3().get(mCurrentPage).getRecordFile();
            // The path is an empty string for a page that setBookAdapter or resetAdapter reset and
            // that was not recorded since.
            if (mPlayListener != null)
                mPlayListener.onPlayRecord(recordFile, mCurrentPage + 1);
        }

        @Override
        public void onRePlayClick(View view) {
            // Flips to the cover first; in type 2 replay then rebuilds page states and flips to 0
            // again, while in type 1 replay returns and only the flip happens.
            smoothFlipTo(0);
            replay();
        }

        @Override
        public void onShareFriendClick(View view, String shareImgPath) {
            if (mPlayListener != null) {
                mPlayListener.onClickShareFriend(PictureBookView.this, shareImgPath);
            }
        }

        @Override
        public void onShareLineClick(View view, String shareImgPath) {
            if (mPlayListener != null) {
                mPlayListener.onClickShareLine(PictureBookView.this, shareImgPath);
            }
        }
    };

    /**
     * 对问题
     *
     * @param starNum stars the answer earned: 1 or 2 end the streak, any other count starts or extends it
     */
    public void updateCombo(int starNum) {
        // For sections other than secId 1, answers on pages 1, 2 and 3 earning 3 stars give 0, 1,
        // 2. A 1- or 2-star answer then sets −1, so the next good answer gives 0. secId 1 books
        // restart the count on page 0 instead of 1.
        if (starNum == 1 || starNum == 2) {
            combo = -1;
        } else if (pictureBookBean.getSecId() == 1) {
            if (mCurrentPage == 0) {
                combo = 0;
            } else {
                combo++;
            }
        } else {
            if (mCurrentPage == 1) {
                combo = 0;
            } else {
                combo++;
            }
        }
    }

    public int getCombo() {
        // Read after updateCombo to show the current streak.
        return combo;
    }

    /**
     * 播放状态监听
     */
    public void setPlayListener(PlayListener listener) {
        // The listener may be null; the shown callbacks other than checkSec's record request check
        // for it first.
        mPlayListener = listener;
    }

    public PlayListener getListener() {
        return mPlayListener;
    }

    private void playOtherMp3(String s, MediaPlayer.OnCompletionListener completionListener) {

        // While a correct answer's clip plays, further choices are ignored.
        if (isAnswerPlay) {
            return;
        }

        final MediaPlayer qMedia = mQMediaPlayer;
        if (qMedia != null) {
            qMedia.release();
            mQMediaPlayer = null;
        }
        // A clip that cannot be opened is skipped silently; the completion listener is attached
        // only after start.
        mQMediaPlayer = MediaPlayer.create(getContext().getApplicationContext(), Uri.parse(s));
        if (null == mQMediaPlayer) {
            return;
        }
        mQMediaPlayer.start();
        mQMediaPlayer.setOnCompletionListener(completionListener);
    }


    /**
     * Holds the view weakly so delayed messages do not keep a destroyed view alive. Message 1
     * loads the current page's audio unforced, 2 flips to the next page, and 3 removes the
     * progress runnable from runHandler.
     */
    public static class WeakHandler extends Handler {
        private WeakReference<PictureBookView> weakReference;

        public WeakHandler(PictureBookView view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (weakReference.get() != null) {
                        weakReference.get().setAudioFile(weakReference.get().mPictureBookContent.getPagesv3().get(weakReference.get().mCurrentPage).getAudio(), false);
                    }
                    break;
                case 2:
                    if (weakReference.get() != null) {
                        weakReference.get().smoothFlipTo(weakReference.get().mCurrentPage + 1);
                    }
                    break;
                case 3:
                    weakReference.get().runHandler.removeCallbacks(weakReference.get().mProgressRunnable);
            }
        }
    }

    public static List<BPictureBookBean> getAllDownloadPictureBook(String categoryType) {
        // Returns the downloaded books recorded for the category, mapped to BPictureBookBean.
        List<BPictureBookBean> downloadList = DownloadUtils.getDownloadListForCategory(categoryType, BPictureBookBean.class);
        return downloadList;
    }

    public static void deleteDownloadPictureBook(BPictureBookBean pictureBook) {

        // The download is keyed by the book's URL, the same key used when it was stored.
        DownloadUtils.deleteDownloadForKey(pictureBook.getUrl());

    }


}
