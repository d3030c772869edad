/*
 * Hosts a UnityPlayer as a full-screen activity and serves as the native side of a JSON message
 * bridge for course content. Unity calls callApp with a JSON string whose "type" selects an
 * action, and the activity answers through NativeCallUnity with a Gson-serialised map whose type
 * is prefixed "unity_". Most replies are addressed with the objName and funcName captured from
 * earlier commands and echo the shared course position held in items, index and the cate, sec,
 * unit and item id fields. Recording, online evaluation, OSS upload, score and star reporting,
 * settlement dialogs and analytics all hang off that dispatcher. Leaving usually moves the task to
 * the back rather than finishing, which clears the factory's playing flag that onNewIntent
 * consults.
 */
package com.garsavik.sdk.a.course.core.ui.unity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.aic.common.util.foundation.ScreenUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.config.ConfigManager;
import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.InfoUtil;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.bean.BCourseDataReportBean;
import com.garsavik.sdk.a.course.core.bean.BCourseDataStarBean;
import com.garsavik.sdk.a.course.core.bean.BCourseLevelBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUserEquityBean;
import com.garsavik.sdk.a.course.core.bean.event.AligenieUseTimeEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseNextItemEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseProgressEvent;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.factory.BCourseFactory;
import com.garsavik.sdk.a.course.core.recorder.audio.AudioRecorder;
import com.garsavik.sdk.a.course.core.recorder.listener.AudioResultListenter;
import com.garsavik.sdk.a.course.core.recorder.listener.OnAliyunOSSListener;
import com.garsavik.sdk.a.course.core.recorder.listener.OnPlayListener;
import com.garsavik.sdk.a.course.core.recorder.listener.OnRudioListenter;
import com.garsavik.sdk.a.course.core.recorder.oss.AliyunOSS;
import com.garsavik.sdk.a.course.core.recorder.recorder.RecorderPlayer;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.AudioResultBody;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.ThirdAudio;
import com.garsavik.sdk.a.course.core.recorder.util.RecordFileUtil;
import com.garsavik.sdk.a.course.core.ui.dialog.BPermissionToSettingDialog;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.course.core.utils.BCourseScreenUtils;
import com.garsavik.sdk.a.course.core.utils.BFileUtils;
import com.garsavik.sdk.a.course.core.utils.BMediaPlayerUtil;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.course.core.utils.BWarrantIdUtils;
import com.garsavik.sdk.a.course.core.utils.track.BTrackStudyDurationManager;
import com.garsavik.sdk.a.course.core.view.AllRoundTextView;
import com.garsavik.sdk.a.course.core.view.dialog.BCustomDialog;
import com.garsavik.sdk.a.course.core.view.dialog.BDialogViewHolder;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCenterConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserCenterListener;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserParentalControlDialog;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserSPUtils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGImageView;

public class BCourseUnityStudyActivity extends AppCompatActivity implements AudioResultListenter {
    /**
     * Created in onCreate and used as the whole content view; lifecycle, input and memory
     * callbacks are forwarded to it only when non-null. It stays null when onCreate returned
     * early, which onNewIntent detects.
     */
    protected UnityPlayer mUnityPlayer;
    private Intent mIntent;
    /**
     * Unit being played, taken from the "itemsBean" extra; its item list is indexed by index, and
     * its user data supplies the product pid used by openItem, toUCenter and toPay.
     */
    private BCourseUnitBean items;
    /**
     * Position of the current item in items.getItems(), from "playIndex" (default 0); next_item
     * increments it before any bounds check, so it can reach size(), which openItem, nextItem and
     * the next_item branch treat as the end of the unit.
     */
    private int index = 0;
    /**
     * When non-empty, openItem sends only unity_open_copybook and does not look at items at all.
     */
    private String copybook = "";
    /**
     * Category, section, unit and item ids echoed in most replies; they start as empty strings,
     * openItem fills them from items, and nextItem, quit_unity and permissions replies read or
     * overwrite them, so they always reflect the last item opened rather than the command being
     * answered.
     */
    protected String cateIds = "";
    private String unitIds = "";
    private String itemIds = "";
    private String secIds = "";
    /**
     * Target GameObject and method for replies; overwritten whenever a command carries obj_name or
     * func_name, and funcName is forced to NativeCallback when back is pressed.
     */
    private String objName = "";
    private String funcName = "";
    /**
     * Set from the "className" extra unless that names the Unity player activity; when non-empty,
     * exits go through backLastActivity, otherwise the code finishes or moves the task to the back
     * directly.
     */
    private String mClassName = "";

    /**
     * Last overall score from the evaluation engine; set in onResult, read by the upload success
     * listener, and reset to 0 on each failure path before replying.
     */
    private int evaluationScore = 0;
    /**
     * The command type and data of the recording in progress are kept here by localRecord and
     * onlineRecordEvaluating so the asynchronous recorder, engine and upload callbacks can build
     * their reply; starting another recording overwrites them.
     */
    private String unityType;
    private JSONObject evaluationData;
    //录音
    private AudioRecorder audioRecorder;
    //oss
    private AliyunOSS aliyunOSS;
    //引擎
    private ThirdAudio engineAudio;
    //录音定时器
    private CountDownTimer recordTimer;
    //播放录音
    private RecorderPlayer recorderPlayer;
    /**
     * Set when the cashier opens; the next onStart sees it, and openCashierCallBack clears it and
     * notifies Unity.
     */
    private boolean payDialogIsShow = false;
    private BPermissionToSettingDialog permissionExplainDialog;
    private BPermissionToSettingDialog permissionToSettingDialog;
    /**
     * Latest never-ask-again flag from a denial; kept in a field because the settings dialog is
     * created once and must read the value of the most recent denial on each click.
     */
    private boolean isNeverPermit = false;
    /**
     * Timers for the star dialog, the end-of-item dialog and recording are fields so onDestroy can
     * cancel them and their callbacks do not run against a destroyed activity.
     */
    private CountDownTimer starAnimTimer;
    /**
     * Views of the current star dialog, captured at bind time so the timer's onTick can update
     * them.
     */
    private AllRoundTextView mTvStarCount;
    private ImageView mIvDayMax;
    /**
     * True from the bplay_item_s1 analytics key until bplay_item_s5 or any move to the back;
     * onResume restarts study-duration tracking only while it is set.
     */
    private boolean hasStudyStart = false;
    private CountDownTimer endAnimTimer;
    protected JSONObject jyJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On re-creation from saved state the player is not rebuilt: the playing flag is cleared
        // and the activity leaves, so mUnityPlayer stays null and onNewIntent later sees that.
        if (savedInstanceState != null) {
            BCourseFactory.getInstance().setUnityPlaying(false);
            if (!TextUtils.isEmpty(mClassName)) {
                backLastActivity(mClassName);
            } else {
                moveTaskToBack(true);
            }
            return;
        }
        // Hides both system bars so the Unity view fills the screen.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        // Registration happens before the intent check, so even the early return below leaves a
        // registration that onDestroy's unregister matches.
        EventBus.getDefault().register(this);
        mIntent = getIntent();
        if (mIntent == null) {
            return;
        }

        items = (BCourseUnitBean) mIntent.getSerializableExtra("itemsBean");
        copybook = mIntent.getStringExtra("copybook");
        index = mIntent.getIntExtra("playIndex", 0);

