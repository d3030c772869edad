/*
 * Runs a full-screen player for a list of course videos or of lessons, picked by the type extra,
 * with a side list of items, a title bar, a seek bar, a lock button and overlays that ask the user
 * to log in or pay. The list arrives with the intent and is then refreshed from the server. It is
 * copied into one adapter list so that a single index picks the same item in both. startPlay then
 * either passes that item's URL to the player or shows a guide. Controls and the lock button hide
 * themselves five seconds after being shown, through two weak handlers that both feed handleMsg.
 * Study time starts in startPlay and onResume, and ends on pause, completion, item change and
 * finish.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteFullException;
import android.graphics.PointF;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.widget.TipsLinearLayout;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.BCourseLessonBean;
import com.garsavik.sdk.a.course.core.bean.BCourseVideoAdapterBean;
import com.garsavik.sdk.a.course.core.bean.BCourseVideoBean;
import com.garsavik.sdk.a.course.core.bean.event.BCourseUpdateEvent;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.ui.adapter.BVideoRightItemAdapter;
import com.garsavik.sdk.a.course.core.utils.BAnimalUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.course.core.utils.BTimeUtils;
import com.garsavik.sdk.a.course.core.utils.BWeakHandler;
import com.garsavik.sdk.a.course.core.utils.track.BTrackStudyDurationManager;
import com.garsavik.sdk.a.course.core.view.BRowSpaceItemDecoration;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppGlobalBrowserUtils;
import com.garsavik.sdk.a.video.VideoPlayView;
import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the click listener for every button, the target of both hide handlers and the
 * seek bar listener, so all of these callbacks run here on the main thread.
 */
public class BCourseVideoActivity extends BCourseBaseActivity implements View.OnClickListener, BWeakHandler.IHandler, SeekBar.OnSeekBarChangeListener {

    /**
     * Message ids for the two handlers. handleMsg tells the two kinds apart only by this value.
     */
    private static final int MSG_HIDE_CONTROLLER_LAYOUT = 100;
    private static final int MSG_HIDE_LOCK_LAYOUT = 101;
    /**
     * Delay in milliseconds before the controls or the lock button hide: 5 * 1000 = 5000.
     */
    private static final int HIDE_TIME = 5 * 1000;
    /**
     * Intent extra keys. The list extras are read as Serializable lists, the index and subcategory
     * extras as ints, and the type as a string.
     */
    public static final String MOVIE_KEY_DATA = "video_key_data";
    public static final String KEY_INDEX = "video_key_index";
    public static final String MOVIE_KEY_SUBCATE_ID = "video_key_subcate_id";
    public static final String VIDEO_TYPE = "video_type";
    public static final String LESSON_KEY_DATA = "lesson_key_data";
    private static final String TAG = BCourseVideoActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private VideoPlayView mVideoView;
    private RelativeLayout mUpperLayout;
    private BVideoRightItemAdapter mAdapter;
    private TipsLinearLayout mTipsLayout;
    private ImageView mBack;
    private TextView mTitleTv;
    private SeekBar mSeekBar;
    private TextView bTvDuration;
    private CheckBox mPlayBtn;
    private RelativeLayout mLockRl;
    private CheckBox mLockBtn;
    private RelativeLayout mTopLayout;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Adapter rows rebuilt from whichever source list is active. Position i here always describes
     * element i of mVideoList or mLessonList, which is what lets mIndex address both.
     */
    private List<BCourseVideoAdapterBean> items = new ArrayList<>();
    /**
     * Both handlers are built with this activity as target. removeMessages only clears the queue
     * of the handler it is called on, so each message id must be posted and removed on its own
     * handler.
     */
    private BWeakHandler mHideControlHandler = new BWeakHandler(this);
    private BWeakHandler mHideLockHandler = new BWeakHandler(this);
    /**
     * Only one of the two lists is used, depending on videoType. The server reload refills the
     * list object received from the intent in place.
     */
    private List<BCourseVideoBean.ItemsBean> mVideoList;
    private List<BCourseLessonBean.ItemsBean> mLessonList;
    // 视讯下标 或者 专辑课程下标
    private int mIndex = 0;
    /**
     * Sent as subcateId for videos and as zlId for lessons, both in requests and in analytics.
     */
    private int subcateId = 0;
    private ConstraintLayout mBottomLayout;
    private BCourseVideoBean bCourseVideoBean;
    private BCourseLessonBean bCourseLessonBean;
    /**
     * Set when the player reports it is prepared and cleared on completion. The play button only
     * toggles playback while this is true.
     */
    private boolean isVideoPrepared = false;
    /**
     * Set in onPause and cleared in onResume. A reload that finds the video prepared, paused and
     * not behind a guide resumes it instead of restarting the item.
     */
    private boolean isPause = false;
    /**
     * True while the login or pay overlay is shown. While set, the lock button stays hidden and
     * the bottom bar is hidden by showControlView.
     */
    private boolean isShowGuide = false;
    private RelativeLayout mVideoGuide;
    private LinearLayout mVideoPayGuide;
    private LinearLayout mVideoLoginGuide;
    private ImageView mVideoLoginGuideButton;
    private ImageView mVideoPayGuideButton;
    private String videoType;
    /**
     * Starts as the intent extra, or -1 when it is absent, and is replaced by the value in each
     * successful server response. startPlay compares it with 6 to choose the login guide.
     */
    private int memberFree;
    /**
     * Created on the first call to toLogin and reused by every later login request.
     */
    private BUserLoginListener loginListener;
    private long videoStartTime;

