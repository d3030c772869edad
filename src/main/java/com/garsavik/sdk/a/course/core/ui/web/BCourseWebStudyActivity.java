/*
 * Hosts a study item page in a WebView and answers the page's JS SDK requests for microphone
 * permission, recording with or without online speech evaluation, audio playback, star settlement,
 * end-of-item and pay-guide dialogs, and moving to the next item or unit. Each public request
 * method receives a request id and an LqJsSdkCallback. It stores them in mCallBack/mRequestId or
 * recordCallBack/recordRequestId and replies later, often after a dialog closes, a timer ends or
 * an upload finishes. A recording result comes from the ThirdAudio engine's onResult or from the
 * local AudioRecorder listener. It then goes through BWarrantIdUtils.ossAuthorize to the aliyunOSS
 * uploader, whose uploadSuccess or uploadFailed replies to the page; a logged-out evaluation
 * replies without uploading. Star settlement chains showStar into showPayGuide, which finally
 * answers the pending callback. Study-duration tracking is started and stopped from onResume,
 * tongji, onPause and finish.
 */
package com.garsavik.sdk.a.course.core.ui.web;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.InfoUtil;
import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;
import com.garsavik.sdk.a.course.core.bean.BCourseDataStarBean;
import com.garsavik.sdk.a.course.core.bean.BCourseProgressBean;
import com.garsavik.sdk.a.course.core.bean.BCourseRecordSentBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUnitBean;
import com.garsavik.sdk.a.course.core.bean.BCourseUserEquityBean;
import com.garsavik.sdk.a.course.core.bean.event.BCourseNextItemEvent;
import com.garsavik.sdk.a.course.core.bean.event.BCourseNextUnitEvent;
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
import com.garsavik.sdk.a.course.core.recorder.recorder.StreamAudioPlayer;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.AudioResultBody;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.ThirdAudio;
import com.garsavik.sdk.a.course.core.recorder.util.RecordFileUtil;
import com.garsavik.sdk.a.course.core.screen.BCourseScreenAdapter;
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
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.LevelDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.NextUnitDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.RecordDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.UserStarDto;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGImageView;

public class BCourseWebStudyActivity extends BCourseWebBaseActivity implements AudioResultListenter, OnAliyunOSSListener {

    /**
     * Index into the unit's item list, read from the "position" extra with a default of 0; it
     * selects itemId in onCreate and is sent as position + 1 by nextLevel.
     */
    private int position = 0;
    /**
     * Unit passed under the "itemsBean" extra; if it is missing, the id fields below keep their
     * empty-string defaults.
     */
    private BCourseUnitBean items;
    private String cateId = "";
    private String unitId = "";
    private String itemId = "";
    private String secId = "";
    private AliyunOSS aliyunOSS;
    /**
     * Target for every recording, playback-independent permission and evaluation reply;
     * startRecord, stopRecord and permissionReq each replace it, so a result always goes to the
     * latest request.
     */
    private LqJsSdkCallback recordCallBack;
    private String recordRequestId;
    private ThirdAudio engineAudio;
    /**
     * Evaluation type parsed from the RecordDto; the values 5 and 6 select word-detail parsing in
     * onResult, and the value is echoed back to the page as estimateType.
     */
    private int evaluateType = 1;
    private String topic;
    /**
     * Chosen per startRecord call; uploadSuccess passes it on, so it decides whether the success
     * reply carries evaluation fields or blank ones.
     */
    private boolean needEstimate = true;
    private AudioRecorder audioRecorder;
    private RecorderPlayer recorderPlayer;
    /**
     * Four timers: the first two limit a recording's length, and the last two close the star and
     * end-of-item dialogs by themselves; stopRecord and onDestroy cancel all four.
     */
    private CountDownTimer localRecordTimer;
    private CountDownTimer onlineRecordTimer;
    private CountDownTimer starAnimTimer;
    private CountDownTimer endAnimTimer;
    /**
     * Lets the first onResume skip restarting duration tracking, because the first start comes
     * from the page's "bplay_item_s1" event in tongji.
     */
    protected boolean isFirstStar = true;
    /**
     * Shared by the permission, end-item, pay-guide, cashier and star flows; whichever request
     * wrote it last is the one that gets the next reply.
     */
    private LqJsSdkCallback mCallBack;
    private String mRequestId;
    private BPermissionToSettingDialog permissionToSettingDialog;
    private BPermissionToSettingDialog permissionExplainDialog;
    /**
     * Set when the cashier is opened or openCashier is called; the next onResume then replies to
     * mCallBack and clears it.
     */
    private boolean isCashierCallBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an intent there is no unit to study, so the activity closes at once.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        position = intent.getIntExtra("position", 0);
        items = (BCourseUnitBean) intent.getSerializableExtra("itemsBean");
        if (items != null) {
            cateId = items.getCateId();
            secId = items.getSecId();
            unitId = items.getUnitId();
            // For example, position 2 picks the third item's id; that id is used by duration
            // tracking and the tracking events below.
            itemId = items.getItems().get(position).getItemId();
        }

        engineAudio = new ThirdAudio();
        // The activity is the engine's listener, so its evaluation results arrive in onResult and
        // onEnd further down.
        engineAudio.setListener(this);