        //noinspection ConstantConditions
        if (!mIntent.getStringExtra("className").contains("UnityPlayerActivity")) {
            // Only kept when the caller is not the Unity player activity itself; otherwise
            // mClassName stays empty and exits fall back to moving the task to the back.
            mClassName = mIntent.getStringExtra("className");
        }
        // The player is created only on a fresh start and becomes the sole content view;
        // requestFocus gives it input focus.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //能力初始化
        engineAudio = new ThirdAudio();
        // The activity is the engine's AudioResultListenter, so onResult, onEnd and the timeout
        // callbacks below are delivered here.
        engineAudio.setListener(this);
        // The recorder comes from a shared getInstance, while the playback player, OSS client and
        // engine are new objects per activity.
        audioRecorder = AudioRecorder.getInstance();
        recorderPlayer = new RecorderPlayer();
        aliyunOSS = new AliyunOSS();
        // The OSS listener must be attached before any upload, because its callbacks are how the
        // outcome of an uploaded recording reaches Unity.
        setAliyunOSSListener();
        // The new engine is passed to BWarrantIdUtils.warrantId; onNewIntent repeats this for
        // every engine it creates.
        BWarrantIdUtils.warrantId(engineAudio, this);
        // Marking playing tells onNewIntent that this instance already shows content, so a later
        // intent neither replaces items nor reopens the item.
        BCourseFactory.getInstance().setUnityPlaying(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A null player means onCreate returned early; a player is created to fill the window, but
        // the activity leaves at once without reading the new intent.
        if (mUnityPlayer == null) {
            mUnityPlayer = new UnityPlayer(this);
            setContentView(mUnityPlayer);
            BCourseFactory.getInstance().setUnityPlaying(false);
            if (!TextUtils.isEmpty(mClassName)) {
                backLastActivity(mClassName);
            } else {
                moveTaskToBack(true);
            }
            return;
        }

        // setIntent keeps getIntent current, and the player receives the intent too.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);

        // The engine, playback player and OSS client are replaced with fresh instances on every
        // new intent, while the shared recorder is kept.
        engineAudio = new ThirdAudio();
        engineAudio.setListener(this);
        recorderPlayer = new RecorderPlayer();
        aliyunOSS = new AliyunOSS();
        setAliyunOSSListener();

        if (intent == null) {
            //数据为null
        } else {
            // Extras are read only when the playing flag is clear, which moveTaskToBack, next_item
            // past the end and onDestroy arrange; an intent reaching a still-playing instance
            // keeps its unit and position.
            if (!BCourseFactory.getInstance().isUnityPlaying()) {
                items = (BCourseUnitBean) intent.getSerializableExtra("itemsBean");
                copybook = intent.getStringExtra("copybook");
                index = intent.getIntExtra("playIndex", 0);
                mClassName = intent.getStringExtra("className");
            }
        }

        BWarrantIdUtils.warrantId(engineAudio, this);
        // The item is reopened only in that same not-playing case, then the flag is set so further
        // intents do not reopen it.
        if (!BCourseFactory.getInstance().isUnityPlaying()) {
            openItem();
        }
        BCourseFactory.getInstance().setUnityPlaying(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this instance with the factory each time it becomes visible; onDestroy removes
        // every such registration.
        BCourseFactory.getInstance().putSingleInstanceActivity(this);
        // Returning from the cashier opened by toPay restarts the activity with the flag still
        // set, which triggers the payment callback to Unity here.
        if (payDialogIsShow) {
            openCashierCallBack();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the Unity player first, then any active recording, playback, uploads, the
        // evaluation engine and all timers. The factory's singleton registry, the playing flag and the event bus
        // registration are cleared last, before super.onDestroy.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        endTime();
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
            audioRecorder.stopRecord();
        }
        if (recorderPlayer != null) {
            recorderPlayer.stopPlay();
            recorderPlayer.releasePlay();
        }
        if (aliyunOSS != null) {
            aliyunOSS.cancelPut();
        }
        if (engineAudio != null) {
            engineAudio.stopSingEngine();
        }
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (starAnimTimer != null) {
            starAnimTimer.cancel();
        }
        if (endAnimTimer != null) {
            endAnimTimer.cancel();
        }
        BCourseFactory.getInstance().removeAllSingleInstance();
        BCourseFactory.getInstance().setUnityPlaying(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops native sound effects and closes the current study-duration segment with both flags
        // false, unlike the bplay_item_s5 path which passes true and true.
        BMediaPlayerUtil.getInstance().stop();
        BTrackStudyDurationManager.getInstance().studyEnd(this, false, false);
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
            startTime();
        }
        // Duration tracking restarts only after Unity reported bplay_item_s1 without a later s5 or
        // move to the back; it takes the ids from items and the current index rather than from
        // Unity's data.
        if (items != null && hasStudyStart) {
            BTrackStudyDurationManager.getInstance().studyStartAic(this, items.getCateId(), items.getSecId(), items.getUnitId(), items.getItems().get(index).getItemId(), false);
        }
        // For a logged-in user the stored limit, an index into
        // BUserParentalControlDialog.timeValueList (0 when nothing is stored), is sent to Unity on
        // every resume.
        if (BCourseUserUtils.getInstance().isLogin()) {
            // 查询孩子防沉迷时间信息
            setTimeTips(BUserParentalControlDialog.timeValueList[BUserSPUtils.getInstance().getInt(BUserConstant.SP_LIMITATION_TIME, 0)]);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
        if (level == 15) {
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here; all others
        // follow the normal onKeyDown and onKeyUp path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up, back included, goes to the player; with no player the event is reported as
        // unhandled.
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed and sent to Unity as unity_end_item aimed at
        // NativeCallback; the activity does not leave here, and repeat events from a held key fall
        // through to the player.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            funcName = "NativeCallback";
            endItem();
            return true;
        }
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return false;
    }

    public void endTime() {
        Map<String, String> map = new HashMap<>();
        map.put("cateId", cateIds);
    }

    public void callApp(String value) {
        // Runs the whole command on the UI thread, where the dialogs, timers, views and recorder
        // it touches are used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject.has("obj_name")) {
                        objName = jsonObject.getString("obj_name");
                    }
                    if (jsonObject.has("func_name")) {
                        funcName = jsonObject.getString("func_name");
                    }
                    // A message without "type" throws here and is dropped, but any obj_name or
                    // func_name it carried has already replaced the reply target.
                    String type = jsonObject.getString("type");
                    BLogger.d("Unity", "callApp:" + value);
                    // start_init sends the app configuration first and then opens the current
                    // item, so Unity receives the two messages in that order.
                    if ("start_init".equals(type)) {
                        umengInit(type);
                        openItem();
                    } else if ("next_item".equalsIgnoreCase(type)) {
                        // index advances before any check; for example, with three items and index
                        // 2 it becomes 3, equal to size(), and the unit ends below.
                        index++;
                        if (items == null) return;
                        if (items.getItems().isEmpty() || items.getItems().size() == 0) {
                            return;
                        }
                        // Past the last item the playing flag is cleared and the activity either
                        // moves back via backLastActivity or, with no caller class, finishes.
                        if (index >= items.getItems().size()) {
                            BCourseFactory.getInstance().setUnityPlaying(false);
                            if (!TextUtils.isEmpty(mClassName)) {
                                backLastActivity(mClassName);
                            } else {
                                finish();
                            }
                            return;
                        }
                        // A locked item (free 0 for a non-VIP user) sends the task to the back
                        // instead of opening it; index stays advanced.
                        if (!isUnlock(items.getItems().get(index))) {
                            moveTaskToBack(true);
                            return;
                        }
                        // Items whose type is not 5 are handed to the native side through
                        // eventJump; type 5 items are opened inside Unity through nextItem, but
                        // only when data is present.
                        if (items.getItems().get(index).getType() != 5) {
                            eventJump();
                        } else if (jsonObject.has("data")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            nextItem(object);
                        }
                    } else if ("study_end_item".equalsIgnoreCase(type)) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // Progress is posted on the event bus with source "unity" before the
                        // settlement flow starts.
                        EventBus.getDefault().post(new BCourseProgressEvent("unity", object.optString("cate_id"), object.optString("sec_id"), object.optString("unit_id"), object.optString("item_id")));
                        studyEndItem(object);
                    } else if ("get_file_md5".equalsIgnoreCase(type)) {
                        //获取文件MD5
                        if (jsonObject.has("data")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            getFileMd5(object, "unity_" + type, objName, funcName);
                        }
                    } else if ("end_item".equalsIgnoreCase(type)) {
                        if (!TextUtils.isEmpty(mClassName)) {
                            backLastActivity(mClassName);
                        } else {
                            moveTaskToBack(true);
                        }
                    } else if ("get_record_permission".equalsIgnoreCase(type)) {
                        // May show an explanation dialog first; Unity is told only when the
                        // permission is granted.
                        permissionReq(type);
                    } else if ("start_record".equalsIgnoreCase(type)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // need_estimate "1" selects engine evaluation; any other value, including
                        // a missing one, records locally and uploads the file.
                        if (jsonObject1.optString("need_estimate").equalsIgnoreCase("1")) {
                            onlineRecordEvaluating(type, jsonObject1);
                        } else {
                            localRecord(type, jsonObject1);
                        }
                    } else if ("play_record".equalsIgnoreCase(type)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String pathString = jsonObject1.optString("audio_name");
                        playRecord(type, jsonObject1, pathString);
                    } else if ("data_reporting".equalsIgnoreCase(type)) {
                        // data is required here; without it the JSONException aborts the command
                        // and Unity gets no score reply.
                        uploadCourseInteractive(jsonObject.getJSONObject("data"));
                    } else if ("beile_star".equalsIgnoreCase(type)) {
                        if (jsonObject.has("data")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            // Uploads earned stars; the flow ends with the star dialog and a
                            // unity_beile_star reply.
                            uploadStar(object);
                        }
                    } else if ("quit_unity".equalsIgnoreCase(type)) {
                        // quit_unity refreshes cateIds and secIds from items before leaving; unit
                        // and item ids keep their last values.
                        if (items != null) {
                            cateIds = items.getCateId();
                            secIds = items.getSecId();
                        }
                        if (!TextUtils.isEmpty(mClassName)) {
                            backLastActivity(mClassName);
                        } else {
                            moveTaskToBack(true);
                        }
                    }

                    //进入课程埋点
                    if ("ta_statistics".equalsIgnoreCase(type)) {
                        // The analytics types are checked in a second if chain after the first; no
                        // type appears in both chains, so each message runs at most one branch.
                        if (jsonObject.has("data")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            TAStatistics(object);
                        }
                    } else if ("um_statistics".equalsIgnoreCase(type)) {
                        if (jsonObject.has("data")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            UmStatistics(object);
                        }
                    } else if ("ta_time_statistics".equalsIgnoreCase(type)) {
                        if (jsonObject.has("data")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            TATimeStatistics(object);
                        }
                    } else if ("um_error".equalsIgnoreCase(type)) {
                        if (jsonObject.has("data")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            UmErrorStatistics(object);
                        }
                    } else if ("open_native_window".equalsIgnoreCase(type)) {
                        if (jsonObject.has("data")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            openWindow(object);
                        }
                    } else if ("open_cashier".equalsIgnoreCase(type)) {
                        // open_cashier needs no data; its result reaches Unity later through
                        // onStart and openCashierCallBack.
                        toPay();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing required key stops the rest of the command; only
                    // a stack trace is printed and Unity gets no reply for that command.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Maps the item's free flag: 1 and 2 are open, 0 requires VIP rights, and any other value
     * counts as locked.
     */
    private boolean isUnlock(BCourseLevelBean bean) {
        boolean isUnlock = false;
        switch (bean.getFree()) {
            case 0:
                isUnlock = isVipUser();
                break;
            case 1:
            case 2:
                isUnlock = true;
                break;
        }
        return isUnlock;
    }


    /**
     * Prefers the bought and identity values carried in items; without user data it falls back to
     * the user utility's own VIP check.
     */
    private boolean isVipUser() {
        if (items.getUserData() != null) {
            BCourseUserEquityBean userData = items.getUserData();
            return BCourseUserUtils.getInstance().isVipRight(userData.getBought(), userData.getIdentity());
        } else {
            return BCourseUserUtils.getInstance().isVipRight();
        }
    }


    /**
     * Hands item switching to the native side: stops recording, cancels uploads and the engine,
     * posts BCourseNextItemEvent with the new index and sends the task to the back. Nothing
     * happens while cateIds is still empty.
     */
    private void eventJump() {
        if (TextUtils.isEmpty(cateIds)) return;
        aliyunOSS.cancelPut();
        if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
            audioRecorder.stopRecord();
        }
        if (aliyunOSS != null) {
            aliyunOSS.cancelPut();
            engineAudio.cancelSingEngine();
        }

        EventBus.getDefault().post(new BCourseNextItemEvent(index));
        moveTaskToBack(true);
    }

    /**
     * 评分上报接口
     */
    private void uploadCourseInteractive(JSONObject object) {
        // The body is Unity's answer fields merged with the base request parameters; putAll runs
        // last, so a base entry wins on a key clash.
        Map<String, Object> infos = BRequestParamsUtils.getBaseParams(BCourseUnityStudyActivity.this);
        Map<String, Object> data = new HashMap<>();
        data.put("cateId", object.optString("cate_id"));
        data.put("secId", object.optString("sec_id"));
        data.put("unitId", object.optString("unit_id"));
        data.put("itemId", object.optString("item_id"));
        data.put("questionId", object.optString("questionId"));
        data.put("questionType", object.optString("questionType"));
        // endType must be numeric text: a missing value gives "" and parseInt throws
        // NumberFormatException, which is not a JSONException.
        data.put("endType", Integer.parseInt(object.optString("endType")));
        data.put("correct", object.optBoolean("correct"));
        // answer arrives as a JSON string and is parsed into a JsonObject and serialised back
        // before sending.
        JsonObject answerString = JsonUtil.fromJson(object.optString("answer"), JsonObject.class);
        data.put("answer", JsonUtil.toJson(answerString));
        data.put("answerAudio", object.optString("answerAudio"));
        data.put("duration", object.optInt("duration"));
        data.putAll(infos);
        String params = JsonUtil.toJson(data);
        PostRequest<BaseResponse<BCourseDataReportBean>> postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + BCourseApiConstant.API_COURSE_INTERACTIVE_UPLOAD);
        postRequest.upJson(params);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseDataReportBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseDataReportBean>> response) {
                // Every outcome replies with unity_data_reporting: result 1 and the server score
                // only for a successful call with error code 0; otherwise result 0 and score "0",
                // with a toast for a missing body or the server's error message.
                if (response.isSuccessful()) {
                    BaseResponse<BCourseDataReportBean> responseBody = response.body();
                    if (responseBody == null) {
                        dataScore(0, "0");
                        BToast.makeTextShort(BCourseUnityStudyActivity.this, "评分失败");
                        return;
                    }
                    if (responseBody.getErrorCode() != 0) {
                        dataScore(0, "0");
                        BToast.makeTextShort(BCourseUnityStudyActivity.this, responseBody.getErrorMessage());
                        return;
                    }
                    dataScore(1, String.valueOf(responseBody.getResult().getScore()));
                } else {
                    dataScore(0, "0");
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseDataReportBean>> response) {
                dataScore(0, "0");
            }
        });
    }

    /**
     * 贝乐星上报接口
     */
    private void uploadStar(JSONObject object) {
        // combo_num and beile_star arrive as strings; empty means 0, and other non-numeric text
        // throws NumberFormatException.
        String comboNumString = object.optString("combo_num");
        int comboNum = TextUtils.isEmpty(comboNumString) ? 0 : Integer.parseInt(comboNumString);
        String userStarNumString = object.optString("beile_star");
        // A local result is built first: earned stars, the stored total (0 when logged out) and
        // their sum, for example stored 12 plus 3 earned gives before 12 and count 15. It is shown
        // directly when logged out and whenever the server call fails.
        BCourseDataStarBean defaultDataStar = new BCourseDataStarBean();
        defaultDataStar.setUserStarNum(TextUtils.isEmpty(userStarNumString) ? 0 : Integer.parseInt(userStarNumString));
        defaultDataStar.setUserBeforeStar(!BCourseUserUtils.getInstance().isLogin() ? 0 : BCourseSPUtils.getInstance().getInt("beile_star", 0));
        defaultDataStar.setUserStarCount(defaultDataStar.getUserBeforeStar() + defaultDataStar.getUserStarNum());
        if (!BCourseUserUtils.getInstance().isLogin()) {
            beileStar(0, defaultDataStar, comboNum);
            return;
        }
        Map<String, Object> infos = BRequestParamsUtils.getBaseParams(BCourseUnityStudyActivity.this);
        Map<String, Object> data = new HashMap<>();
        data.put("cateId", object.optString("cate_id"));
        data.put("secId", object.optString("sec_id"));
        data.put("unitId", object.optString("unit_id"));
        data.put("itemId", object.optString("item_id"));
        data.put("userStarNum", defaultDataStar.getUserStarNum());
        data.putAll(infos);
        String params = JsonUtil.toJson(data);
        PostRequest<BaseResponse<BCourseDataStarBean>> postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + BCourseApiConstant.API_BEILE_STAR);
        postRequest.upJson(params);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseDataStarBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseDataStarBean>> response) {
                BaseResponse<BCourseDataStarBean> responseBody = response.body();
                // A failed response, missing body or missing result is routed to onError, which
                // shows the local default with result 0.
                if (!response.isSuccessful() || responseBody == null || responseBody.getResult() == null) {
                    onError(response);
                    return;
                }
                // Error code 0 shows the server's star data with result 1, code 200002 shows the
                // server's data with result -1, and any other code falls back to the local
                // default.
                if (responseBody.getErrorCode() == 0) {
                    beileStar(1, responseBody.getResult(), comboNum);
                } else if (responseBody.getErrorCode() == 200002) {
                    beileStar(-1, responseBody.getResult(), comboNum);
                } else {
                    onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseDataStarBean>> response) {
                beileStar(0, defaultDataStar, comboNum);
            }
        });
    }

    //权限请求
    private void permissionReq(String type) {
        // The explanation dialog appears only on the first request, tracked by a preference flag
        // that is cleared immediately; later requests go straight to the system prompt.
        if (BCourseSPUtils.getInstance().getBoolean("baic_sp_permission", true)) {
            BCourseSPUtils.getInstance().put("baic_sp_permission", false);
            if (permissionExplainDialog == null) {
                // Created once and reused; its setting button starts the real request and then
                // dismisses the dialog.
                permissionExplainDialog = new BPermissionToSettingDialog(this, BPermissionToSettingDialog.PERMISSION_EXPLAIN_TYPE, new BPermissionToSettingDialog.LotPermissionDialogListener() {
                    @Override
                    public void onClickBtnSetting() {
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
            audioPermissionReq();
        }
    }

    /**
     * 音频权限请求
     */
    private void audioPermissionReq() {
        // A grant reports result "1" under get_record_permission; a denial sends no result to
        // Unity and shows the settings dialog instead.
        XXPermissions.with(this)
                .permission("android.permission.RECORD_AUDIO")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        permissionsNative2Unity("get_record_permission", "1");
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        isNeverPermit = never;
                        if (permissionToSettingDialog == null) {
                            permissionToSettingDialog = new BPermissionToSettingDialog(BCourseUnityStudyActivity.this, BPermissionToSettingDialog.PERMISSION_SETTING_TYPE, new BPermissionToSettingDialog.LotPermissionDialogListener() {
                                @Override
                                public void onClickBtnSetting() {

                                    try {
                                        // Without a permanent denial the request is retried
                                        // through permissionReq, which now skips the explanation
                                        // because its flag is already cleared.
                                        if (!isNeverPermit) {
                                            permissionReq("record");
                                            permissionToSettingDialog.dismiss();
                                        } else {
                                            // After a permanent denial only the system permission
                                            // page can grant it; a grant there dismisses the
                                            // dialog and reports "1".
                                            XXPermissions.startPermissionActivity(BCourseUnityStudyActivity.this, permissions, new OnPermissionPageCallback() {

                                                @Override
                                                public void onGranted() {
                                                    if (permissionToSettingDialog != null && permissionToSettingDialog.isShowing()) {
                                                        permissionToSettingDialog.dismiss();
                                                    }
                                                    permissionsNative2Unity("get_record_permission", "1");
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
                                    // Closing the dialog also sends unity_end_item with the
                                    // current ids.
                                    permissionToSettingDialog.dismiss();
                                    endItem();
                                }
                            });
                        }

                        permissionToSettingDialog.show();
                    }
                });
    }

    /**
     * 向unity回调值
     */
    private void nativeRecord2Unity(String functionType, JSONObject dataJSON, String path, String msg, String result, String score) {
        // Reply for start_record and play_record: ids and need_estimate come from the original
        // command data, result fills both result and estimate_result, and the type is the original
        // type prefixed with "unity_".
        Map<String, Object> unityCommand = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("cate_id", dataJSON.optString("cate_id"));
        data.put("sec_id", dataJSON.optString("sec_id"));
        data.put("unit_id", dataJSON.optString("unit_id"));
        data.put("item_id", dataJSON.optString("item_id"));
        data.put("result", result);
        data.put("msg", msg);
        data.put("audio_name", path);
        data.put("need_estimate", dataJSON.optString("need_estimate"));
        data.put("estimate_result", result);
        data.put("estimate_score", score);
        unityCommand.put("type", "unity_" + functionType);
        unityCommand.put("data", data);
        NativeCallUnity(objName, funcName, unityCommand);
    }

    /**
     * 向unity回调值
     */
    private void permissionsNative2Unity(String functionType, String result) {
        // Unlike nativeRecord2Unity, ids come from the activity's fields, so they reflect the last
        // opened item rather than the command.
        Map<String, Object> unityCommand = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("cate_id", cateIds);
        data.put("sec_id", secIds);
        data.put("unit_id", unitIds);
        data.put("item_id", itemIds);
        data.put("result", result);
        unityCommand.put("type", "unity_" + functionType);
        unityCommand.put("data", data);
        NativeCallUnity(objName, funcName, unityCommand);
    }

    /**
     * 播放录音
     */
    private void playRecord(String functionType, JSONObject dataJSON, String pathString) {
        // Acts as a toggle: while playing, the call pauses playback and sends nothing; otherwise
        // it starts the named file and replies once playback completes or fails. An empty
        // audio_name is ignored without a reply.
        if (recorderPlayer.isPalying()) {
            recorderPlayer.pausePlay();
        } else {
            if (TextUtils.isEmpty(pathString)) {
                return;
            }
            recorderPlayer.startPlay(pathString, new OnPlayListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    nativeRecord2Unity(functionType, dataJSON, pathString, "播放成功", "1", "");
                }

                @Override
                public void onFailed(MediaPlayer player) {
                    nativeRecord2Unity(functionType, dataJSON, pathString, "播放失败", "0", "");
                }
            });
        }

    }

    /**
     * Opens the item at the already advanced index inside Unity. Missing items or an index past
     * the end leave through backLastActivity only when mClassName is set; otherwise the method
     * returns without telling Unity.
     */
    private void nextItem(JSONObject dataJSON) {
        if (items == null) {
            if (!TextUtils.isEmpty(mClassName)) {
                backLastActivity(mClassName);
            }
            return;
        }
        cateIds = dataJSON.optString("cate_id");
        if (index >= items.getItems().size()) {
            if (!TextUtils.isEmpty(mClassName)) {
                backLastActivity(mClassName);
            }
            return;
        }
        itemIds = items.getItems().get(index).getItemId();
        secIds = dataJSON.optString("sec_id");
        unitIds = dataJSON.optString("unit_id");
        // openItem, called last, reassigns cate, sec and unit ids from items, so those are what
        // Unity receives; itemIds is set the same way in both places.
        openItem();
    }

    private void openItem() {
        Map<String, Object> unityCommand = new HashMap<>();
        // A copybook short-circuits everything: Unity gets only the type, with no ids or data.
        if (!TextUtils.isEmpty(copybook)) {
            unityCommand.put("type", "unity_open_copybook");
            NativeCallUnity(objName, funcName, unityCommand);
            return;
        }
        if (items == null) {
            if (!TextUtils.isEmpty(mClassName)) {
                backLastActivity(mClassName);
            }
            return;
        }
        cateIds = items.getCateId();
        secIds = items.getSecId();
        unitIds = items.getUnitId();
        // An index past the end exits only when mClassName is set; otherwise the method returns
        // and Unity is not told.
        if (index >= items.getItems().size()) {
            if (!TextUtils.isEmpty(mClassName)) {
                backLastActivity(mClassName);
            }
            return;
        }
        itemIds = items.getItems().get(index).getItemId();
        // item_content comes from the item's extData JSON and stays "" when extData is empty,
        // unparsable or lacks the key.
        String itemContent = "";
        if (!TextUtils.isEmpty(items.getItems().get(index).getExtData())) {
            try {
                JSONObject jsonObject = new JSONObject(items.getItems().get(index).getExtData());
                if (jsonObject.has("item_content")) {
                    itemContent = jsonObject.getString("item_content");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> dataExtData = new HashMap<>();
        dataExtData.put("item_content", itemContent);
        dataExtData.put("bg_voice_switch", "1");
        // bg_voice_switch is always "1" and autoTest "0"; the pid requires items to carry user
        // data with a product.
        dataExtData.put("pid", items.getUserData().getProduct().getPid());
        Map<String, Object> data = new HashMap<>();
        data.put("cate_id", cateIds);
        data.put("sec_id", secIds);
        data.put("unit_id", unitIds);
        data.put("item_id", itemIds);
        data.put("autoTest", "0");
        data.put("ext_data", dataExtData);
        unityCommand.put("type", "unity_open_item");
        unityCommand.put("data", data);
        NativeCallUnity(objName, funcName, unityCommand);
    }

    private void showPayGuide(int res, BCourseDataStarBean dataStar) {
        // Builds the unity_beile_star reply; current_star goes out as a number while total_star is
        // a string.
        Map<String, Object> unityCommand = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("cate_id", cateIds);
        data.put("sec_id", secIds);
        data.put("unit_id", unitIds);
        data.put("item_id", itemIds);
        data.put("result", String.valueOf(res));
        data.put("total_star", String.valueOf(dataStar.getUserStarCount()));
        data.put("current_star", dataStar.getUserStarNum());
        unityCommand.put("type", "unity_beile_star");
        unityCommand.put("data", data);
        // For a three-star result, when the factory enables the in-study guide and the user is not
        // VIP, the pay guide is shown first: closing it sends the reply, while paying opens the
        // cashier and the reply later comes from openCashierCallBack with zero stars.
        if (dataStar.getUserStarNum() == 3 && BCourseFactory.getInstance().isShowPayGuideInStudy() && !isVipUser()) {
            showSettleAnim(R.layout.dialog_pay_guide, (dialog, holder) -> {
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    dialog.dismiss();
                    NativeCallUnity(objName, funcName, unityCommand);
                });

                holder.getView(R.id.iv_pay).setOnClickListener(v -> {
                    dialog.dismiss();
                    toPay();
                });
            });
        } else {
            NativeCallUnity(objName, funcName, unityCommand);
        }
    }

    /**
     * 初始化上传的参数信息
     */
    private void umengInit(String functionType) {
        // Sends unity_start_init with the analytics app key and channel from BAppInfo, a fixed
        // deviceType "1", an empty pushSecret, resType "2" on low-memory configurations and "1"
        // otherwise, and the notch height as the left safe area.
        Map<String, Object> data = new HashMap<>();
        data.put("type", "unity_" + functionType);
        Map<String, String> appUmInfo = new HashMap<>();
        appUmInfo.put("appkey", BAppInfo.getMeta(this, "UMENG_APPKEY"));
        appUmInfo.put("channel", BAppInfo.getChannel(this));
        appUmInfo.put("deviceType", "1");
        appUmInfo.put("pushSecret", "");
        appUmInfo.put("resType", AppConfig.INSTANCE.isNeedLowerMemory() ? "2" : "1");
        appUmInfo.put("appSafeAreaLeft", ScreenUtils.getNotchHeight() + "");
        data.put("data", appUmInfo);
        NativeCallUnity(objName, funcName, data);
    }

    private void getFileMd5(JSONObject dataJSON, String functionType, String objName, String funcName) {
        // Answers with the path Unity gave and the digest from BFileUtils; the type arrives
        // already prefixed as unity_get_file_md5, and the target comes from the arguments, which
        // callApp fills with the current fields.
        Map<String, Object> map = new HashMap<>();
        map.put("type", functionType);
        Map<String, String> data = new HashMap<>();
        data.put("path", dataJSON.optString("path"));
        data.put("md5", BFileUtils.getFileMD5s(new File(dataJSON.optString("path"))));
        map.put("data", data);
        NativeCallUnity(objName, funcName, map);
    }

    /**
     * 回调当前字段所有值给unity
     */
    private void endItem() {
        // Used by the back key and the permission dialog's dismiss button; sends only the four
        // ids.
        Map<String, Object> unityCommand = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("cate_id", cateIds);
        data.put("sec_id", secIds);
        data.put("unit_id", unitIds);
        data.put("item_id", itemIds);
        unityCommand.put("type", "unity_end_item");
        unityCommand.put("data", data);
        NativeCallUnity(objName, funcName, unityCommand);
    }

    /**
     * 向unity回调值
     */
    private void dataScore(int result, String score) {
        // Sole reply path of uploadCourseInteractive; result is 1 or 0 and score is a string, "0"
        // on failure.
        Map<String, Object> unityCommand = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("cate_id", cateIds);
        data.put("sec_id", secIds);
        data.put("unit_id", unitIds);
        data.put("item_id", itemIds);
        data.put("result", String.valueOf(result));
        data.put("score", score);
        unityCommand.put("type", "unity_data_reporting");
        unityCommand.put("data", data);
        NativeCallUnity(objName, funcName, unityCommand);
    }

    /**
     * 贝啦评星
     */
    private void beileStar(int result, BCourseDataStarBean dataStar, int comboNum) {
        // 存储星星
        BCourseSPUtils.getInstance().put("beile_star", dataStar.getUserStarCount());
        // Chooses sound and animation by stars earned: 0, 1 and 2 map directly, 3 uses the combo
        // variants when comboNum is 2 or more, and any other count plays no sound and leaves the
        // animation path empty. Example: 3 stars with comboNum 1 plays settle_star_3.
        String animFile;
        if (dataStar.getUserStarNum() == 0) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_0.mp3");
            animFile = "bc_anim_star_0.pag";
        } else if (dataStar.getUserStarNum() == 1) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_1.mp3");
            animFile = "bc_anim_star_1.pag";
        } else if (dataStar.getUserStarNum() == 2) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_2.mp3");
            animFile = "bc_anim_star_2.pag";
        } else if (dataStar.getUserStarNum() == 3) {
            if (comboNum < 2) {
                BMediaPlayerUtil.getInstance().play(this, "settle_star_3.mp3");
                animFile = "bc_anim_star_3.pag";
            } else {
                BMediaPlayerUtil.getInstance().play(this, "settle_star_combo.mp3");
                animFile = "bc_anim_star_combo.pag";
            }
        } else {
            animFile = "";
        }
        showSettleAnim(R.layout.dialog_beile_star_scoring, (dialog, holder) -> {
            mTvStarCount = holder.getView(R.id.tv_star_count);
            mIvDayMax = holder.getView(R.id.iv_day_max);
            ImageView mIvCai = holder.getView(R.id.iv_cai);

            // The dialog opens showing the total before this result; the timer switches it to the
            // new total.
            mTvStarCount.setText(String.valueOf(dataStar.getUserBeforeStar()));
            mIvDayMax.setVisibility(dataStar.isMaxCount() ? View.VISIBLE : View.GONE);

            // A 3000 ms timer with 2000 ms ticks; onTick acts only when one second or less remains
            // (integer seconds at most 1), so a tick at 3000 ms gives 3 and is skipped. The acting
            // tick shows the new total and pulses the icon to 1.2x for 500 ms.
            starAnimTimer = new CountDownTimer(3000, 2000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished / 1000 <= 1) {
                        mTvStarCount.setText(String.valueOf(dataStar.getUserStarCount()));
                        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvCai, "scaleX", 1.0f, 1.2F, 1.0f);
                        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvCai, "scaleY", 1.0f, 1.2f, 1.0f);
                        scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                        scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.play(scaleXAnim).with(scaleYAnim);
                        animSet.setDuration(500);
                        animSet.start();
                    }
                }

                @Override
                public void onFinish() {
                    // The Unity reply is sent only after the dialog has run its course, through
                    // showPayGuide, which may first show the pay guide.
                    showPayGuide(result, dataStar);
                    dialog.dismiss();
                }
            }.start();

            // Plays the chosen star animation with repeat count 1.
            bindEndItemView(holder, animFile, 1);
        });
    }

    /**
     * unity上报的小节学习结束
     */
    private void studyEndItem(JSONObject dataJson) {
        // Replies with unity_study_end_item carrying Unity's four ids. native_finish "0" replies
        // at once with no result field; any other value shows the settlement dialog, whose timer,
        // next and replay buttons each send the reply with a result.
        Map<String, Object> unityCommand = new HashMap<>();
        Map<String, String> callbackData = new HashMap<>();
        callbackData.put("cate_id", dataJson.optString("cate_id"));
        callbackData.put("sec_id", dataJson.optString("sec_id"));
        callbackData.put("unit_id", dataJson.optString("unit_id"));
        callbackData.put("item_id", dataJson.optString("item_id"));
        if ("0".equals(dataJson.optString("native_finish"))) {//不展示结算页，直接回调unity
            unityCommand.put("type", "unity_study_end_item");
            unityCommand.put("data", callbackData);
            NativeCallUnity(objName, funcName, unityCommand);
            return;
        }
        BMediaPlayerUtil.getInstance().stop();
        // Other native sounds are stopped first so the end-of-item sound plays alone.
        BMediaPlayerUtil.getInstance().play(this, "settle_item_end.mp3");
        showSettleAnim(R.layout.dialog_play_end_layout, (dialog, holder) -> {
            // 倒计时
            endAnimTimer = new CountDownTimer(5000, 1000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                }

                // After five seconds with no button pressed, the dialog closes itself and reports
                // result "1" with analytics source "auto", like pressing next except for the
                // source.
                @Override
                public void onFinish() {
                    try {
                        dialog.dismiss();
                        Map<String, Object> codeMap = new HashMap<>();
                        codeMap.put("cate_id", callbackData.get("cate_id"));
                        codeMap.put("sec_id", callbackData.get("sec_id"));
                        codeMap.put("unit_id", callbackData.get("unit_id"));
                        codeMap.put("item_id", callbackData.get("item_id"));
                        codeMap.put("source", "auto");
                        TaAnalytics.tj("baic_click_next", codeMap);
                        callbackData.put("result", "1");
                        unityCommand.put("type", "unity_study_end_item");
                        unityCommand.put("data", callbackData);
                        NativeCallUnity(objName, funcName, unityCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            // The next-item animation uses repeat count -1, unlike the star dialog's 1.
            bindEndItemView(holder, "bc_anim_next_item.pag", -1);

            holder.getView(R.id.next).setVisibility(View.VISIBLE);
            // Pressing next cancels the auto timer first so the reply is not sent twice, then
            // stops sounds and reports result "1" with source "btn".
            holder.getView(R.id.next).setOnClickListener(v -> {
                if (endAnimTimer != null) {
                    endAnimTimer.cancel();
                }
                BMediaPlayerUtil.getInstance().stop();
                dialog.dismiss();
                Map<String, Object> codeMap = new HashMap<>();
                codeMap.put("cate_id", callbackData.get("cate_id"));
                codeMap.put("sec_id", callbackData.get("sec_id"));
                codeMap.put("unit_id", callbackData.get("unit_id"));
                codeMap.put("item_id", callbackData.get("item_id"));
                codeMap.put("source", "btn");
                TaAnalytics.tj("baic_click_next", codeMap);
                callbackData.put("result", "1");
                unityCommand.put("type", "unity_study_end_item");
                unityCommand.put("data", callbackData);
                NativeCallUnity(objName, funcName, unityCommand);
            });

            //重玩按钮
            if ("1".equals(dataJson.optString("native_finish"))) {
                // Replay is offered only for native_finish "1"; other non-"0" values show next
                // alone. Replay cancels the timer and reports result "0".
                holder.getView(R.id.replay).setVisibility(View.VISIBLE);
                holder.getView(R.id.replay).setOnClickListener(v -> {
                    if (endAnimTimer != null) {
                        endAnimTimer.cancel();
                    }
                    BMediaPlayerUtil.getInstance().stop();
                    dialog.dismiss();
                    Map<String, Object> codeMap = new HashMap<>();
                    codeMap.put("cate_id", callbackData.get("cate_id"));
                    codeMap.put("sec_id", callbackData.get("sec_id"));
                    codeMap.put("unit_id", callbackData.get("unit_id"));
                    codeMap.put("item_id", callbackData.get("item_id"));
                    TaAnalytics.tj("baic_click_replay", codeMap);
                    callbackData.put("result", "0");
                    unityCommand.put("type", "unity_study_end_item");
                    unityCommand.put("data", callbackData);

                    NativeCallUnity(objName, funcName, unityCommand);
                });
            } else {
                holder.getView(R.id.replay).setVisibility(View.GONE);
            }
        });
    }

    private void showSettleAnim(int layoutId, BCustomDialog.OnBindViewListener listener) {
        // Every settlement and pay-guide dialog is full screen, dimmed, square-cornered and not
        // cancelable, so it closes only through its own buttons or timers; the listener binds
        // views when the dialog is built.
        BCustomDialog.Builder.setView(this, layoutId)
                .setGravity(Gravity.CENTER)
                .setHeight(BCourseScreenUtils.getScreenHeight(this))
                .setWidth(BCourseScreenUtils.getScreenWidth(this))
                .setRoundRadius((int) SizeUtil.dp2px(this, 0f))
                .setDimAmount(BCustomDialog.DIM_AMOUNT_DEFAULT)
                .setCancelable(false)
                .setOnBindViewListener(listener)
                .create().show();
    }

    private void bindEndItemView(BDialogViewHolder holder, String animFile, int repeatCount) {
        // Plays a PAG file from the app's assets in the dialog's iv_anim view with the given
        // repeat count.
        PAGImageView ivAnim = holder.getView(R.id.iv_anim);
        ivAnim.setPath("assets://" + animFile);
        ivAnim.setRepeatCount(repeatCount);
        ivAnim.play();
    }

    /**
     * 开始/结束录音
     */
    private void localRecord(String realType, JSONObject dataJSON) {
        // Toggles the shared recorder: when it is not ready a new default recording starts,
        // otherwise the current one stops. A finished recording goes to OSS upload, and the reply
        // comes from the OSS listener.
        unityType = realType;
        evaluationData = dataJSON;
        String time = dataJSON.optString("time");
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.createDefaultAudio();
            audioRecorder.startRecord(this);
            // The listener is attached after startRecord; onResult passes the file to
            // BWarrantIdUtils.ossAuthorize with the OSS client, and onFailed replies result 0 with
            // the recorder's message.
            audioRecorder.setListenter(new OnRudioListenter() {
                @Override
                public void onResult(String wavPath, String fileName, String message) {
                    //录音文件上传oss
                    BWarrantIdUtils.ossAuthorize(aliyunOSS, BCourseUnityStudyActivity.this, fileName, wavPath);
                }

                @Override
                public void onFailed(String msg) {
                    nativeRecord2Unity(unityType, evaluationData, "", msg, "0", "0");
                }
            });

        } else {
            audioRecorder.stopRecord();
        }

        //定时器，到达指定时间自动结束录音
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        // time is in seconds and must be numeric text, e.g. "5" gives 5000 ms. The timer restarts
        // even when this call stopped the recording, and on finish it stops only a recording still
        // in STATUS_START.
        recordTimer = new CountDownTimer(Integer.parseInt(time) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                    audioRecorder.stopRecord();
                }
            }
        };
        recordTimer.start();

    }

    /**
     * 在线录音评测
     */
    private void onlineRecordEvaluating(String realType, JSONObject dataJSON) {
        String time = dataJSON.optString("time");
        unityType = realType;
        evaluationData = dataJSON;
        // The engine starts before the timer, and any earlier record timer is cancelled so only
        // the latest deadline applies.
        start(dataJSON);

        //定时器，到达指定时间后停止评测
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        // Same seconds-to-milliseconds rule as localRecord; on finish stopSingEngine ends the
        // evaluation, and its outcome arrives through the engine callbacks below.
        recordTimer = new CountDownTimer(Integer.parseInt(time) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                engineAudio.stopSingEngine();
            }
        };
        recordTimer.start();
    }

    private void start(JSONObject dataJSON) {
        // estimate_type must be numeric text. The user id is a fixed prefix plus the Android ID,
        // Base64-encoded URL-safe without padding or wrapping, so it stays the same for a device.
        int type = Integer.parseInt(dataJSON.optString("estimate_type"));
        String userID = Base64.encodeToString(("blh" + InfoUtil.getDeviceInfo().getAndroidid()).getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        engineAudio.startSingEngine(type, dataJSON.optString("topic"), userID);
    }

    /**
     * Native向unity发送消息
     */
    public void NativeCallUnity(String name, String methodName, Map<String, Object> data) {
        // Nested maps become nested JSON, so Unity receives a single string shaped as a type plus
        // a data object.
        Gson gson = new Gson();
        String message = gson.toJson(data);
        UnityPlayer.UnitySendMessage(name, methodName, message);
    }

    /**
     * 退出到上一个Activity
     */
    public void backLastActivity(String className) {
        // Stops recording, releases playback and cancels uploads and evaluation, then sends the
        // task to the back through the overridden moveTaskToBack, which also clears the playing
        // flag and ends duration tracking; the activity is not finished.
        aliyunOSS.cancelPut();
        if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
            audioRecorder.stopRecord();
        }
        if (recorderPlayer != null) {
            recorderPlayer.stopPlay();
            recorderPlayer.releasePlay();
        }
        if (aliyunOSS != null) {
            aliyunOSS.cancelPut();
            engineAudio.cancelSingEngine();
        }

        try {
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(JSONObject result) {
        // The reply's audio path is rebuilt from request_id, e.g. "abc" gives <recording
        // dir>/record_temp/abc.wav; without request_id it stays "".
        String pathString = "";
        if (result.has("request_id")) {
            pathString = RecordFileUtil.getRecordingPath(this).getPath() + "/record_temp/" + result.optString("request_id") + ".wav";
        }
        if (result.has("result")) {
            JSONObject jsonObject1 = result.optJSONObject("result");
            if (jsonObject1 != null) {
                try {
                    // overall must be an int, otherwise the catch replies failure with score 0.
                    // Logged-in users get the file uploaded and the OSS listener replies with this
                    // score; logged-out users get the reply at once with the local path. A
                    // "result" that is not a JSON object produces no reply.
                    evaluationScore = jsonObject1.getInt("overall");
                    if (BCourseUserUtils.getInstance().isLogin()) {
                        BWarrantIdUtils.ossAuthorize(aliyunOSS, this, result.optString("request_id") + ".wav", pathString);
                    } else {
                        nativeRecord2Unity(unityType, evaluationData, pathString, "录音评测成功", "1", String.valueOf(evaluationScore));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    evaluationScore = 0;
                    nativeRecord2Unity(unityType, evaluationData, "", "录音评测失败", "0", String.valueOf(evaluationScore));
                }
            }

        } else {
            evaluationScore = 0;
            nativeRecord2Unity(unityType, evaluationData, "", "录音评测失败", "0", String.valueOf(evaluationScore));
        }

    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onRecordingBuffer(byte[] data, int length) {

    }

    @Override
    public void onReady() {
    }

    @Override
    public void onUpdateVolume(int value) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onEnd(AudioResultBody body) {
        // Only a non-zero code produces a reply, with result 0 and the engine's message; a zero
        // code leaves the reply to onResult.
        if (body.getCode() != 0) {
            evaluationScore = 0;
            nativeRecord2Unity(unityType, evaluationData, "", body.getMessage(), "0", String.valueOf(evaluationScore));
        }
    }

    @Override
    public void onFrontVadTimeOut() {
        // Cancels the engine on the UI thread; unlike onBackVadTimeOut, this path sends Unity no
        // reply itself.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engineAudio.cancelSingEngine();
            }
        });

    }

    @Override
    public void onBackVadTimeOut() {
        // Replies failure with score 0 and no audio path.
        evaluationScore = 0;
        nativeRecord2Unity(unityType, evaluationData, "", "录音评测失败", "0", String.valueOf(evaluationScore));
    }

    @Override
    public void onRecordLengthOut() {
        // Stops the engine, the same call the record timer makes at its deadline.
        engineAudio.stopSingEngine();
    }

    @Override
    public void audioErrorCallback(int code) {

    }

    private void setAliyunOSSListener() {
        // Upload outcomes become start_record replies using unityType and evaluationData saved
        // when recording began: success sends result 1 with the uploaded path and evaluationScore,
        // failure resets the score and sends the OSS message with no path.
        aliyunOSS.setListener(new OnAliyunOSSListener() {
            @Override
            public void uploadSuccess(String path, String aliAddress) {
                nativeRecord2Unity(unityType, evaluationData, path, "录音评测成功", "1", String.valueOf(evaluationScore));
            }

            @Override
            public void uploadFailed(String msg) {
                evaluationScore = 0;
                nativeRecord2Unity(unityType, evaluationData, "", msg, "0", String.valueOf(evaluationScore));
            }
        });
    }

    private void UmStatistics(JSONObject object) {
        try {
            // Both params1 and params2 are required; either missing drops the event.
            String key = object.getString("params1");
            String obj = object.getString("params2");
            UMengAnalytics.tongji(key, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void TAStatistics(JSONObject object) {
        try {
            String key = object.getString("ta_key");
            JSONObject obj = object.getJSONObject("ta_value");

            // The event is always reported, and two keys also drive study-duration tracking:
            // bplay_item_s1 opens a segment using cateIds and the ids in ta_value, bplay_item_s5
            // closes it.
            TaAnalytics.tj(key, obj);
            if ("bplay_item_s1".equals(key)) {
                hasStudyStart = true;
                BTrackStudyDurationManager.getInstance().studyStartAic(this, cateIds, obj.optString("sec_id"), obj.optString("unit_id"), obj.optString("item_id"), true);
            } else if ("bplay_item_s5".equals(key)) {
                hasStudyStart = false;
                BTrackStudyDurationManager.getInstance().studyEnd(this, true, true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void TATimeStatistics(JSONObject object) {
        try {
            String tkey = object.getString("ta_key");
            // baic_item_duration is ignored before ta_value is read. ta_type "1" starts a timed
            // event and "2" ends it with ta_value; other types do nothing, though ta_value is
            // still required.
            if ("baic_item_duration".equals(tkey)) return;
            JSONObject tvalue = object.getJSONObject("ta_value");
            String type = object.getString("ta_type");
            if (type.equalsIgnoreCase("1")) {
                TaAnalytics.startTimeEvent(tkey);
            } else if (type.equalsIgnoreCase("2")) {
                TaAnalytics.endTimeEvent(tkey, tvalue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void UmErrorStatistics(JSONObject object) {
        try {
            // Logs Unity's error message and reports it through MobclickAgent.reportError.
            String errorMsg = object.getString("msg");
            BLogger.d("unityErrorMsg:", errorMsg);
            MobclickAgent.reportError(this, errorMsg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openWindow(JSONObject object) {
        try {
            // Only user_center opens anything; other window names are ignored.
            String key = object.getString("window_name");
            if ("user_center".equalsIgnoreCase(key)) {
                toUCenter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Every move to the back clears the playing flag and hasStudyStart and closes duration
        // tracking, which lets the next onNewIntent reread its extras; the nonRoot argument is
        // replaced with true.
        BCourseFactory.getInstance().setUnityPlaying(false);
        hasStudyStart = false;
        BTrackStudyDurationManager.getInstance().studyEnd(this, false, true);
        return super.moveTaskToBack(true);
    }

    public void setTimeTips(String time) {
        Map<String, String> data = new HashMap<>();
        Map<String, Object> unityCommand = new HashMap<>();
        data.put("cate_id", cateIds);
        data.put("sec_id", secIds);
        data.put("unit_id", unitIds);
        data.put("item_id", itemIds);
        data.put("time", time);
        unityCommand.put("type", "unity_show_time_tips");
        unityCommand.put("data", data);
        // Addressed to Canvas and NativeCallback directly, so it reaches Unity even before any
        // command has set objName or funcName.
        NativeCallUnity("Canvas", "NativeCallback", unityCommand);
    }

    private void toUCenter() {
        String kfXcx = ConfigManager.getInstance(this).getConfigParams("KfXcx");
        String kfUrl = ConfigManager.getInstance(this).getConfigParams("KfUrl");
        // Customer-service settings fall back to "" for KfXcx and the built-in URL for KfUrl.
        if (TextUtils.isEmpty(kfXcx)) {
            kfXcx = "";
        }
        if (TextUtils.isEmpty(kfUrl)) {
            kfUrl = BCourseApiConstant.WEB_BLHKF_URL;
        }

        // The user center shows only this unit's product, and logging out there clears the course
        // user.
        BUcUiSdk.getManager().openUCenter(new BUcUiCenterConfig.Builder()
                        .withShowSingleProduct(items.getUserData().getProduct().getPid())
                        .withCustomerUrl(kfXcx, kfUrl)
                        .build(),
                new BUserCenterListener() {
                    @Override
                    public void userLogout() {
                        BCourseUserUtils.getInstance().clearUser();
                        BCourseUserUtils.getInstance().clearUser();
                    }
                });

        // Zero resources remove the transition animation.
        overridePendingTransition(0, 0);
    }

    private void toPay() {
        // The flag is set before the cashier opens, so the next onStart reports back to Unity.
        payDialogIsShow = true;
        BAicCommonSdk.openCashier(this, new BUcUiCashierConfig.Builder()
                .withSource(30)
                .withPid(items.getUserData().getProduct().getPid())
                .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                .build());
    }

    private void openCashierCallBack() {
        // Clearing the flag first means one callback per cashier visit; the reply is
        // unity_beile_star with result "1" and zero stars, the type showPayGuide would otherwise
        // have sent.
        payDialogIsShow = false;
        Map<String, Object> unityCommand = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("cate_id", cateIds);
        data.put("sec_id", secIds);
        data.put("unit_id", unitIds);
        data.put("item_id", itemIds);
        data.put("result", "1");
        data.put("total_star", "0");
        data.put("current_star", "0");
        unityCommand.put("data", data);
        unityCommand.put("type", "unity_beile_star");
        NativeCallUnity(objName, funcName, unityCommand);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aligenieUseTime(AligenieUseTimeEvent event) {
        // Runs on the main thread for each AligenieUseTimeEvent posted on the event bus; reports
        // whether ALIGENIE_VIP equals "vip" and whether the unit's free flag is 1.
        BAicCommonSdk.aligenieReport(UserInfoConstant.ALIGENIE_VIP.equals("vip"), items.getFree() == 1);
    }

    public void startTime() {
    }
}