    /**
     * Player callbacks that drive the play button, the seek bar, the time label and auto-advance
     * to the next item.
     */
    VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoPrepared() {
            mTipsLayout.dismiss();
            if(mVideoView == null){
                return;
            }
            isVideoPrepared = true;
            mPlayBtn.setChecked(true);
            mVideoView.start();
            if (AppConfig.INSTANCE.isAligenieUserSystem()) {
                BAicCommonSdk.aligenieReport(UserInfoConstant.ALIGENIE_VIP.equals("vip"), items.get(mIndex).getFree() == 1);
            }
        }

        @Override
        public void onVideoProgressUpdated(long currentTime, long duration) {
            // Converts the position to a percentage clamped to 1..100. For example, 30000 ms of
            // 120000 ms gives 25. A duration of 0 gives Infinity, which is clamped to 100, or NaN
            // when the position is also 0; NaN passes both checks and casts to 0.
            float percent = currentTime * 100.0F / duration;
            percent = percent < 1 ? 1 : percent;
            percent = percent > 100 ? 100 : percent;
            if (mSeekBar != null) {
                mSeekBar.setProgress((int) percent);
            }
            bTvDuration.setText(BTimeUtils.millis2ProcessBarTime(currentTime) + "/" + BTimeUtils.millis2ProcessBarTime(duration));
        }

        @Override
        public boolean onVideoFailed(int errorCode, String errorMessage) {
            return false;
        }

        @Override
        public void onVideoPaused() {
            mPlayBtn.setChecked(false);
        }

        @Override
        public void onVideoStart() {
            mPlayBtn.setChecked(true);
        }

        @Override
        public void onVideoCompletion() {
            // Advances to the next item and wraps at the end of the active list. For example, with
            // 3 items, index 2 becomes 3 and then 0, so playback loops.
            mIndex++;
            if (videoType.equals("video")) {
                if (mIndex == mVideoList.size()) {
                    mIndex = 0;
                }
            } else {
                if (mIndex == mLessonList.size()) {
                    mIndex = 0;
                }
            }

            // Clears the prepared flag so the play button does nothing until the next item reports
            // prepared. The finished item's study time is closed before startPlay opens it for the
            // new one.
            isVideoPrepared = false;
            BTrackStudyDurationManager.getInstance().studyEnd(BCourseVideoActivity.this, true, true);
            startPlay();
        }