        aliyunOSS = new AliyunOSS();
        audioRecorder = new AudioRecorder();
        recorderPlayer = new RecorderPlayer();
        // Upload results come back to this activity through uploadSuccess and uploadFailed.
        aliyunOSS.setListener(this);

        BWarrantIdUtils.warrantId(engineAudio, this);

        // The WebView and its header stay hidden while a page loads and are shown when it
        // finishes; the status view then shows the error page or the content.
        weakReference.get().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resetting at each page start keeps an earlier load failure from marking a later
                // successful load as an error.
                isError = false;
                weakReference.get().setVisibility(View.GONE);
                headerHostTv.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                weakReference.get().setVisibility(View.VISIBLE);
                headerHostTv.setVisibility(View.VISIBLE);
                if (isError) {
                    statusView.showErrorView();
                } else if (!isHideLoadingByInteract) {
                    statusView.showContentView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only records the failure; the error view is shown once onPageFinished runs.
                isError = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes width 375 and height 0 to BCourseScreenAdapter.matchByDP on every resume.
        setScreenAdapter(375, 0);
        // Returning from the cashier lands here, so the pending cashier or pay-guide request gets
        // its reply now.
        if (isCashierCallBack) {
            cashierCallBack();
        }
        // Every later resume restarts tracking with the flag false, pairing with the studyEnd call
        // made in onPause.
        if (isFirstStar) {
            isFirstStar = false;
        } else {
            BTrackStudyDurationManager.getInstance().studyStartAic(this, cateId, secId, unitId, itemId, false);
        }
    }

    protected void setScreenAdapter(int width, int height) {
        BCourseScreenAdapter.matchByDP(this, width, height);
    }

    /**
     * @param eventId        事件id
     * @param eventParamsMap 事件参数
     */
    public void tongji(String eventId, Map<String, Object> eventParamsMap) {
        // Only these two event ids have an effect; any other id is ignored. "bplay_item_s1" starts
        // tracking and "bplay_item_s5" ends it, both with their flags set to true.
        if ("bplay_item_s1".equals(eventId)) {
            //开始计时
            BTrackStudyDurationManager.getInstance().studyStartAic(this, cateId, secId, unitId, itemId, true);
        } else if ("bplay_item_s5".equals(eventId)) {
            //结束page_end
            BTrackStudyDurationManager.getInstance().studyEnd(this, true, true);
        }
    }


    /**
     * Stores the request in both callback pairs, so the permission reply goes through mCallBack
     * and a following recording can use recordCallBack.
     */
    public void permissionReq(String requestId, String permissionCode, LqJsSdkCallback callback) {
        recordCallBack = callback;
        mCallBack = callback;
        mRequestId = requestId;

        // Only the "record" code, in any letter case, is handled; for other codes nothing is
        // requested and no reply is sent.
        if (permissionCode.equalsIgnoreCase("record")) {//麦克风权限

            //sp保存 第一次弹窗
            if (BCourseSPUtils.getInstance().getBoolean("baic_sp_permission", true)) {
                BCourseSPUtils.getInstance().put("baic_sp_permission", false);
            } else {
                audioPermissionReq();
                return;
            }

            // The explanation dialog is built once and reused. Its dismiss button sends nothing
            // back, so only the settings button continues to the permission request.
            if (permissionExplainDialog == null)
                permissionExplainDialog = new BPermissionToSettingDialog(BCourseWebStudyActivity.this, BPermissionToSettingDialog.PERMISSION_EXPLAIN_TYPE, new BPermissionToSettingDialog.LotPermissionDialogListener() {
                    @Override
                    public void onClickBtnSetting() {
                        audioPermissionReq();
                        permissionExplainDialog.dismiss();
                    }

                    @Override
                    public void onClickBtnDismiss() {
                    }
                });
            permissionExplainDialog.show();
        }
    }

