/*
 * Runs one picture-book lesson: it reads lesson ids and a resource URL from the launching intent,
 * hands the book to a PictureBookView and reacts to that view's PlayListener callbacks. When a
 * page asks the child to read aloud, control runs through the permission dialogs and the
 * XXPermissions request, then preStartRecord, which starts the ThirdAudio evaluation engine under
 * a five-second timer. The engine's onResult then leads either to an OSS upload or straight to
 * scoring, then to requestEvaluationScore, successUploadPicture and showStar, whose dialog finally
 * flips to the page saved in autoNextPage. Many failure branches skip scoring and show a
 * three-star dialog directly. The fields topics, oralTypes, autoNextPage and evaluationScore carry
 * one page's request across these asynchronous steps, while study-duration tracking starts in
 * initView and onResume and ends in onPause, finish and onComplete.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.InfoUtil;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;
import com.garsavik.sdk.a.course.core.bean.BCourseDataReportBean;
import com.garsavik.sdk.a.course.core.bean.BCourseDataStarBean;
import com.garsavik.sdk.a.course.core.bean.BPictureBookBean;
import com.garsavik.sdk.a.course.core.bean.event.BCourseNextItemEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseProgressEvent;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.recorder.audio.AudioRecorder;
import com.garsavik.sdk.a.course.core.recorder.listener.AudioResultListenter;
import com.garsavik.sdk.a.course.core.recorder.listener.OnAliyunOSSListener;
import com.garsavik.sdk.a.course.core.recorder.oss.AliyunOSS;
import com.garsavik.sdk.a.course.core.recorder.recorder.StreamAudioPlayer;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.AudioResultBody;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.ThirdAudio;
import com.garsavik.sdk.a.course.core.recorder.util.RecordFileUtil;
import com.garsavik.sdk.a.course.core.ui.dialog.BPermissionToSettingDialog;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.course.core.utils.BCourseScreenUtils;
import com.garsavik.sdk.a.course.core.utils.BMediaPlayerUtil;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.course.core.utils.BWarrantIdUtils;
import com.garsavik.sdk.a.course.core.utils.track.BTrackStudyDurationManager;
import com.garsavik.sdk.a.course.core.view.AllRoundTextView;
import com.garsavik.sdk.a.course.core.view.dialog.BCustomDialog;
import com.garsavik.sdk.a.course.core.view.dialog.BDialogViewHolder;
import com.garsavik.sdk.a.course.core.view.picturebook.PictureBookContent;
import com.garsavik.sdk.a.course.core.view.picturebook.PictureBookView;
import com.garsavik.sdk.a.course.core.view.picturebook.PlayListener;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGImageView;

/**
 * Implements AudioResultListenter so the ThirdAudio engine created in initView and onNewIntent
 * reports readiness, results, end codes and voice-activity timeouts straight back to this
 * activity.
 */
public class BCourseBookPlayActivity extends BCourseBaseActivity implements AudioResultListenter {

    private PictureBookView mPictureBookView;
    private CheckBox mPlayModel;
    private LinearLayout mTopLlProgress;
    private TextView mBacPageTv;
    private ImageView mBackButton;
    private LinearLayout mLeftLlBack;
    private SeekBar mSeekBar;
    private boolean showBackButton = false;
    private Handler mHideHandler;

    private int mCateId = 0;
    private int mSecId = 0;
    private int mUnitId = 0;
    /**
     * The initializer 4 does not survive initView, where a missing itemId extra yields 0.
     */
    private int mItemId = 4;
    /**
     * Position of this item in its list; the next-item event posts mIndex + 1, and the question id
     * uses mIndex + 1 as its last two-digit field.
     */
    private int mIndex = 0;
    private String mPictureUrl = "";
    /**
     * Passed to BPictureBookBean.setDone when the book is bound.
     */
    private int mPictureStatus = 0;
    private BPictureBookBean mPictureBookBean;

    /**
     * Captured once in initView; it decides between OSS upload and direct scoring in onResult, and
     * whether successUploadPicture posts stars to the server.
     */
    private boolean isLogin = false;
    /**
     * Set from the denial callback's never flag and read when the settings dialog button is
     * pressed, choosing between asking again and opening the system permission page.
     */
    private boolean isNeverPermit = false;

    /**
     * Five-second recording cap, replaced by each preStartRecord and cancelled on pause and in
     * onDestroy.
     */
    private CountDownTimer timer;
    private ThirdAudio engineAudio;
    private AudioRecorder audioRecorder;
    private AliyunOSS aliyunOSS;
    /**
     * topics, autoNextPage and oralTypes are written by onRecord and read later by preStartRecord
     * and by the star dialog's final flip.
     */
    private String topics;
    private int autoNextPage;
    private int oralTypes;
    /**
     * Overall score from the last engine result; it is sent as the answer score by
     * requestEvaluationScore.
     */
    private int evaluationScore = 0;

    /**
     * Both dialogs are built lazily on first use and then reused for later requests.
     */
    private BPermissionToSettingDialog permissionExplainDialog;
    private BPermissionToSettingDialog permissionToSettingDialog;