        @Override
        public void onVideoDestroy() {
        }
    };
    protected RecyclerView.SmoothScroller mSmoothScroller;

    @Override
    protected int getContentView() {
        return R.layout.activity_bcourse_video;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that the audio service is fetched from the application context
        // while every other service comes through the activity as usual.
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without an intent there is no list to play, so the screen closes before anything is
        // registered.
        if (intent == null) {
            finish();
            return;
        }
        // Registered before the data checks below. onDestroy unregisters it, and that also runs
        // when a check closes the screen.
        EventBus.getDefault().register(this);
        mVideoList = (List<BCourseVideoBean.ItemsBean>) intent.getSerializableExtra(MOVIE_KEY_DATA);
        mLessonList = (List<BCourseLessonBean.ItemsBean>) intent.getSerializableExtra(LESSON_KEY_DATA);
        mIndex = intent.getIntExtra(KEY_INDEX, 0);
        subcateId = intent.getIntExtra(MOVIE_KEY_SUBCATE_ID, 0);
        videoType = intent.getStringExtra(VIDEO_TYPE);
        // memberFree is read with a literal key, not one of the public key constants; -1 means the
        // extra was absent.
        memberFree = intent.getIntExtra("memberFree", -1);
        mRecyclerView = (RecyclerView) findViewById(R.id.video_list);
        mTipsLayout = (TipsLinearLayout) findViewById(R.id.video_tips);
        mLockRl = (RelativeLayout) findViewById(R.id.video_lock_rl);
        mLockBtn = (CheckBox) findViewById(R.id.movie_lock);
        mTitleTv = (TextView) findViewById(R.id.title);
        mVideoView = (VideoPlayView) findViewById(R.id.video_view);
        mPlayBtn = (CheckBox) findViewById(R.id.movie_play);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mBottomLayout = (ConstraintLayout) findViewById(R.id.bottom_layout);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        bTvDuration = (TextView) findViewById(R.id.tv_duration);
        mUpperLayout = (RelativeLayout) findViewById(R.id.video_upper_layout);
        mVideoGuide = (RelativeLayout) findViewById(R.id.video_guide_tips);
        mVideoPayGuide = (LinearLayout) findViewById(R.id.video_pay_guide_tips);
        mVideoLoginGuide = (LinearLayout) findViewById(R.id.video_login_guide_tips);
        mVideoPayGuideButton = (ImageView) findViewById(R.id.video_pay_guide_button);
        mVideoLoginGuideButton = (ImageView) findViewById(R.id.video_login_guide_button);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mLockBtn.setChecked(false);
        mUpperLayout.setOnClickListener(this);
        mVideoPayGuideButton.setOnClickListener(this);
        mVideoLoginGuideButton.setOnClickListener(this);
        mLockRl.setOnClickListener(this);
        mLockBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTipsLayout.setLayoutProgress(R.layout.bcourse_common_loading_layout);

        // A missing type, a missing list for that type, or an index outside the list closes the
        // screen with a toast. Later code relies on mIndex being valid on entry.
        if (TextUtils.isEmpty(videoType)) {
            BToast.makeTextShort(this, "数据错误");
            onBackPressed();
            return;
        }

        // 加载中
        mTipsLayout.showProgress();
        if (videoType.equals("video")) {
            if (mVideoList == null || mIndex < 0 || mIndex >= mVideoList.size()) {
                BToast.makeTextShort(this, "数据错误");
                onBackPressed();
                return;
            }
        } else {
            if (mLessonList == null || mIndex < 0 || mIndex >= mLessonList.size()) {
                BToast.makeTextShort(this, "数据错误");
                onBackPressed();
                return;
            }
        }

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new BRowSpaceItemDecoration(this, (int) SizeUtil.dp2px(this, 8.0f)));
        // Smooth scroller that snaps the target item to the top. move only sets its target; the
        // visible scrolling is done by scrollToPositionWithOffset.
        mSmoothScroller = new LinearSmoothScroller(this) {
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return mLinearLayoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // While the user drags the list, the pending hide messages are cancelled so the
                // controls stay up. When a fling settles, they are posted again for another five
                // seconds.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // RecyclerView is being touched and scrolled
                    BLog.d("Scrolling", "RecyclerView is scrolling");
                    mHideControlHandler.removeMessages(MSG_HIDE_CONTROLLER_LAYOUT);
                    mHideLockHandler.removeMessages(MSG_HIDE_LOCK_LAYOUT);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // RecyclerView is not being touched or scrolled
                    BLog.d("Scrolling", "RecyclerView is not scrolling");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // RecyclerView is no longer being touched, but it is still settling to a final position
                    BLog.d("Scrolling", "RecyclerView has stopped scrolling");
                    mHideControlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER_LAYOUT, HIDE_TIME);
                    mHideLockHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK_LAYOUT, HIDE_TIME);
                }

            }
        });

        // Fits a 16:9 box into the landscape screen, using the longer side as width. For 2340x1080
        // the ratio is about 2.17, above 1.78, so width becomes 1080*16/9 = 1920. For 1920x1200
        // the ratio is 1.6, so height becomes 1920*9/16 = 1080.
        int[] screenSize = CommonUtil.getScreenSize(BCourseVideoActivity.this);
        int width = Math.max(screenSize[0], screenSize[1]);
        int height = Math.min(screenSize[0], screenSize[1]);
        float ratio = (float) width / height;
        if (ratio > 16F / 9F) {
            width = (int) (height * 16F / 9F);
        } else {
            float k = 9F / 16F;
            height = (int) (width * k);
        }

        // 视屏播放默认的 view的配置
        mVideoView.setVideoConfig(new VideoConfig.Builder().setAutoPlay(true).setMuted(false).setSize(width, height).build());
        mVideoView.setVideoListener(videoListener);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Runs last because the network callbacks use the views, the adapter's RecyclerView and
        // the player configured above.
        initPlay();
    }

    @Override
    protected void onResume() {
        // The base class clears isFirstStart in its onResume.
        boolean firstResume = isFirstStart;
        super.onResume();
        videoStartTime = System.currentTimeMillis();
        // Clears the pause flag so that a reload arriving after the user returns restarts the item
        // through startPlay instead of just resuming it.
        if (isPause) {
            isPause = false;
        }
        // On later resumes, study tracking restarts for the current item, because onPause ended it.
        // It uses false where startPlay uses true. An empty list skips tracking.
        if (!firstResume) {
            if ("video".equals(videoType)) {
                if (mVideoList.isEmpty()) {
                } else {
                    BTrackStudyDurationManager.getInstance().studyStartVideo(this, "" + subcateId, "" + mVideoList.get(mIndex).getVid(), false);
                }
            } else {
                if (mLessonList.isEmpty()) {
                } else {
                    BTrackStudyDurationManager.getInstance().studyStartLesson(this, "" + subcateId, "" + mLessonList.get(mIndex).getId(), "video", false);
                }
            }
        }
    }

    /**
     * Rebuilds items from the active list. Videos take image and url, while lessons take the 16x9
     * image and the SD url. Title, free flag and unlock status are copied for both. An empty
     * source leaves items empty.
     */
    private void initVideoTypeData() {
        items.clear();
        if (videoType.equals("video")) {
            int i = 0;
            while (i < mVideoList.size()) {
                BCourseVideoAdapterBean bCourseVideoAdapterBean = new BCourseVideoAdapterBean();
                bCourseVideoAdapterBean.setImage(mVideoList.get(i).getImage());
                bCourseVideoAdapterBean.setTitle(mVideoList.get(i).getTitle());
                bCourseVideoAdapterBean.setUrl(mVideoList.get(i).getUrl());
                bCourseVideoAdapterBean.setFree(mVideoList.get(i).getFree());
                bCourseVideoAdapterBean.setUnlockStatus(mVideoList.get(i).getUnlockStatus());
                items.add(bCourseVideoAdapterBean);
                i++;
            }
        } else {
            int j = 0;
            while (j < mLessonList.size()) {
                BCourseVideoAdapterBean bCourseVideoAdapterBean = new BCourseVideoAdapterBean();
                bCourseVideoAdapterBean.setImage(mLessonList.get(j).getImage16x9());
                bCourseVideoAdapterBean.setTitle(mLessonList.get(j).getTitle());
                bCourseVideoAdapterBean.setUrl(mLessonList.get(j).getSdUrl());
                bCourseVideoAdapterBean.setFree(mLessonList.get(j).getFree());
                bCourseVideoAdapterBean.setUnlockStatus(mLessonList.get(j).getUnlockStatus());
                items.add(bCourseVideoAdapterBean);
                j++;
            }
        }
    }

    /**
     * Starts the server reload for the active type. initView and the update event both enter here.
     */
    private void initPlay() {
        if (videoType.equals("video")) {
            loadRelatedVideos();
        } else {
            loadLessonVideos();
        }
    }

    /**
     * Fetches page 1 with up to 200 videos of the subcategory. Every failure path, whether a null
     * body, a nonzero error code, an unsuccessful response or onError, falls back to playing the
     * list the screen was opened with.
     */
    private void loadRelatedVideos() {
        mTipsLayout.showProgress();
        Map<String, Object> params = BRequestParamsUtils.getBaseParams(this);
        params.put("p", 1);
        params.put("vps", 200);
        params.put("subcateId", subcateId);
        String json = JsonUtil.toJson(params);
        PostRequest<BaseResponse<BCourseVideoBean>> request = BHttpClient.<BaseResponse<BCourseVideoBean>>post(BCourseApiConstant.VD_HOST + "/api/v1/bv/videoV2");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BCourseVideoBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseVideoBean>> response) {
                mTipsLayout.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse<BCourseVideoBean> resultBean = response.body();
                    if (resultBean == null) {
                        dismissLoading();
                        BToast.makeTextShort(BCourseVideoActivity.this, "数据错误，请稍后再试");
                        playOpenedList();
                        return;
                    }
                    if (resultBean.getErrorCode() != 0L) {
                        dismissLoading();
                        BToast.makeTextShort(BCourseVideoActivity.this, resultBean.getErrorMessage());
                        playOpenedList();
                        return;
                    }
                    bCourseVideoBean = resultBean.getResult();
                    // The server value replaces memberFree before the adapter is built or
                    // refreshed, so the guide choice in startPlay uses it.
                    memberFree = bCourseVideoBean.getMemberFree();
                    // 在新列表中找到当前视频的下标
                    for (int i = 0; i < bCourseVideoBean.getItems().size(); i++) {
                        if (bCourseVideoBean.getItems().get(i).getVid() == mVideoList.get(mIndex).getVid()) {
                            mIndex = i;
                            break;
                        }
                    }
                    // Replaces the contents of the same list object instead of assigning a new
                    // one, then rebuilds the adapter rows from it.
                    mVideoList.clear();
                    mVideoList.addAll(bCourseVideoBean.getItems());
                    initVideoTypeData();
                    // Covers the case where the vid was not found and the new list is shorter. For
                    // example, index 4 with 3 new items falls back to 0.
                    if (mIndex >= mVideoList.size()) {
                        mIndex = 0;
                    }
                    initVideoData();
                    // A video that is already prepared, paused and not gated is resumed where it
                    // was. In every other case the chosen item is started from scratch, which also
                    // re-checks login and pay rules.
                    if (isVideoPrepared && isPause && !isShowGuide) {
                        isPause = false;
                        mVideoView.start();
                    } else {
                        startPlay();
                    }
                } else {
                    playOpenedList();
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseVideoBean>> response) {
                dismissLoading();
                playOpenedList();
            }
        });
    }

    /**
     * Lesson counterpart of loadRelatedVideos: page 1, up to 500 lessons, keyed by zlId, matching
     * the current lesson by id. It has the same fallbacks to the opened list on failure.
     */
    private void loadLessonVideos() {
        mTipsLayout.showProgress();
        Map<String, Object> params = BRequestParamsUtils.getBaseParams(this);
        params.put("p", 1);
        params.put("vps", 500);
        params.put("zlId", subcateId);
        String json = JsonUtil.toJson(params);
        PostRequest<BaseResponse<BCourseLessonBean>> request = BHttpClient.<BaseResponse<BCourseLessonBean>>post(BCourseApiConstant.VD_HOST + "/xtapi/zhuanlan/detailV2");
        request.upJson(json);
        request.execute(new JsonCallback<BaseResponse<BCourseLessonBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseLessonBean>> response) {
                mTipsLayout.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse<BCourseLessonBean> resultBean = response.body();
                    if (resultBean == null) {
                        dismissLoading();
                        BToast.makeTextShort(BCourseVideoActivity.this, "数据错误，请稍后再试");
                        playOpenedList();
                        return;
                    }
                    if (resultBean.getErrorCode() != 0L) {
                        dismissLoading();
                        BToast.makeTextShort(BCourseVideoActivity.this, resultBean.getErrorMessage());
                        playOpenedList();
                        return;
                    }
                    bCourseLessonBean = resultBean.getResult();
                    memberFree = bCourseLessonBean.getMemberFree();
                    // 在新列表中找到当前课程的下标
                    for (int i = 0; i < bCourseLessonBean.getItems().size(); i++) {
                        // Compares against the current lesson before the list is cleared below. If
                        // no id matches, mIndex keeps its old value and is clamped after the
                        // refill.
                        if (bCourseLessonBean.getItems().get(i).getId() == mLessonList.get(mIndex).getId()) {
                            mIndex = i;
                            break;
                        }
                    }
                    mLessonList.clear();
                    mLessonList.addAll(bCourseLessonBean.getItems());
                    initVideoTypeData();
                    if (mIndex >= mLessonList.size()) {
                        mIndex = 0;
                    }
                    initVideoData();
                    if (isVideoPrepared && isPause && !isShowGuide) {
                        isPause = false;
                        mVideoView.start();
                    } else {
                        startPlay();
                    }
                } else {
                    playOpenedList();
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseLessonBean>> response) {
                dismissLoading();
                playOpenedList();
            }
        });
    }

    /**
     * Plays the list the screen was opened with, as when a reload brings no new list.
     */
    private void playOpenedList() {
        // Order matters: items must exist before the adapter is built, and startPlay needs the
        // adapter for setChecked.
        initVideoTypeData();
        initVideoData();
        startPlay();
    }

    /**
     * Creates the adapter once over the shared items list. Later calls only notify it, because
     * items is cleared and refilled in place rather than replaced.
     */
    private void initVideoData() {
        if (mAdapter == null) {
            mAdapter = new BVideoRightItemAdapter(this, items, memberFree, new BVideoRightItemAdapter.OnVideoItemClickListener() {
                @Override
                public void clickItem(int position) {
                    // A negative position resets mIndex to 0 before the comparison, so a click on
                    // position 0 while already there returns early.
                    if (position < 0) {
                        mIndex = 0;
                    }
                    if (mIndex == position) {
                        // 视屏已经在播放
                        return;
                    }

                    // Ends study time for the old item before the index changes, because startPlay
                    // starts tracking for the new one.
                    BTrackStudyDurationManager.getInstance().studyEnd(BCourseVideoActivity.this, false, true);
                    mIndex = position;
                    showControlView();
                    showLockView();
                    startPlay();
                    // Called again after startPlay so that visibility reflects the guide state
                    // startPlay has just set. With a guide up, the bottom bar is hidden and the
                    // lock button stays down.
                    showControlView();
                    showLockView();
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the item at mIndex: it sets the title, scrolls the list and marks the adapter row,
     * then picks one of three outcomes. The outcomes are the login guide, playback, or the pay
     * guide. mIndex must already lie inside items and the active list. An empty list closes the
     * screen.
     */
    private void startPlay() {
        if (videoType.equals("video")) {
            if (mVideoList == null || mVideoList.size() == 0) {
                BToast.makeTextShort(this, "数据错误");
                onBackPressed();
                return;
            }
        } else {
            if (mLessonList == null || mLessonList.size() == 0) {
                BToast.makeTextShort(this, "数据错误");
                onBackPressed();
                return;
            }
        }
        try {
            // Without a network the method returns before touching the UI, so the previous title,
            // seek position and player state remain.
            if (!CommonUtil.isNetworkConnected(this)) {
                BToast.makeTextShort(this, "网络不通畅，请稍后再试");
                return;
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
                mPlayBtn.setChecked(false);
            }
            mTitleTv.setText(items.get(mIndex).getTitle());
            move(mIndex);
            mAdapter.setChecked(mIndex);
            //当前非免费的视频，且是非登录用户
            if (memberFree == 6 && items.get(mIndex).getFree() == 2 && !BCourseUserUtils.getInstance().isLogin()) {
                // The lock is released before the guide appears, so that the guide's buttons are
                // not covered by the lock overlay.
                if (mLockBtn.isChecked()) {
                    mLockBtn.setChecked(false);
                    mLockRl.setVisibility(View.GONE);
                }
                mVideoView.pause();
                showLoginGuide();
            } else if (items.get(mIndex).getUnlockStatus() == 1 || BCourseUserUtils.getInstance().isVipRight()) {
                mTipsLayout.showProgress();
                // 播放
                isShowGuide = false;
                mVideoGuide.setVisibility(View.GONE);
                mVideoPayGuide.setVisibility(View.GONE);
                mVideoLoginGuide.setVisibility(View.GONE);
                if (videoType.equals("video")) {
                    // Tracking starts with true here, where onResume passes false, and an
                    // analytics event is sent with the ids of the item about to load.
                    BTrackStudyDurationManager.getInstance().studyStartVideo(this, "" + subcateId, "" + mVideoList.get(mIndex).getVid(), true);
                    Map<String, Object> bTaInfo = new HashMap<>();
                    bTaInfo.put("vid", mVideoList.get(mIndex).getVid());
                    bTaInfo.put("src", 0);
                    bTaInfo.put("subcate_id", subcateId);
                    bTaInfo.put("iscache", 0);
                    bTaInfo.put("asset_free", mVideoList.get(mIndex).getFree());
                    TaAnalytics.tj("video_play", bTaInfo);
                } else {
                    BTrackStudyDurationManager.getInstance().studyStartLesson(this, "" + subcateId, "" + mLessonList.get(mIndex).getId(), "video", true);
                    Map<String, Object> bTaInfo = new HashMap<>();
                    bTaInfo.put("zl_id", subcateId);
                    bTaInfo.put("kc_id", mLessonList.get(mIndex).getId());
                    bTaInfo.put("asset_free", mLessonList.get(mIndex).getFree());
                    TaAnalytics.tj("bschool_play", bTaInfo);
                }
                String mVideoSourcePath = items.get(mIndex).getUrl();
                BLogger.i(TAG, "播放远程视频 地址：" + mVideoSourcePath);
                mVideoView.setVideoPath(mVideoSourcePath);
            } else {
                //需要看VIP视频，权限不足
                if (mLockBtn.isChecked()) {
                    mLockBtn.setChecked(false);
                    mLockRl.setVisibility(View.GONE);
                }
                mVideoView.pause();
                showPayGuide();
            }
        } catch (NullPointerException e) {
            MobclickAgent.reportError(this, e);
        } catch (SQLiteFullException e) {
            MobclickAgent.reportError(this, e);
        }
    }

    /**
     * 跳转到登录并 触发登录回跳
     * @param source
     */
    private void toLogin(int source) {
        // On login success, a result that carries a landPage first reloads the list, so unlock
        // status and memberFree are refreshed, and then opens that page in a landscape browser.
        // Without landPage nothing happens, and login failure is ignored.
        if (loginListener == null) {
            loginListener = new BUserLoginListener() {
                @Override
                public void loginSuccess(BUcUser user, Map<String, Object> data) {
                    if (data != null && data.containsKey("landPage")) {
                        if (videoType.equals("video")) {
                            loadRelatedVideos();
                        } else {
                            loadLessonVideos();
                        }
                        BUserAppGlobalBrowserUtils.getInstance().from(BCourseVideoActivity.this).setUrl(data.get("landPage").toString()).openLandscapeBrowserActivity();
                    }
                }

                @Override
                public void loginFailed(BUcError error, Map<String, Object> data) {
                }
            };
        }
        // Opens the login screen with the given source code and the course login tip. The guide
        // button passes 45.
        BUcUiSdk.getManager().openLogin(new BUcUiLoginConfig.Builder().source(source).loginTip(BCourseConstant.COURSE_LOGIN_TIPS).build(), loginListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Pauses before finish, and finish in turn ends study time.
            mVideoView.pause();
            finish();
        } else if (v.getId() == R.id.video_upper_layout) {
            // Taps on the video surface toggle the controls and the lock button together, based on
            // whether the top bar is currently visible.
            if (mTopLayout.getVisibility() == View.VISIBLE) {
                hideControlView();
                hideLockView();
            } else {
                showControlView();
                showLockView();
            }
        } else if (v.getId() == R.id.movie_lock) {
            // showLockView first restarts the lock button's five second timer. A checked lock then
            // shows the overlay and hides the controls, while an unchecked one does the reverse.
            showLockView();
            if (mLockBtn.isChecked()) {
                mLockRl.setVisibility(View.VISIBLE);
                hideControlView();
            } else {
                mLockRl.setVisibility(View.GONE);
                showControlView();
            }
        } else if (v.getId() == R.id.video_lock_rl) {
            // While locked, a tap on the overlay only toggles the lock button itself. The controls
            // stay hidden.
            if (mLockBtn.getVisibility() == View.VISIBLE) {
                hideLockView();
            } else {
                showLockView();
            }
        } else if (v.getId() == R.id.movie_play) {
            // The CheckBox toggles itself on click. Before the video is prepared, this puts it
            // back to the player's real state and does nothing else.
            if (isVideoPrepared != true) {
                mPlayBtn.setChecked(mVideoView.isPlaying());
                return;
            }
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
        } else if (v.getId() == R.id.video_pay_guide_button) {
            // 打点
            Map<String, Object> evtProps = new HashMap<>();
            evtProps.put("source", "bp_g_video");
            evtProps.put("succ", 1);
            TaAnalytics.tj("bpay_guide_click", evtProps);
            // 收银台
            if (videoType.equals("video")) {
                BAicCommonSdk.openCashier(BCourseVideoActivity.this, new BUcUiCashierConfig.Builder().withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                        .withCashierPageKey(BCourseConstant.CASHIER_KEY).withSource(24).withPid(AppConfig.INSTANCE.getPid()).withSubcateId(subcateId).build());
            } else {
                BAicCommonSdk.openCashier(BCourseVideoActivity.this, new BUcUiCashierConfig.Builder().withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                        .withCashierPageKey(BCourseConstant.CASHIER_KEY).withSource(24).withPid(AppConfig.INSTANCE.getPid()).withZlId(subcateId).build());
            }
        } else if (v.getId() == R.id.video_login_guide_button) {
            toLogin(45);
        }
    }

    /**
     * 显示所有UI
     */
    private void showControlView() {
        // Returns only when both bars are null; a single null bar is still passed to the animation
        // helper.
        if (mTopLayout == null && mBottomLayout == null) {
            return;
        }
        // Removing the pending message first means the five second delay always counts from this
        // latest show.
        mHideControlHandler.removeMessages(MSG_HIDE_CONTROLLER_LAYOUT);
        BAnimalUtils.showViewWithAnimal(BCourseVideoActivity.this, mTopLayout, R.anim.bcourse_option_entry_from_top);
        // While a guide is shown, the bottom bar with the seek bar and play button is hidden
        // instead of shown.
        if (!isShowGuide) {
            BAnimalUtils.showViewWithAnimal(BCourseVideoActivity.this, mBottomLayout, R.anim.bcourse_option_entry_from_bottom);
        }else{
            AnimalUtil.hideViewWithAnimal(BCourseVideoActivity.this, mBottomLayout, R.anim.bcourse_option_leave_from_bottom);
        }
        BAnimalUtils.showViewWithAnimal(this, mRecyclerView, R.anim.bcourse_option_entry_from_right);
        mHideControlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER_LAYOUT, HIDE_TIME);
    }

            /**
             * 隐藏所有UI
             */
            private void hideControlView() {
                // Cancels any pending hide so that a queued message does not run hideControlView a
                // second time.
                mHideControlHandler.removeMessages(MSG_HIDE_CONTROLLER_LAYOUT);
                BAnimalUtils.hideViewWithAnimal(this, mTopLayout, R.anim.bcourse_option_leave_from_top);
                BAnimalUtils.hideViewWithAnimal(this, mBottomLayout, R.anim.bcourse_option_leave_from_bottom);
                BAnimalUtils.hideViewWithAnimal(this, mRecyclerView, R.anim.bcourse_option_leave_from_right);
            }


            /**
             * 显示锁屏UI
             */
            private void showLockView() {
                // This guard is why showPayGuide and showLoginGuide set isShowGuide before hiding
                // the lock button.
                if (isShowGuide) {
                    //引导页显示的时候不显示锁的按钮
                    return;
                }
                mHideLockHandler.removeMessages(MSG_HIDE_LOCK_LAYOUT);
                BAnimalUtils.showViewWithAnimal(this, mLockBtn, R.anim.bcourse_slide_alpha_in_view);
                mHideLockHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK_LAYOUT, HIDE_TIME);
            }

            /**
             * 隐藏锁屏UI
             */
            private void hideLockView() {
                mHideLockHandler.removeMessages(MSG_HIDE_LOCK_LAYOUT);
                BAnimalUtils.hideViewWithAnimal(this, mLockBtn, R.anim.bcourse_slide_alpha_out_view);
            }

            /**
             * Both handlers deliver here. Each message id names the view group to hide; any other
             * id or a null message is ignored.
             */
            @Override
            public void handleMsg(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_HIDE_CONTROLLER_LAYOUT:
                        hideControlView();
                        break;
                    case MSG_HIDE_LOCK_LAYOUT:
                        hideLockView();
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onRestart() {
                super.onRestart();
            }

            private void showLoginGuide() {
                // isShowGuide is set before showControlView, so the bottom bar is hidden under the
                // guide.
                isShowGuide = true;
                mVideoGuide.setVisibility(View.VISIBLE);
                mVideoPayGuide.setVisibility(View.GONE);
                mVideoLoginGuide.setVisibility(View.VISIBLE);
                showControlView();
                hideLockView();
                if (mLockBtn.isChecked()) {
                    mLockBtn.setChecked(false);
                    mLockRl.setVisibility(View.GONE);
                }
            }

            /**
             * Shows the pay overlay in place of the login one. The button image is chosen by user
             * system, and the layout default is kept when neither system applies. An analytics
             * event is then sent.
             */
            private void showPayGuide() {
                isShowGuide = true;
                mVideoPayGuide.setVisibility(View.VISIBLE);
                mVideoGuide.setVisibility(View.VISIBLE);
                mVideoLoginGuide.setVisibility(View.GONE);
                if (AppConfig.INSTANCE.isAligenieUserSystem()) {
                    mVideoPayGuideButton.setImageResource(R.mipmap.bc_icon_video_aligenie_vip_guide_button);
                } else if (AppConfig.INSTANCE.isXdUserSystem()) {
                    mVideoPayGuideButton.setImageResource(R.mipmap.bc_icon_video_xd_vip_guide_button);
                }
                showControlView();
                hideLockView();
                if (mLockBtn.isChecked()) {
                    mLockBtn.setChecked(false);
                    mLockRl.setVisibility(View.GONE);
                }
                // 打点
                Map<String, Object> evtProps = new HashMap<>();
                evtProps.put("source", "bp_g_video");
                TaAnalytics.tj("bpay_guide", evtProps);
            }


            @Override
            public void finish() {
                // Study time is ended on every finish, including the back button and data errors.
                super.finish();
                BTrackStudyDurationManager.getInstance().studyEnd(this, false, true);
            }

            @Override
            protected void onPause() {
                super.onPause();
                // Passes false as the second flag here, where finish and item changes pass true.
                // onResume starts tracking again on the next resume.
                BTrackStudyDurationManager.getInstance().studyEnd(this, false, false);
                if (mVideoView != null) {
                    mVideoView.pause();
                }
                isPause = true;
            }

            @Override
            protected void onDestroy() {
                // Unregisters the subscription made in initView, then releases the player.
                EventBus.getDefault().unregister(this);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (mVideoView != null) {
                    mVideoView.destroy();
                }
                // The index is bounds-checked here because onDestroy also runs when initView
                // closed the screen on bad data.
                if (AppConfig.INSTANCE.isAligenieUserSystem() && mIndex >= 0 && mIndex < items.size()) {
                    BAicCommonSdk.aligenieReport(UserInfoConstant.ALIGENIE_VIP.equals("vip"), items.get(mIndex).getFree() == 1);
                }
                super.onDestroy();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the 0..100 bar back to a time. For example, progress 25 on a 200000 ms
                // video seeks to 50000 ms.
                int progress = seekBar.getProgress(); //0-100
                if (mVideoView != null) {
                    int i = (int) (progress * mVideoView.getDuration() / 100.0F);
                    mVideoView.seekTo(i);
                }
            }

            /**
             * Runs on the main thread when a course update event is posted, and reloads the list
             * for the current type through the same path as the first load.
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void bCourseUpdateEvent(BCourseUpdateEvent event) {
                initPlay();
            }

            /**
             * Shadows the field with the same name. The index is checked against the adapter
             * count, then the row before the current one is scrolled to the top so the current row
             * sits second. For example, index 5 puts row 4 at the top.
             */
            private void move(int mIndex) {
                if (mIndex >= 0 && mIndex < mAdapter.getItemCount()) {
                    mSmoothScroller.setTargetPosition(mIndex);
                    mLinearLayoutManager.scrollToPositionWithOffset(mIndex - 1, 0);
                }
            }
        }