    /**
     * Reports 1 when granted, 0 for an ordinary denial and 2 when the user declines from the
     * settings dialog or the settings page.
     */
    private void audioPermissionReq() {
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        permissionReqResult(1);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The settings dialog is built on the first denial and reused afterwards.
                        if (permissionToSettingDialog == null) {
                            permissionToSettingDialog = new BPermissionToSettingDialog(BCourseWebStudyActivity.this, BPermissionToSettingDialog.PERMISSION_SETTING_TYPE, new BPermissionToSettingDialog.LotPermissionDialogListener() {
                                @Override
                                public void onClickBtnSetting() {
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    try {
                                        XXPermissions.startPermissionActivity(BCourseWebStudyActivity.this, permissions, new OnPermissionPageCallback() {
                                            @Override
                                            public void onGranted() {
                                                permissionReqResult(1);
                                            }

                                            @Override
                                            public void onDenied() {
                                                permissionReqResult(2);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onClickBtnDismiss() {
                                    permissionReqResult(2);
                                }
                            });
                        }
                        // A permanent denial can't be prompted again, so the user is offered the
                        // app's system settings page; an ordinary denial is reported at once as 0.
                        if (never) {
                            permissionToSettingDialog.show();
                        } else {
                            permissionReqResult(0);
                        }
                    }
                });
    }

    /**
     * Always dismisses the settings dialog first. The page receives code 1 only for a grant and 0
     * for both kinds of denial, while the tracking event keeps the raw 0, 1 or 2; for example, a
     * permanent denial followed by dismiss gives page code 0 and succ 2.
     */
    private void permissionReqResult(int resultType) {
        Map<String, Object> result = new HashMap<>();
        if (permissionToSettingDialog != null) {
            permissionToSettingDialog.dismiss();
        }
        result.put("code", resultType == 1 ? 1 : 0);
        if (mCallBack != null) {
            mCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, mRequestId, result);
            Map<String, Object> trackData = new HashMap<>();
            trackData.put("succ", resultType);
            TaAnalytics.tj("bpms_record_audio", trackData);
        }
    }

    public void startRecord(String requestId, RecordDto recordDto, LqJsSdkCallback callback) {
        Log.i("TAG", "录音startRecord: " + requestId);
        this.recordRequestId = requestId;
        this.recordCallBack = callback;

        // Only the exact string "1", in any letter case, selects online evaluation; any other
        // value records locally without scoring.
        needEstimate = recordDto.getNeedEstimate().equalsIgnoreCase("1");
        if (needEstimate) {
            onlineRecordEvaluating(recordDto);
        } else {
            localRecord(recordDto);
        }
    }

    /**
     * Stops whichever path is running: the evaluation engine, the local recorder and both length
     * timers. The result still arrives through onResult or the recorder listener and is sent to
     * the callback stored here.
     */
    public void stopRecord(String requestId, LqJsSdkCallback callback) {
        Log.i("TAG", "录音stopRecord: " + requestId);
        this.recordRequestId = requestId;
        this.recordCallBack = callback;

        if (onlineRecordTimer != null) {
            onlineRecordTimer.cancel();
        }

        if (engineAudio != null) {
            engineAudio.stopSingEngine();
        }

        if (localRecordTimer != null) {
            localRecordTimer.cancel();
        }

        // The settlement timers are cancelled as well, so an open star or end-item dialog no
        // longer closes by itself.
        if (starAnimTimer != null) {
            starAnimTimer.cancel();
        }

        if (endAnimTimer != null) {
            endAnimTimer.cancel();
        }

        // The local recorder is stopped only while it is recording, so calling this when nothing
        // records does not touch it.
        if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
            audioRecorder.stopRecord();
        }
    }

    /**
     * recordType 0 uses the page's time in seconds; any other type is capped at 55 seconds.
     * evaluateType and topic are stored even though no scoring happens on this path.
     */
    private void localRecord(RecordDto recordDto) {
        int endTime;
        if (recordDto.getRecordType() == 0) {
            endTime = recordDto.getTime();
        } else {
            endTime = 55;
        }
        evaluateType = Integer.parseInt(recordDto.getEstimateType());
        topic = recordDto.getTopic();
        // A new recording starts only from the not-ready state; otherwise this call stops the
        // running recording, and a fresh timer is started in both cases.
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.createDefaultAudio();
            audioRecorder.startRecord(this);
            audioRecorder.setListenter(new OnRudioListenter() {
                @Override
                public void onResult(String wavPath, String fileName, String message) {
                    // The saved WAV is uploaded; uploadSuccess then replies with needEstimate
                    // false, so the page gets only the local and server paths.
                    BWarrantIdUtils.ossAuthorize(aliyunOSS, BCourseWebStudyActivity.this, fileName, wavPath);
                }

                @Override
                public void onFailed(String res) {
                    callbackErrorToWeb();
                }
            });
        } else {
            audioRecorder.stopRecord();
        }

        // For example, time 10 gives a 10000 ms timer ticking each second; its end stops the
        // recorder only if it is still recording, so an earlier stopRecord is not repeated.
        localRecordTimer = new CountDownTimer(endTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
                BLogger.i("LqJsSdk：" + l);
            }