    /**
     * Reassigned each time a star dialog binds, so it always points at the newest dialog's views.
     */
    private AllRoundTextView mTvStarCount;
    private ImageView mIvDayMax;

    /**
     * The keep-screen-on flag is added before the layout id is returned, and onDestroy clears it.
     */
    @Override
    protected int getContentView() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_bcourse_book_play;
    }

    @Override
    protected void initView() {
        // 检查是否登录
        isLogin = BCourseUserUtils.getInstance().isLogin();

        // Without a launching intent there is nothing to play, so the activity closes before any
        // view or engine is set up.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // 周
        mCateId = intent.getIntExtra("cateId", 0);

        // 课程
        mSecId = intent.getIntExtra("secId", 0);

        // 课件
        mItemId = intent.getIntExtra("itemId", 0);

        //单元
        mUnitId = intent.getIntExtra("unitId",0);

        // Used only to build the next-item index and the page field of the question id.
        mIndex = intent.getIntExtra("index", 0);

        // Url
        mPictureUrl = intent.getStringExtra("resourceUrl");

        // 状态
        mPictureStatus = intent.getIntExtra("status", 0);

        // 创建智能语音对象
        engineAudio = new ThirdAudio();
        // Engine results come back through this activity's AudioResultListenter methods, such as
        // onResult, onEnd and the VAD timeouts.
        engineAudio.setListener(this);

        // 初始化Oss
        aliyunOSS = new AliyunOSS();

        mHideHandler = new Handler();
        mPictureBookView = this.findViewById(R.id.book_player);

        mLeftLlBack = this.findViewById(R.id.ll_left_back);
        mTopLlProgress = this.findViewById(R.id.ll_progress);
        mBacPageTv = this.findViewById(R.id.flip_page_tv);
        mBackButton = this.findViewById(R.id.btn_back);
        mSeekBar = this.findViewById(R.id.seekBar);
        mPlayModel = this.findViewById(R.id.model);
        // The checkbox starts checked only when the view is in auto-page mode.
        mPlayModel.setChecked(mPictureBookView.getPlayModelV3() == PictureBookView.MODEL_AUTO_PAGE);


        // Consuming every touch makes the seek bar display-only; its progress changes only in
        // onPageChanged.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // 隐藏控制条
        hideController();

        // 埋点
        BTrackStudyDurationManager.getInstance().studyStartAic(BCourseBookPlayActivity.this, mCateId + "", mSecId + "", mUnitId + "", mItemId + "", true);

        // 埋点
        Map<String, Object> map = new HashMap<>();
        // Entry analytics for this item; the matching completion event is sent in onComplete.
        map.put("sec_id", mSecId);
        map.put("item_id", mItemId);
        map.put("cate_id", mCateId);
        TaAnalytics.tj("bplay_item_s1", map);

        // For cateId 1, a stored counter under book_honor grows by one each time initView runs,
        // for example from 4 to 5.
        if (mCateId == 1) {
            int honor = BCourseSPUtils.getInstance().getInt("book_honor", 0) + 1;
            BCourseSPUtils.getInstance().put("book_honor", honor);
        }
        // The back button goes through onPausePlay first, so the timer, upload and engine are
        // stopped before the activity finishes.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayListener != null) {
                    mPlayListener.onPausePlay(mPictureBookView);
                }
                finish();
            }
        });
        // 如果网络资源图书不为空
        if (!TextUtils.isEmpty(mPictureUrl)) {
            // A book is bound only when a URL was supplied; otherwise the view gets a listener but
            // no content.
            mPictureBookBean = new BPictureBookBean();
            mPictureBookBean.setUrl(mPictureUrl);
            mPictureBookBean.setDone(mPictureStatus);
            mPictureBookBean.setSecId(mSecId);

            // 绑定数据
            mPictureBookView.play(mPictureBookBean);
        }
        mPictureBookView.setPlayListener(mPlayListener);

        // Must run after aliyunOSS is created, because it installs the upload callbacks that
        // continue the scoring chain.
        setAliyunOSS();

        // 获取授权
        BWarrantIdUtils.warrantId(engineAudio, this);
    }

    @Override
    protected void onResume() {
        // The base class clears isFirstStart in its onResume.
        boolean firstResume = isFirstStart;
        super.onResume();
        // 埋点
        if (!firstResume) {
            // Later resumes restart duration tracking with a false flag, pairing with the studyEnd
            // call in onPause; the first resume is covered by the call in initView.
            BTrackStudyDurationManager.getInstance().studyStartAic(BCourseBookPlayActivity.this, mCateId + "", mSecId + "", mUnitId + "", mItemId + "", false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent closes the activity, as in initView.
        if (intent == null) {
            finish();
            return;
        }

        // 周
        mCateId = intent.getIntExtra("cateId", 0);

        // 课程
        mSecId = intent.getIntExtra("secId", 0);

        // 课件
        mItemId = intent.getIntExtra("itemId", 0);

        //单元
        mUnitId = intent.getIntExtra("unitId",0);

        mIndex = intent.getIntExtra("index", 0);

        // Url
        mPictureUrl = intent.getStringExtra("resourceUrl");

        // 状态
        mPictureStatus = intent.getIntExtra("status", 0);
        Log.i("TAG", "onNewIntent: 初始化");
        // 创建智能语音对象
        engineAudio = new ThirdAudio();
        // Fresh engine and uploader instances replace the old ones here, while the PictureBookView
        // and the book it was given are left as they are.
        engineAudio.setListener(this);

        // 初始化Oss
        aliyunOSS = new AliyunOSS();

        // The new uploader has no listener until this call, so upload results would go unhandled
        // without it.
        setAliyunOSS();

        // 获取授权
        BWarrantIdUtils.warrantId(engineAudio,this);
    }

    private void setAliyunOSS() {
        // Upload success delivers filePath, which is later sent as the answer audio, and
        // nativePath, the local recording that is attached to the page and played back.
        aliyunOSS.setListener(new OnAliyunOSSListener() {
            @Override
            public void uploadSuccess(final String filePath, final String nativePath) {
                // View updates are posted with runOnUiThread, while playback below starts on the
                // calling thread.
                BCourseBookPlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPictureBookView.setPageRecordFile(nativePath);
                        // Marks the current page with a record state of 2 and the new recording.
                        mPictureBookView.updateAdapter(true, 2, mPictureBookView.getCurrentPage());
                    }
                });

                try {
                    // Only paths containing .wav, .pcm or .m are played back before scoring; the
                    // .m test also matches names such as x.mp3. Any other path skips scoring and
                    // shows three stars.
                    if (nativePath != null && (nativePath.contains(".wav") || nativePath.contains(".pcm") || nativePath.contains(".m"))) {
                        // 播放
                        StreamAudioPlayer.getInstance().play(nativePath, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                            @Override
                            public void onAudioPlayCompeleted() {
                                BCourseBookPlayActivity.this.runOnUiThread(new Runnable() {
                                    @SuppressLint("DefaultLocale")
                                    @Override
                                    public void run() {
                                        // 启动评价
                                        try {
                                            // A NullPointerException thrown while building or
                                            // sending the score request falls back to the default
                                            // three-star dialog.
                                            requestEvaluationScore(filePath);
                                        } catch (NullPointerException e) {
                                            e.getMessage();
                                            BCourseDataStarBean dataStarBean = new BCourseDataStarBean();
                                            dataStarBean.setUserStarNum(3);
                                            dataStarBean.setCumulation(false);
                                            showStar(dataStarBean);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAudioPlayFailed() {
                                BCourseDataStarBean dataStarBean = new BCourseDataStarBean();
                                dataStarBean.setUserStarNum(3);
                                dataStarBean.setCumulation(false);
                                showStar(dataStarBean);
                            }
                        });
                    } else {
                        BCourseDataStarBean dataStarBean = new BCourseDataStarBean();
                        dataStarBean.setUserStarNum(3);
                        dataStarBean.setCumulation(false);
                        showStar(dataStarBean);
                    }
                } catch (Exception e) {
                    // Other exceptions are only printed, so in that case no star dialog appears
                    // and the page does not flip.
                    e.printStackTrace();
                }

            }

            @Override
            public void uploadFailed(String message) {
                BCourseDataStarBean dataStarBean = new BCourseDataStarBean();
                dataStarBean.setUserStarNum(3);
                dataStarBean.setCumulation(false);
                showStar(dataStarBean);
            }

        });


    }

    /**
     * Only the mode checkbox is handled: its new checked state selects auto-page or hand-page mode
     * and shows a long toast through the play listener.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.model) {
            CheckBox model = (CheckBox) view;
            boolean checked = model.isChecked();
            if (checked) {
                mPictureBookView.setPlayModelV3(PictureBookView.MODEL_AUTO_PAGE);
                mPlayListener.onPageToast("自动跟读\n自动跟随引导学习哦！");
            }  else {
                mPictureBookView.setPlayModelV3(PictureBookView.MODEL_HAND_PAGE);
                mPlayListener.onPageToast("我自己读\n手动翻页和播放哦！");
            }
        }
    }

    private void hideBackButton() {
        // The guard makes repeated calls harmless once the back area is hidden.
        if (!showBackButton) return;
        mLeftLlBack.setVisibility(View.GONE);
        showBackButton = false;
    }

    /**
     * The page counter and progress bar are shown and hidden together.
     */
    private void showController() {
        mBacPageTv.setVisibility(View.VISIBLE);
        mTopLlProgress.setVisibility(View.VISIBLE);
    }

    private void hideController() {
        mTopLlProgress.setVisibility(View.GONE);
        mBacPageTv.setVisibility(View.GONE);
    }


    // 申请麦克风权限
    private void permissionReq() {
        // The explain dialog can appear only on the first call, because the flag defaults to true
        // and is stored as false at once; every later call goes straight to the system request.
        if (BCourseSPUtils.getInstance().getBoolean("baic_sp_permission", true)) {
            BCourseSPUtils.getInstance().put("baic_sp_permission", false);
            // Built once; its setting button runs the real request and then dismisses it.
            if (permissionExplainDialog == null) {
                //权限说明弹窗
                permissionExplainDialog = new BPermissionToSettingDialog(this, BPermissionToSettingDialog.PERMISSION_EXPLAIN_TYPE,
                        new BPermissionToSettingDialog.LotPermissionDialogListener() {
                            @Override
                            public void onClickBtnSetting() {
                                // 进行权限申请
                                audioPermissionReq();
                                permissionExplainDialog.dismiss();
                            }

                            @Override
                            public void onClickBtnDismiss() {

                            }
                        });
            }
            permissionExplainDialog.show();
        } else {
            // 进行权限申请
            audioPermissionReq();
        }
    }

    // 申请麦克风权限
    private void audioPermissionReq() {
        try {
            // On grant, recording starts through preStartRecord; on denial, the settings dialog
            // decides the next step.
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            preStartRecord();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            isNeverPermit = never;
                            // The dialog is built once, so its callbacks read isNeverPermit at
                            // click time instead of keeping the value from the first denial.
                            if (permissionToSettingDialog == null) {
                                //权限说明弹窗
                                permissionToSettingDialog = new BPermissionToSettingDialog(BCourseBookPlayActivity.this, BPermissionToSettingDialog.PERMISSION_SETTING_TYPE,
                                        new BPermissionToSettingDialog.LotPermissionDialogListener() {
                                            @Override
                                            public void onClickBtnSetting() {
                                                try {
                                                    // After a plain denial, permissionReq asks again; it
                                                    // now skips the explain dialog, since that flag was
                                                    // cleared on the first call.
                                                    if (!isNeverPermit) {
                                                        permissionReq();
                                                        permissionToSettingDialog.dismiss();
                                                    } else {
                                                        // 前往权限设置
                                                        XXPermissions.startPermissionActivity(BCourseBookPlayActivity.this, permissions, new OnPermissionPageCallback() {
                                                            @Override
                                                            public void onGranted() {
                                                                // 判断弹窗是否显示中(开启) 然后执行关闭
                                                                if (permissionToSettingDialog != null && permissionToSettingDialog.isShowing()) {
                                                                    permissionToSettingDialog.dismiss();
                                                                }
                                                                preStartRecord();
                                                            }

                                                            @Override
                                                            public void onDenied() {
                                                            }
                                                        });
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onClickBtnDismiss() {
                                                // Refusing to grant the microphone closes the lesson
                                                // entirely.
                                                permissionToSettingDialog.dismiss();
                                                finish();
                                            }
                                        });
                            }
                            permissionToSettingDialog.show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 倒计时
    private void preStartRecord() {
        // Starts evaluation with the text and type saved by onRecord; startRecord is skipped when
        // no engine exists.
        if (engineAudio != null) {
            startRecord(topics, oralTypes);
        }
        // Cancelling the old countdown stops an earlier timer from stopping a newer recording
        // early.
        if (timer != null) {
            timer.cancel();
        }
        // Only onFinish matters: five seconds after the start it stops the engine, which caps each
        // take at about that length.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (engineAudio != null) {
                    engineAudio.stopSingEngine();
                } else {
                    // With no engine, the page flips straight to autoNextPage instead of waiting
                    // for a score.
                    mPictureBookView.smoothFlipTo(autoNextPage);
                }
            }
        };
        timer.start();
    }

    // 绘本播放回调
    private PlayListener mPlayListener = new PlayListener() {
        @Override
        public void onStartPlay(PictureBookView pictureBookView) {
            BLogger.i("PictureBook", "START");
        }

        @Override
        public void onPausePlay(PictureBookView pictureBookView) {
            BLogger.i("PictureBook", "PAUSE");
            if (engineAudio != null) {
                if (timer != null) {
                    timer.cancel();
                }
                if (aliyunOSS != null) {
                    aliyunOSS.cancelPut();
                }
                engineAudio.stopSingEngine();
                engineAudio.cancelSingEngine();
                mPictureBookView.updateAdapter(false, 0, pictureBookView.getCurrentPage());
            }
        }

        @Override
        public void onRecord(PictureBookView pictureBookView, String oralContent, int oralType, int autoNext) {
            // 自动翻页
            autoNextPage = autoNext;

            // 智能语音评测的文本
            topics = oralContent;
            oralTypes = oralType;

            // 启动智能语音识别功能
            permissionReq();
        }

        @Override
        public void onPlayRecord(String path, int type) {
        }

        @Override
        public void onClickFinish(PictureBookView pictureBookView) {

        }

        @Override
        public void onClickShareFriend(PictureBookView pictureBookView, String content) {

        }

        @Override
        public void onClickShareLine(PictureBookView pictureBookView, String content) {

        }

        @Override
        public void onPageClick(PictureBookView pictureBookView, String pageType) {
            // An empty page type shows the controls, and any other type hides them.
            toggleControl(pageType);
        }

        @Override
        public void onPageToast(String message) {
            BToast.makeTextLong(BCourseBookPlayActivity.this, message);
        }

        @Override
        public void loading(PictureBookView pictureBookView, String s) {
        }

        @Override
        public void onPageChanged(PictureBookView pictureBookView, int index, final int pageCount) {
            // The counter format depends on mSecId. For mSecId 1, pageCount 10 and index 3, it
            // shows 4/9 with progress 44; otherwise the same values show 3/8 with progress 37,
            // since two pages are left out of the total.
            BCourseBookPlayActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int aSize = 0;
                    if (mSecId == 1) {
                        aSize = pageCount - 1;
                    } else {
                        aSize = pageCount - 2;
                    }
                    int pageNumber = 0;
                    if (mSecId == 1) {
                        pageNumber = index + 1;
                    } else {
                        pageNumber = index;
                    }
                    String resultP = pageNumber + "/" + aSize;
                    mBacPageTv.setText(resultP);
                    mSeekBar.setProgress((int) (((double) pageNumber / (double) aSize) * 100));
                }
            });
        }

        @Override
        public void onPageChanged(PictureBookView pictureBookView, int pageIndex, int pageCount, PictureBookContent.Pagesv3Bean pageItem) {
            // Start and finish pages hide the controls, an empty type shows them, and any other
            // type leaves them as they were.
            switch (pageItem.getPageType()) {
                case "start":
                case "finish":
                    BCourseBookPlayActivity.this.hideController();
                    break;
                case "":
                    BCourseBookPlayActivity.this.showController();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(PictureBookView pictureBookView, @Nullable Throwable throwable, String message) {
            // Errors are only logged; playback state is not changed here.
            BLogger.e("PictureBook", message);
        }

        @Override
        public void onComplete(PictureBookView pictureBookView) {

            // Ends duration tracking with both flags true, unlike the false flags used in finish
            // and onPause.
            BTrackStudyDurationManager.getInstance().studyEnd(BCourseBookPlayActivity.this, true, true);

            // 埋点
            Map<String, Object> map = new HashMap<>();
            map.put("cate_id", mCateId);
            map.put("sec_id", mSecId);
            map.put("unit_id", mUnitId);
            map.put("item_id", mItemId);
            TaAnalytics.tj("bplay_item_s5", map);
            // 刷新进度
            EventBus.getDefault().post(new BCourseProgressEvent("picture", String.valueOf(mCateId), String.valueOf(mSecId), "", String.valueOf(mItemId)));
            // The end-of-book sound replaces whatever is playing, because stop runs before play.
            hideBackButton();
            BMediaPlayerUtil.getInstance().stop();
            BMediaPlayerUtil.getInstance().play(BCourseBookPlayActivity.this, "settle_item_end.mp3");
            // The end dialog offers replay and next, and advances by itself after five seconds.
            showCustomDialog(R.layout.dialog_play_end_layout, new BCustomDialog.OnBindViewListener() {
                @Override
                public void onBindView(final BCourseBaseDialog dialog, BDialogViewHolder holder) {

                    View replay = holder.getView(R.id.replay);
                    View next = holder.getView(R.id.next);

                    replay.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);

                    // Unless a button cancels it first, it dismisses the dialog, posts the event
                    // for item mIndex + 1, logs source auto and finishes.
                    final CountDownTimer palyCountDown = new CountDownTimer(5000, 1000) {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            try {
                                dialog.dismiss();
                                EventBus.getDefault().post(new BCourseNextItemEvent(BCourseBookPlayActivity.this.mIndex + 1));

                                Map<String, Object> map = new HashMap<>();
                                map.put("cate_id", mCateId);
                                map.put("sec_id", mSecId);
                                map.put("unit_id", mUnitId);
                                map.put("item_id", mItemId);
                                map.put("source", "auto");
                                TaAnalytics.tj("baic_click_next", map);

                                BCourseBookPlayActivity.this.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // Does the same as the countdown's finish but logs source btn, and it also
                    // stops the end sound first.
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (palyCountDown != null)
                                palyCountDown.cancel();

                            BMediaPlayerUtil.getInstance().stop();

                            EventBus.getDefault().post(new BCourseNextItemEvent(BCourseBookPlayActivity.this.mIndex + 1));

                            dialog.dismiss();

                            Map<String, Object> map = new HashMap<>();
                            map.put("cate_id", mCateId);
                            map.put("sec_id", mSecId);
                            map.put("unit_id", mUnitId);
                            map.put("item_id", mItemId);
                            map.put("source", "btn");
                            TaAnalytics.tj("baic_click_next", map);
                            BCourseBookPlayActivity.this.finish();
                        }
                    });
                    // Replay keeps the activity open: it clears the adapter's page state and seeks
                    // back to page 0.
                    replay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (palyCountDown != null)
                                palyCountDown.cancel();
                            dialog.dismiss();

                            Map<String, Object> map = new HashMap<>();
                            map.put("cate_id", mCateId);
                            map.put("sec_id", mSecId);
                            map.put("unit_id", mUnitId);
                            map.put("item_id", mItemId);
                            TaAnalytics.tj("baic_click_replay", map);

                            if (mPictureBookView != null) {
                                BMediaPlayerUtil.getInstance().stop();
                                mPictureBookView.resetAdapter();
                                mPictureBookView.seekTo(0);
                            }
                        }
                    });
                    // Plays the next-item animation with a repeat count of -1, passed through to
                    // PAGImageView.
                    BCourseBookPlayActivity.this.bindEndItemView(holder, "bc_anim_next_item.pag", -1);
                }
            });
        }

        @Override
        public void onPrepared(PictureBookView pictureBookView) {

        }

        @Override
        public void onDestroy(PictureBookView pictureBookView) {

        }
    };

    /**
     * Uses the same rule as onPageClick: any non-empty type hides the controls, including unknown
     * ones.
     */
    private void toggleControl(String pageType) {
        if (pageType.equals("")) {
            showController();
        } else {
            hideController();
        }
    }

    private void startRecord(String refText, int oralType) {
        // 2、智能语音评测
        String base64RecordInfo = "blh" + InfoUtil.getDeviceInfo().getAndroidid();
        // The device id is prefixed with "blh" and encoded URL-safe, unpadded and without line
        // breaks, as on the other study screens.
        base64RecordInfo = Base64.encodeToString(base64RecordInfo.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // oralType 1 selects engine mode 1, and every other value, such as 0 or 3, selects mode 2.
        if (oralType == 1) {
            engineAudio.startSingEngine(1, refText, base64RecordInfo);
        } else {
            engineAudio.startSingEngine(2, refText, base64RecordInfo);
        }
    }

    private void showStar(final BCourseDataStarBean dataStarBean) {
        //判断是否已经获取总星星数
        if (dataStarBean.getUserStarCount() == 0
                && dataStarBean.getUserBeforeStar() + dataStarBean.getUserStarNum() != dataStarBean.getUserStarCount()) {
            dataStarBean.setUserBeforeStar(BCourseUserUtils.getInstance().isLogin() ? BCourseSPUtils.getInstance().getInt("beile_star", 0) : 0);
            dataStarBean.setUserStarCount(dataStarBean.getUserBeforeStar() + dataStarBean.getUserStarNum());
        }
        // The shown total becomes the stored beile_star, so the next dialog starts from it; in the
        // example, 15.
        BCourseSPUtils.getInstance().put("beile_star", dataStarBean.getUserStarCount());
        showCustomDialog(R.layout.dialog_beile_star_scoring, new BCustomDialog.OnBindViewListener() {
            @Override
            public void onBindView(BCourseBaseDialog dialog, BDialogViewHolder holder) {
                setStarView(holder, dialog, dataStarBean);
            }
        });
    }

    private void setStarView(BDialogViewHolder holder, final BCourseBaseDialog dialog, final BCourseDataStarBean dataStarBean) {
        // The dialog shows the earlier total first, and the timer below swaps in the new total
        // near the end.
        mTvStarCount = (AllRoundTextView) holder.getView(R.id.tv_star_count);
        mIvDayMax = (ImageView) holder.getView(R.id.iv_day_max);
        final ImageView mIvCai = (ImageView) holder.getView(R.id.iv_cai);
        mTvStarCount.setText(String.valueOf(dataStarBean.getUserBeforeStar()));
        mIvDayMax.setVisibility(dataStarBean.isMaxCount() ? View.VISIBLE : View.GONE);
        //显示对应动画
        String anim_url = "";

        // Star counts 0 to 3 each pick a sound and an animation; any other value plays no sound
        // and leaves the asset path empty.
        if (dataStarBean.getUserStarNum() == 0) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_0.mp3");
            anim_url = "bc_anim_star_0.pag";
        } else if (dataStarBean.getUserStarNum() == 1) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_1.mp3");
            anim_url = "bc_anim_star_1.pag";
        } else if (dataStarBean.getUserStarNum() == 2) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_2.mp3");
            anim_url = "bc_anim_star_2.pag";
        } else if (dataStarBean.getUserStarNum() == 3) {
            // successUploadPicture calls updateCombo before showStar, so this combo check already
            // includes the current score.
            if(mPictureBookView.getCombo() < 1){
                BMediaPlayerUtil.getInstance().play(this, "settle_star_3.mp3");
                anim_url = "bc_anim_star_3.pag";
            } else {
                BMediaPlayerUtil.getInstance().play(this, "settle_star_combo.mp3");
                anim_url = "bc_anim_star_combo.pag";
            }
        }

        PAGImageView anim = (PAGImageView) holder.getView(R.id.iv_anim);
        anim.setPath("assets://" + anim_url);
        anim.setRepeatCount(1);
        anim.play();

        //3秒自动关闭
        new CountDownTimer(3000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //加载星星
                if (millisUntilFinished / 1000 <= 1) {
                    mTvStarCount.setText(String.valueOf(dataStarBean.getUserStarCount()));
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mIvCai, "scaleX", 1.0F, 1.2f,1f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mIvCai, "scaleY", 1.0F, 1.2f,1f);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator1).with(animator2);
                    animatorSet.setDuration(500);
                    animatorSet.start();
                }
            }

            @Override
            public void onFinish() {
                // The dialog closes, then the book flips to the page saved by onRecord, which ends
                // the read-aloud chain.
                if (dialog != null)
                    dialog.dismiss();

                mPictureBookView.smoothFlipTo(autoNextPage);
            }
        }.start();
    }

    @Override
    public void finish() {
        // Ends tracking with flags false and true after the activity finishes.
        super.finish();
        BTrackStudyDurationManager.getInstance().studyEnd(BCourseBookPlayActivity.this, false, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any lesson sound stops when the screen leaves the foreground, and the study duration so
        // far is recorded.
        BMediaPlayerUtil.getInstance().stop();
        //当退出课程是统计时长
        BTrackStudyDurationManager.getInstance().studyEnd(BCourseBookPlayActivity.this, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check also covers aliyunOSS and engineAudio, which initView creates before it
        // looks up the view.
        if (mPictureBookView != null) {
            mPictureBookView.onDestroy();
            aliyunOSS.cancelPut();
            engineAudio.stopSingEngine();
            engineAudio.cancelSingEngine();
        }
        // The shared stream player and media player are stopped and released even when initView
        // returned early.
        StreamAudioPlayer.getInstance().stopPlay();
        BMediaPlayerUtil.getInstance().release();
        mHideHandler.removeCallbacksAndMessages(null);
        //清除常亮状态
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Recycles the bitmap kept by readBitMap, if one was decoded.
        if (nBitmap != null && !nBitmap.isRecycled()) {
            nBitmap.recycle();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResult(JSONObject object) {
        // The local path is built from request_id, for example record_temp/abc.wav under the
        // recording directory; without request_id, audioPath stays empty.
        String audioPath = "";
        if (object.has("request_id")) {
            String requestId = object.optString("request_id");
            String path = RecordFileUtil.getRecordingPath(BCourseBookPlayActivity.this).getPath() + "/record_temp/" + requestId + ".wav";
            audioPath = path;
        }
        if (object.has("result")) {
            JSONObject result = object.optJSONObject("result");
            if (result != null) {
                try {
                    // If overall is missing, the JSONException is only printed, so no upload,
                    // score or star dialog follows from this result.
                    evaluationScore = result.getInt("overall");
                    if (isLogin) {
                        // 请求授权id
                        BWarrantIdUtils.ossAuthorize(aliyunOSS, BCourseBookPlayActivity.this, object.optString("request_id") + ".wav", audioPath);
                    } else {
                        requestEvaluationScore(audioPath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onEnd(final AudioResultBody resultBody) {
        // Codes 0 and 51000 are left to the normal result path; any other code shows three stars.
        if (resultBody.getCode() != 0 && resultBody.getCode() != 51000) {
            BCourseDataStarBean dataStarBean = new BCourseDataStarBean();
            dataStarBean.setUserStarNum(3);
            dataStarBean.setCumulation(false);
            showStar(dataStarBean);
        }
    }


    @Override
    public void audioErrorCallback(int code) {

    }

    //音频准备回调
    @Override
    public void onReady() {

    }

    //音频开始回调
    @Override
    public void onBegin() {

    }

    // Raw数组
    @Override
    public void onRecordingBuffer(byte[] data, int length) {

    }

    // 实时音量
    @Override
    public void onUpdateVolume(int i) {

    }

    //音频停止回调
    @Override
    public void onRecordStop() {
    }

    // 设置最长录制时间
    @Override
    public void onRecordLengthOut() {

    }

    // 静音
    @Override
    public void onFrontVadTimeOut() {
        // Cancels the engine on the UI thread; no star dialog or page flip starts from here.
        BCourseBookPlayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engineAudio.cancelSingEngine();
            }
        });
    }

    // 无声
    @Override
    public void onBackVadTimeOut() {
        // Gives the default three stars when the back-end VAD times out, keeping the book moving.
        BCourseDataStarBean dataStarBean = new BCourseDataStarBean();
        dataStarBean.setUserStarNum(3);
        dataStarBean.setCumulation(false);
        showStar(dataStarBean);
    }

    // 音频播放回调
    @Override
    public void onPlayCompeleted() {

    }

    // 评分
    public void requestEvaluationScore(String audioPath) {
        // Base parameters are added last with putAll, so they overwrite any of the lesson keys
        // below that share a name.
        Map<String, Object> baseMap = BRequestParamsUtils.getBaseParams(BCourseBookPlayActivity.this);
        Map<String, Object> map = new HashMap<>();

        map.put("cateId", mCateId);
        map.put("secId", mSecId);
        map.put("unitId", mUnitId);
        map.put("itemId", mItemId);
        //Native+cateId(2)+secId(3)+unitId(3)+BookNo(2)+PageNo(2)
        map.put("questionId", String.format("Native%02d%03d%03d%02d%02d",mCateId,mSecId,mUnitId,mItemId,(mIndex+1)));
        map.put("questionType", "NATIVE_BOOK_ORAL");
        map.put("endType", 1);

        Map<String, String> answerMap = new HashMap<>();
        answerMap.put("score", String.valueOf(evaluationScore));
        // The answer field is itself a JSON string holding the engine's overall score.
        map.put("answer", JsonUtil.toJson(answerMap));
        map.put("answerAudio", audioPath);
        map.put("duration", "8");
        map.putAll(baseMap);

        String json = JsonUtil.toJson(map);

        PostRequest postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + BCourseApiConstant.API_COURSE_INTERACTIVE_UPLOAD);
        postRequest.upJson(json);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseDataReportBean>>() {

            @Override
            public void onSuccess(Response<BaseResponse<BCourseDataReportBean>> response) {
                // Every failure path still calls successUploadPicture(100), which gives three
                // stars; a null body or a non-zero error code also shows a toast.
                if (response.isSuccessful()) {
                    BaseResponse<BCourseDataReportBean> result = response.body();
                    if (result == null) {
                        successUploadPicture(100);
                        BToast.makeTextShort(BCourseBookPlayActivity.this, "评分失败");
                        return;
                    }
                    if (result.getErrorCode() == 0) {
                        BCourseDataReportBean data = result.getResult();
                        // Only a zero error code passes the server's own score on to the star
                        // mapping.
                        successUploadPicture(data.getScore());
                    } else {
                        successUploadPicture(100);
                        BToast.makeTextShort(BCourseBookPlayActivity.this, result.getErrorMessage());
                    }
                } else {
                    successUploadPicture(100);
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseDataReportBean>> response) {
                // Network or parse errors reward full marks rather than blocking progress.
                successUploadPicture(100);
            }
        });
    }

    private void successUploadPicture(int score) {
        int userStarNum = 3;
        //操作界面
        if (score >= 0 && score < 61) {
            userStarNum = 1;
        } else if (score >= 61 && score < 80) {
            userStarNum = 2;
        } else {
            userStarNum = 3;
        }
        mPictureBookView.updateCombo(userStarNum);

        final BCourseDataStarBean dataStarBean = new BCourseDataStarBean();
        dataStarBean.setUserStarNum(userStarNum);
        // Checks login again here, while the branch below uses the isLogin value captured in
        // initView.
        dataStarBean.setUserBeforeStar(BCourseUserUtils.getInstance().isLogin() ? BCourseSPUtils.getInstance().getInt("beile_star", 0) : 0);
        dataStarBean.setUserStarCount(dataStarBean.getUserBeforeStar() + dataStarBean.getUserStarNum());

        //如果没有登陆，模拟数据
        if (!isLogin) {
            showStar(dataStarBean);
            return;
        }

        Map<String, Object> baseMap = BRequestParamsUtils.getBaseParams(BCourseBookPlayActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("cateId", mCateId);
        map.put("secId", mSecId);
        map.put("unitId", mUnitId);
        map.put("itemId", mItemId);
        map.put("userStarNum", userStarNum);
        map.putAll(baseMap);
        String json = JsonUtil.toJson(map);
        PostRequest postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + BCourseApiConstant.API_BEILE_STAR);
        postRequest.upJson(json);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseDataStarBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseDataStarBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BCourseDataStarBean> body = response.body();
                    if (body == null) {
                        BCourseDataStarBean dataStarBean = new BCourseDataStarBean();
                        dataStarBean.setUserStarNum(3);
                        dataStarBean.setCumulation(false);
                        showStar(dataStarBean);
                        return;
                    }
                    // Error codes 0 and 200002 both show the bean returned by the server.
                    if (body.getErrorCode() == 0) {
                        BCourseDataStarBean dataStarBean = body.getResult();
                        showStar(dataStarBean);
                    } else if (body.getErrorCode() == 200002) {
                        BCourseDataStarBean dataStarBean = body.getResult();
                        showStar(dataStarBean);
                    } else {
                        // Other codes and unsuccessful responses are routed to onError, which
                        // shows the locally built bean.
                        onError(response);
                    }
                } else {
                    onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseDataStarBean>> response) {
                // Falls back to the local bean, so the dialog still shows the earlier total plus
                // this score.
                showStar(dataStarBean);
            }
        });
    }

    private void showCustomDialog(int layoutResId, BCustomDialog.OnBindViewListener onBindViewListener) {
        // Every dialog here fills the screen, is centred, has square corners and cannot be
        // cancelled, so the user leaves it only through its own buttons or timers.
        BCustomDialog.Builder.setView(this, layoutResId)
                .setGravity(Gravity.CENTER)
                .setHeight(BCourseScreenUtils.getScreenHeight(this))
                .setWidth(BCourseScreenUtils.getScreenWidth(this))
                .setRoundRadius((int)(SizeUtil.dp2px(this, 0.0F)))
                .setDimAmount(BCustomDialog.DIM_AMOUNT_DEFAULT)
                .setCancelable(false)
                .setOnBindViewListener(onBindViewListener)
                .create()
                .show();
    }

    /**
     * Keeps the last bitmap decoded by readBitMap so onDestroy can recycle it.
     */
    private Bitmap nBitmap;

    private void bindEndItemView(BDialogViewHolder holder, String url, int repeatCount) {
        // Plays an animation from assets in the dialog's iv_anim view with the given repeat count.
        PAGImageView view = (PAGImageView) holder.getView(R.id.iv_anim);
        view.setPath("assets://" + url);
        view.setRepeatCount(repeatCount);
        view.play();
    }

    // 读取图片
    private Bitmap readBitMap(int resId) {
        // Decodes a raw resource at half width and height in RGB_565, two bytes per pixel; for
        // example, an 800×600 image becomes 400×300.
        InputStream is = getResources().openRawResource(resId);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        //获取资源图片
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inSampleSize = 2;
        nBitmap = BitmapFactory.decodeStream(is, null, opt);
        return nBitmap;
    }
}