            @Override
            public void onFinish() {
                BLogger.i("LqJsSdk：倒计时停止");
                if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                    audioRecorder.stopRecord();
                }
            }
        };
        localRecordTimer.start();
    }

    /**
     * Acts as a toggle. A call made while audio is playing pauses it and sends no reply, and an
     * empty path also returns without a reply. Completion and failure replies are posted to the
     * WebView's thread and dropped once the WebView is gone.
     */
    public void playVoice(String requestId, String audioPath, LqJsSdkCallback callback) {
        try {
            if (recorderPlayer.isPalying()) {
                recorderPlayer.pausePlay();
            } else {
                if (TextUtils.isEmpty(audioPath)) {
                    return;
                }
                recorderPlayer.startPlay(audioPath, new OnPlayListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (weakReference.get() == null) {
                            return;
                        }
                        weakReference.get().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, null);
                            }
                        });
                    }

                    @Override
                    public void onFailed(MediaPlayer mp) {
                        if (weakReference.get() == null) {
                            return;
                        }
                        weakReference.get().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("播放失败"), requestId, null);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from starting playback is reported to the page as a playback failure,
            // using the same posted reply as onFailed.
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("播放失败"), requestId, null);
                }
            });
        }
    }

    /**
     * Stops both the shared stream player and the recorder player, then always replies success
     * with an empty map; audioPath is not used.
     */
    public void stopVoice(String requestId, String audioPath, LqJsSdkCallback callback) {
        StreamAudioPlayer.getInstance().stopPlay();
        recorderPlayer.stopPlay();
        HashMap<String, Object> data = new HashMap<>();
        callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, data);
    }


    /**
     * Marks the item done and shows the end-item dialog, which replies once with userAction 1
     * (next, by timer or button) or 0 (replay). The reply uses the request id passed in here, not
     * mRequestId.
     */
    public void studyEndItem(String requestId, LevelDto levelDto, LqJsSdkCallback callback) {
        mCallBack = callback;
        mRequestId = requestId;
        // For example, cate 1, sec 2 and unit 3 give the space "ai.1.2.3" and the progress map
        // {itemId: "1"}. Progress is synced only for logged-in users, and a sync failure only
        // shows a toast.
        String space = String.format("ai.%s.%s.%s", levelDto.getCateId(), levelDto.getSecId(), levelDto.getUnitId());
        Map<String, String> progress = new HashMap<>();
        progress.put(String.valueOf(levelDto.getItemId()), "1");
        if (BCourseUserUtils.getInstance().isLogin()) {
            uploadProgress(space, progress);
        }
        // The previous settlement sound is stopped so that the end-item sound does not overlap it.
        BMediaPlayerUtil.getInstance().stop();
        BMediaPlayerUtil.getInstance().play(this, "settle_item_end.mp3");
        showSettleAnim(R.layout.dialog_play_end_layout, new BCustomDialog.OnBindViewListener() {
            @Override
            public void onBindView(BCourseBaseDialog dialog, BDialogViewHolder holder) {
                // Closes the dialog automatically after 5 seconds; ticks are ignored, and only
                // onFinish acts, sending the "auto" tracking event and userAction 1.
                endAnimTimer = new CountDownTimer(5000, 1000) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                        Map<String, Object> trackData = new HashMap<>();
                        trackData.put("cate_id", cateId);
                        trackData.put("sec_id", secId);
                        trackData.put("unit_id", unitId);
                        trackData.put("item_id", itemId);
                        trackData.put("source", "auto");
                        TaAnalytics.tj("baic_click_next", trackData);

                        Map<String, Object> param = new HashMap<>();
                        param.put("userAction", 1);
                        mCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, param);
                    }
                };
                endAnimTimer.start();

                // The end animation is played with repeat count -1, while the star animation uses
                // 1.
                bindEndItemView(holder, "bc_anim_next_item.pag", -1);

                holder.getView(R.id.next).setVisibility(View.VISIBLE);
                holder.getView(R.id.next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling the timer first keeps the automatic path from sending a
                        // second reply after the button has already sent one.
                        if (endAnimTimer != null) {
                            endAnimTimer.cancel();
                        }
                        Map<String, Object> trackData = new HashMap<>();
                        trackData.put("cate_id", cateId);
                        trackData.put("sec_id", secId);
                        trackData.put("unit_id", unitId);
                        trackData.put("item_id", itemId);
                        trackData.put("source", "btn");
                        TaAnalytics.tj("baic_click_next", trackData);

                        Map<String, Object> param = new HashMap<>();
                        param.put("userAction", 1);
                        mCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, param);

                        BMediaPlayerUtil.getInstance().stop();
                        dialog.dismiss();
                    }
                });
                // The replay button is shown only when the page sends replay == 1; it replies with
                // userAction 0 instead of 1.
                if (levelDto.getReplay() == 1) {
                    holder.getView(R.id.replay).setVisibility(View.VISIBLE);
                    holder.getView(R.id.replay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (endAnimTimer != null) {
                                endAnimTimer.cancel();
                            }
                            BMediaPlayerUtil.getInstance().stop();
                            dialog.dismiss();

                            Map<String, Object> trackData = new HashMap<>();
                            trackData.put("cate_id", cateId);
                            trackData.put("sec_id", secId);
                            trackData.put("unit_id", unitId);
                            trackData.put("item_id", itemId);
                            TaAnalytics.tj("baic_click_replay", trackData);

                            Map<String, Object> param = new HashMap<>();
                            param.put("userAction", 0);
                            mCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, param);
                        }
                    });
                } else {
                    holder.getView(R.id.replay).setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Shows a full-screen, centred dialog with square corners. It is not cancelable, so the back
     * key can't close it, and the bound listener must dismiss it itself.
     */
    private void showSettleAnim(int layoutId, BCustomDialog.OnBindViewListener listener) {
        BCustomDialog.Builder.setView(BCourseWebStudyActivity.this, layoutId)
                .setGravity(Gravity.CENTER)
                .setHeight(BCourseScreenUtils.getScreenHeight(BCourseWebStudyActivity.this))
                .setWidth(BCourseScreenUtils.getScreenWidth(BCourseWebStudyActivity.this))
                .setRoundRadius((int) SizeUtil.dp2px(this, 0))
                .setDimAmount(BCustomDialog.DIM_AMOUNT_DEFAULT)
                .setCancelable(false)
                .setOnBindViewListener(
                        listener
                ).create().show();
    }

    private void bindEndItemView(BDialogViewHolder holder, String fileName, int repeat) {
        PAGImageView imageView = holder.getView(R.id.iv_anim);
        imageView.setPath("assets://" + fileName);
        imageView.setRepeatCount(repeat);
        imageView.play();
    }

    /**
     * Replies before finishing, then posts an event carrying the next index; for example, position
     * 0 posts 1. finish also ends duration tracking.
     */
    public void nextLevel(String requestId, LevelDto levelDto, LqJsSdkCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, data);
        EventBus.getDefault().post(new BCourseNextItemEvent(position + 1));
        finish();
    }

    public void nextUnit(String requestId, NextUnitDto nextUnitDto, LqJsSdkCallback callback) {
        HashMap<String, Object> data = new HashMap<>();
        // A missing DTO gets an error reply and the activity stays open; otherwise the reply is
        // sent first, then the next-unit event, then finish.
        if (nextUnitDto == null) {
            callback.onResponse(LqJsSdkErrorCode.ERROR, requestId, data);
            return;
        }
        callback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, data);
        EventBus.getDefault().post(new BCourseNextUnitEvent());
        finish();
    }

    /**
     * Sends the base request parameters plus space and progress as a JSON POST. A null body, a
     * non-zero error code or a transport error only shows a toast, and success has no further
     * effect.
     */
    private void uploadProgress(String space, Map<String, String> progressList) {
        Map<String, Object> params = BRequestParamsUtils.getBaseParams(this);
        params.put("space", space);
        params.put("progress", progressList);
        String postData = JsonUtil.toJson(params);
        PostRequest postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + BCourseApiConstant.API_SYNC_USER_PROGRESS);
        postRequest.upJson(postData);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseProgressBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseProgressBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BCourseProgressBean> responseBody = response.body();
                    if (responseBody == null) {
                        BToast.makeTextShort(BCourseWebStudyActivity.this, "进度同步失败");
                        return;
                    }

                    if (responseBody.getErrorCode() != 0) {
                        BToast.makeTextShort(BCourseWebStudyActivity.this, responseBody.getErrorMessage());
                        return;
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseProgressBean>> response) {
                BToast.makeTextShort(BCourseWebStudyActivity.this, "进度同步失败");
            }
        });
    }

    /**
     * The needPay value comes from showStar's star count, so the guide appears only after a 3-star
     * result, when the factory enables it and the user is not VIP; otherwise the pending callback
     * is answered at once.
     */
    public void showPayGuide(int needPay) {
        if (needPay == 3 && BCourseFactory.getInstance().isShowPayGuideInStudy()
                && !isVipUser()) { //开启了学习中付费引导且不是vip才显示付费引导弹窗
            showSettleAnim(R.layout.dialog_pay_guide, new BCustomDialog.OnBindViewListener() {
                @Override
                public void onBindView(BCourseBaseDialog dialog, BDialogViewHolder holder) {
                    TextView tvContent = holder.getView(R.id.tv_content);
                    ImageView ivPay = holder.getView(R.id.iv_pay);
                    // Unlock types 2, 3 and 4 swap in a different text and button image; other
                    // types keep the layout's defaults.
                    if (items.getUnLockType() == 2 || items.getUnLockType() == 3 || items.getUnLockType() == 4) {
                        tvContent.setText(getResources().getString(R.string.dialog_content_pay_guide_fufei));
                        ivPay.setImageDrawable(getResources().getDrawable(R.mipmap.bc_btn_pay_guide_fufei));
                    }
                    // Closing replies an empty success to the pending request, which ends the star
                    // flow for the page.
                    View.OnClickListener finsih = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            HashMap<String, Object> data = new HashMap<>();
                            mCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, mRequestId, data);
                        }
                    };
                    holder.getView(R.id.iv_close).setOnClickListener(finsih);

                    ivPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            BAicCommonSdk.openCashier((Activity) webView.getContext(), new BUcUiCashierConfig.Builder()
                                    .withPid(AppConfig.INSTANCE.getPid())
                                    .withCateId(!TextUtils.isEmpty(cateId) ? cateId : "")
                                    .withSource(30)
                                    .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                                    .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE).build());
                            // The reply is deferred: the flag makes the next onResume, after the
                            // cashier closes, answer mCallBack.
                            isCashierCallBack = true;
                        }
                    });
                }
            });
        } else {
            HashMap<String, Object> data = new HashMap<>();
            mCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, mRequestId, data);
        }
    }

    /**
     * Opens nothing itself; it only stores the request and sets the flag so that the next onResume
     * replies.
     */
    public void openCashier(String requestId, LqJsSdkCallback callback) {
        mCallBack = callback;
        mRequestId = requestId;
        isCashierCallBack = true;
    }

    private void cashierCallBack() {
        // The flag is cleared before replying, so one return from the cashier produces exactly one
        // reply.
        isCashierCallBack = false;
        HashMap<String, Object> data = new HashMap<>();
        mCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, mRequestId, data);
    }

    /**
     * Uses the unit's own user data when present, checking its bought and identity values;
     * otherwise it falls back to the global VIP check.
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
     * Builds a local star result first. For example, a stored "beile_star" of 10 and blhStar 2
     * give before 10 and a count of 12; a logged-out user starts from 0 and sees the local result
     * without a request.
     */
    public void syncUserStar(String requestId, UserStarDto dto, LqJsSdkCallback callback) {
        mCallBack = callback;
        mRequestId = requestId;
        BCourseDataStarBean starBean = null;

        int blhStar = dto.getBlhStar();
        starBean = new BCourseDataStarBean();
        starBean.setUserStarNum(blhStar);
        starBean.setUserBeforeStar(BCourseUserUtils.getInstance().isLogin() ? BCourseSPUtils.getInstance().getInt("beile_star", 0) : 0);

        //视图显示当前的星累计 = 视图显示上一次的星 + 视图显示当前的星
        starBean.setUserStarCount(starBean.getUserBeforeStar() + starBean.getUserStarNum());

        if (!BCourseUserUtils.getInstance().isLogin()) {
            showStar(starBean, dto.getComboNum());
            return;
        }

        // The DTO's ids and the new star number are merged with the base parameters and posted as
        // JSON to the star API.
        Map<String, Object> baseParams = BRequestParamsUtils.getBaseParams(this);
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", dto.getCateId());
        params.put("secId", dto.getSecId());
        params.put("unitId", dto.getUnitId());
        params.put("itemId", dto.getItemId());
        params.put("userStarNum", starBean.getUserStarNum());
        params.putAll(baseParams);
        String postData = JsonUtil.toJson(params);
        PostRequest postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + BCourseApiConstant.API_BEILE_STAR);
        postRequest.upJson(postData);
        BCourseDataStarBean finalStarBean = starBean;
        postRequest.execute(new JsonCallback<BaseResponse<BCourseDataStarBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseDataStarBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<BCourseDataStarBean> responseBody = response.body();
                    if (responseBody == null) {
                        showFullStars(finalStarBean, dto.getComboNum());
                        return;
                    }

                    // Error codes 0 and 200002 both show the server's result. A null body, any
                    // other code or an unsuccessful response shows a full 3-star result with no
                    // cumulation.
                    if (responseBody.getErrorCode() == 0) {
                        showStar(responseBody.getResult(), dto.getComboNum());
                    } else if (responseBody.getErrorCode() == 200002) {
                        showStar(responseBody.getResult(), dto.getComboNum());
                    } else {
                        showFullStars(finalStarBean, dto.getComboNum());
                    }
                } else {
                    showFullStars(finalStarBean, dto.getComboNum());
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseDataStarBean>> response) {
                // A transport error shows the locally built result, including its cumulated count.
                showStar(finalStarBean, dto.getComboNum());
            }
        });
    }

    /**
     * Shows a full 3-star result without cumulation, over the stars the user had before.
     */
    private void showFullStars(BCourseDataStarBean before, int comboNum) {
        // For example, with 10 stars before, the user sees 3 new stars while the stored count
        // stays 10.
        BCourseDataStarBean starBean = new BCourseDataStarBean();
        starBean.setUserBeforeStar(before.getUserBeforeStar());
        starBean.setUserStarCount(before.getUserBeforeStar());
        starBean.setUserStarNum(3);
        starBean.setCumulation(false);
        showStar(starBean, comboNum);
    }

    /**
     * Saves the shown count to "beile_star", which becomes the next sync's before value. It picks
     * a sound and animation by star number: 3 stars with comboNum 2 or more use the combo files,
     * and any number outside 0 to 3 plays no sound and leaves the animation name empty.
     */
    private void showStar(BCourseDataStarBean dataStarBean, int comboNum) {
        BCourseSPUtils.getInstance().put("beile_star", dataStarBean.getUserStarCount());
        String animFileName = "";
        if (dataStarBean.getUserStarNum() == 0) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_0.mp3");
            animFileName = "bc_anim_star_0.pag";
        } else if (dataStarBean.getUserStarNum() == 1) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_1.mp3");
            animFileName = "bc_anim_star_1.pag";
        } else if (dataStarBean.getUserStarNum() == 2) {
            BMediaPlayerUtil.getInstance().play(this, "settle_star_2.mp3");
            animFileName = "bc_anim_star_2.pag";
        } else if (dataStarBean.getUserStarNum() == 3) {
            if (comboNum < 2) {
                BMediaPlayerUtil.getInstance().play(this, "settle_star_3.mp3");
                animFileName = "bc_anim_star_3.pag";
            } else {
                BMediaPlayerUtil.getInstance().play(this, "settle_star_combo.mp3");
                animFileName = "bc_anim_star_combo.pag";
            }
        }

        String finalAnimFileName = animFileName;
        showSettleAnim(R.layout.dialog_beile_star_scoring, new BCustomDialog.OnBindViewListener() {
            @Override
            public void onBindView(BCourseBaseDialog dialog, BDialogViewHolder holder) {
                AllRoundTextView mTvStarCount = holder.getView(R.id.tv_star_count);
                ImageView mIvCai = holder.getView(R.id.iv_cai);
                ImageView ivDayMax = holder.getView(R.id.iv_day_max);

                // The counter starts at the earlier total and switches to the new total during the
                // timer below.
                mTvStarCount.setText(String.valueOf(dataStarBean.getUserBeforeStar()));

                if (dataStarBean.isMaxCount()) {
                    ivDayMax.setVisibility(View.VISIBLE);
                } else {
                    ivDayMax.setVisibility(View.GONE);
                }

                // The counter changes only on a tick whose remaining time, in whole seconds, is 1
                // or less; an early tick at 3000 ms left (3) does nothing. The update also pulses
                // the icon to 1.2x scale for 500 ms.
                starAnimTimer = new CountDownTimer(3000, 2000) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished / 1000 <= 1) {
                            mTvStarCount.setText(String.valueOf(dataStarBean.getUserStarCount()));
                            ObjectAnimator animx = ObjectAnimator.ofFloat(mIvCai, "scaleX", 1.0f, 1.2f, 1.0f);
                            ObjectAnimator animy = ObjectAnimator.ofFloat(mIvCai, "scaleY", 1.0f, 1.2f, 1.0f);
                            animx.setInterpolator(new AccelerateDecelerateInterpolator());
                            animy.setInterpolator(new AccelerateDecelerateInterpolator());
                            AnimatorSet animSet = new AnimatorSet();
                            animSet.play(animx).with(animy);
                            animSet.setDuration(500);
                            animSet.start();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the 3 seconds end, the dialog closes and the pay guide follows,
                        // passing on the star number.
                        dialog.dismiss();
                        showPayGuide(dataStarBean.getUserStarNum());
                    }
                };
                starAnimTimer.start();

                bindEndItemView(holder, finalAnimFileName, 1);
            }
        });
    }

    /**
     * Ends tracking with (false, true) whenever the activity closes, including through nextLevel
     * and nextUnit.
     */
    @Override
    public void finish() {
        super.finish();
        BTrackStudyDurationManager.getInstance().studyEnd(this, false, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any settlement sound and pauses tracking; onResume restarts
        // tracking on return.
        BMediaPlayerUtil.getInstance().stop();
        BTrackStudyDurationManager.getInstance().studyEnd(this, false, false);
    }

    /**
     * Releases everything a recording or settlement could leave running: the engine, the pending
     * upload, the player, all four timers and the recorder, which is stopped in any state other
     * than not-ready. The WebView is removed before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (engineAudio != null) {
            engineAudio.cancelSingEngine();
        }
        if (aliyunOSS != null) {
            aliyunOSS.cancelPut();
        }
        if (recorderPlayer != null) {
            recorderPlayer.stopPlay();
            recorderPlayer.releasePlay();
        }
        if (localRecordTimer != null) {
            localRecordTimer.cancel();
        }
        if (onlineRecordTimer != null) {
            onlineRecordTimer.cancel();
        }
        if (starAnimTimer != null) {
            starAnimTimer.cancel();
        }
        if (endAnimTimer != null) {
            endAnimTimer.cancel();
        }

        if (audioRecorder != null && audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.stopRecord();
        }
        removeWebView();
        super.onDestroy();
    }

    /**
     * These fields hold the last evaluation result until the next one overwrites them.
     * speechDetails is appended to, and emptied when an evaluation starts.
     */
    private String wordCodeResult;
    private String speechDetails = "";
    /**
     * Sent as estimateScore; it holds the last online total score.
     */
    private int overall = 0;

    /**
     * 音频采集回调
     */
    @Override
    public void onResult(JSONObject json) {
        // For example, request_id "abc" gives <recording path>/record_temp/abc.wav; without a
        // request_id the path stays empty.
        String filePath = "";
        if (json.has("request_id")) {
            //当前录音文件本地地址
            filePath = RecordFileUtil.getRecordingPath(this).getPath() + "/record_temp/" + json.optString("request_id") + ".wav";
        }
        if (json.has("result")) {
            JSONObject result = json.optJSONObject("result");
            // A "result" that is not a JSON object returns without any reply to the page.
            if (result == null) {
                return;
            }
            // Types 5 and 6 need a wrd_details array and build speechDetails from it; other types
            // keep the details array as JSON text and the overall score.
            if (evaluateType == 5 || evaluateType == 6) {
                try {
                    if (result.optJSONArray("wrd_details") == null) {
                        callbackErrorToWeb();
                        return;
                    }
                    BCourseRecordSentBean recordSentBean = JsonUtil.fromJson(result.toString(), BCourseRecordSentBean.class);
                    if (recordSentBean.getWrdDetails() != null) {
                        for (int i = 0; i < recordSentBean.getWrdDetails().size(); i++) {
                            // Characters are appended to the field, which start() empties. For
                            // example, "he" then "llo" gives "hello".
                            speechDetails = String.format("%s%s", speechDetails, recordSentBean.getWrdDetails().get(i).getCharX());
                        }
                    }
                } catch (Exception e) {
                    callbackErrorToWeb();
                }
            } else {
                // Without "details", the previous evaluation's values are left as they are.
                if (result.has("details")) {
                    try {
                        wordCodeResult = result.getJSONArray("details").toString();
                        overall = result.getInt("overall");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Logged-in users get the file uploaded, and uploadSuccess replies with the server
            // path. Logged-out users get an immediate reply with an empty server path and
            // evaluation fields included.
            if (BCourseUserUtils.getInstance().isLogin()) {//已登录
                BWarrantIdUtils.ossAuthorize(aliyunOSS, this, json.optString("request_id") + ".wav", filePath);
            } else {
                callbackSuccessToWeb(filePath, "", true);
            }
        } else {
            callbackErrorToWeb();
        }
    }

    @Override
    public void onEnd(AudioResultBody audioResultBody) {
        // Only a non-zero code is acted on; a normal result arrives through onResult.
        if (audioResultBody.getCode() != 0) {
            callbackErrorToWeb();
        }
    }

    @Override
    public void onFrontVadTimeOut() {
        // A front VAD timeout stops the engine on the main thread, the same way a length timer or
        // stopRecord does.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engineAudio.stopSingEngine();
            }
        });
    }

    @Override
    public void onBackVadTimeOut() {
        // Replies with an error directly on the thread that delivers this callback, without
        // posting to the WebView.
        recordCallBack.onResponse(LqJsSdkErrorCode.ERROR, recordRequestId, null);
    }

    @Override
    public void onRecordLengthOut() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engineAudio.stopSingEngine();
            }
        });
    }

    /**
     * These engine callbacks are required by the interface but ignored; volume, buffers and status
     * changes are not forwarded to the page.
     */
    @Override
    public void audioErrorCallback(int errorCode) {
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onUpdateVolume(int volume) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int length) {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onPlayCompeleted() {
    }

    @Override
    public void uploadSuccess(String remoteUrl, String localUrl) {
        // localUrl becomes localAudioPath and remoteUrl becomes serviceAudioPath; needEstimate
        // from the last startRecord decides between filled and blank evaluation fields.
        callbackSuccessToWeb(localUrl, remoteUrl, needEstimate);
    }

    @Override
    public void uploadFailed(String errorMsg) {
        // A failed upload is reported as an error even though the local file exists, so the page
        // gets no path.
        callbackErrorToWeb();
    }

    /**
     * 线上语音评测录音操作
     */
    private void onlineRecordEvaluating(RecordDto recordDto) {
        // Uses the same duration rule as localRecord: recordType 1 gives a 55-second limit. When
        // the timer ends it stops the engine, which then delivers its result.
        int endTime;
        if (recordDto.getRecordType() == 0) {
            endTime = recordDto.getTime();
        } else {
            endTime = 55;
        }
        start(recordDto);
        onlineRecordTimer = new CountDownTimer(endTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                engineAudio.stopSingEngine();
            }
        };
        onlineRecordTimer.start();
    }

    /**
     * Clears speechDetails so that onResult appends only this evaluation's characters, and stores
     * the type and topic that callbackSuccessToWeb echoes back.
     */
    private void start(RecordDto recordDto) {
        speechDetails = "";
        // 评测类型
        evaluateType = Integer.parseInt(recordDto.getEstimateType());
        topic = recordDto.getTopic();
        //传入设备的唯一id
        String userId = Base64.encodeToString(("blh" + InfoUtil.getDeviceInfo().getAndroidid()).getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        engineAudio.startSingEngine(evaluateType, recordDto.getTopic(), userId);
    }

    /**
     * 结果失败回调
     */
    private void callbackErrorToWeb() {
        // Returns silently once the WebView is gone; otherwise the reply is posted to the
        // WebView's thread, because engine and upload callbacks may arrive on other threads.
        if (webView == null) {
            return;
        }

        webView.post(new Runnable() {
            @Override
            public void run() {
                recordCallBack.onResponse(LqJsSdkErrorCode.ERROR, recordRequestId, null);
            }
        });
    }

    /**
     * 结果成功回调
     */
    private void callbackSuccessToWeb(String fileLocalPath, String fileServerPath, boolean needEstimate) {
        // Returns silently without a WebView. Both paths are always present; with evaluation, for
        // example, overall 85 is sent as estimateScore "85", and sentenceCode is the last details
        // JSON.
        if (webView == null) {
            return;
        }
        final Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("localAudioPath", fileLocalPath);
        resultMap.put("serviceAudioPath", fileServerPath);

        /*
         * sentenceCode	单词或句子评测结果
         * estimateScore	评测总分
         * topic	评测纯文本
         * estimateType	评测类型
         * estimateContent	线上评测返回的详细的内容
         */
        //评测类
        if (needEstimate) {
            resultMap.put("estimateScore", String.valueOf(overall));
            resultMap.put("topic", topic);
            resultMap.put("estimateType", String.valueOf(evaluateType));
            resultMap.put("estimateContent", speechDetails);
            resultMap.put("sentenceCode", wordCodeResult);
        } else {
            // Without evaluation, fixed blank values are sent: score and type "0", empty text and
            // "[]" for sentenceCode.
            resultMap.put("estimateScore", "0");
            resultMap.put("topic", "");
            resultMap.put("estimateType", "0");
            resultMap.put("estimateContent", "");
            resultMap.put("sentenceCode", new JSONArray().toString());
        }

        webView.post(new Runnable() {
            @Override
            public void run() {
                recordCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, recordRequestId, resultMap);
            }
        });
    }
}
