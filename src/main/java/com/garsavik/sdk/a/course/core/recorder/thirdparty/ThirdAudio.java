/*
 * Wraps a speech-scoring recording engine. initThirdAudio builds and configures the engine on a
 * background thread and relays each engine event to the listener registered through setListener,
 * turning the engine's end body into an AudioResultBody. startSingEngine maps a numeric type to an
 * engine core type, builds the start arguments and begins a scored recording, while
 * stopSingEngine, cancelSingEngine and playAudio pass straight through to the engine. The engine
 * field and the weakly held listener are the shared state. setListener should come before
 * initThirdAudio, whose callbacks and failure path read the listener reference without checking it
 * for null.
 */
package com.garsavik.sdk.a.course.core.recorder.thirdparty;

import android.content.Context;
import android.util.Log;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.garsavik.sdk.a.course.core.constant.BCourseRecorderConstant;
import com.garsavik.sdk.a.course.core.recorder.listener.AudioResultListenter;
import com.xs.SingEngine;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.ResultListener;
import com.xs.impl.WarrantIdNeedUpdateCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ThirdAudio {
    /**
     * Held weakly, so this wrapper does not keep the listener alive. Each relay calls get() again
     * and drops the event once the listener has been collected.
     */
    private WeakReference<AudioResultListenter> mResultListener;
    /**
     * Assigned on the worker thread started by initThirdAudio, so it stays null until that thread
     * reaches newInstance. The stop and cancel methods check it for null; start and playback do
     * not.
     */
    private SingEngine mSingEngine = null;

    public void initThirdAudio(final Context context, final String wavPath, final String warrantId, final long expireAt) {
        // The worker thread captures only a weak reference to the context. If the context is
        // collected before the thread runs, newInstance receives null.
        final WeakReference<Context> weakRefContext = new WeakReference<Context>(context);
        // Engine setup runs off the calling thread. initThirdAudio returns before the engine
        // exists, and any exception inside is reported through onEnd rather than thrown to the
        // caller.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mSingEngine = SingEngine.newInstance(weakRefContext.get());
                    // Each engine callback is relayed unchanged to the current listener if it is
                    // still reachable. Events that arrive after the listener is gone are dropped
                    // silently.
                    mSingEngine.setListener(new ResultListener() {
                        @Override
                        public void onBegin() {
                            if (mResultListener.get() != null){
                                mResultListener.get().onBegin();
                            }
                        }

                        @Override
                        public void onResult(JSONObject resData) {
                            if (mResultListener.get() != null){
                                mResultListener.get().onResult(resData);
                            }
                        }

                        @Override
                        public void onEnd(ResultBody body) {
                            if (mResultListener.get() != null){
                                Log.e("TAG", "onEnd: "+body.getMessage());
                                // Copies the code, message, application id, request id, record id
                                // and JSON from the engine's ResultBody into an AudioResultBody,
                                // which is the type the listener receives.
                                AudioResultBody audioResultBody = new AudioResultBody();
                                audioResultBody.setCode(body.getCode());
                                audioResultBody.setMessage(body.getMessage());
                                audioResultBody.setApplicationId(body.getApplicationId());
                                audioResultBody.setRequestId(body.getRequestId());
                                audioResultBody.setRecordId(body.getRecordId());
                                audioResultBody.setJson(body.getJson());
                                mResultListener.get().onEnd(audioResultBody);
                            }
                        }

                        @Override
                        public void onUpdateVolume(int volume) {
                            if (mResultListener.get() != null){
                                mResultListener.get().onUpdateVolume(volume);
                            }
                        }

                        @Override
                        public void onFrontVadTimeOut() {
                            if (mResultListener.get() != null){
                                mResultListener.get().onFrontVadTimeOut();
                            }
                        }

                        @Override
                        public void onBackVadTimeOut() {
                            if (mResultListener.get() != null){
                                mResultListener.get().onBackVadTimeOut();
                            }
                        }

                        @Override
                        public void onRecordingBuffer(byte[] bytes, int i) {
                            if (mResultListener.get() != null){
                                mResultListener.get().onRecordingBuffer(bytes,i);
                            }
                        }

                        @Override
                        public void onRecordLengthOut() {
                            if (mResultListener.get() != null){
                                mResultListener.get().onRecordLengthOut();
                            }
                        }

                        @Override
                        public void onReady() {
                            if (mResultListener.get() != null){
                                mResultListener.get().onReady();
                            }
                        }

                        @Override
                        public void onPlayCompeleted() {
                            if (mResultListener.get() != null){
                                mResultListener.get().onPlayCompeleted();
                            }
                        }

                        @Override
                        public void onRecordStop() {
                            if (mResultListener.get() != null){
                                mResultListener.get().onRecordStop();
                            }
                        }
                    });

                    // Audio errors bypass onEnd and reach the listener's audioErrorCallback with
                    // the engine's integer error value.
                    mSingEngine.setAudioErrorCallback(new AudioErrorCallback() {
                        @Override
                        public void onAudioError(int errorInfo) {
                            if (mResultListener.get() != null){
                                mResultListener.get().audioErrorCallback(errorInfo);
                            }
                        }
                    });

                    // Sets up a cloud-scored session that writes WAV audio to wavPath, with voice
                    // activity detection turned off. This happens before the config JSON is built
                    // from the SDK's key constants.
                    mSingEngine.setLogLevel(4L);
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    mSingEngine.setAudioType(AudioTypeEnum.WAV);
                    mSingEngine.setWavPath(wavPath);
                    mSingEngine.setOffLineSource(OffLineSourceEnum.SOURCE_EN);
                    mSingEngine.setOpenVad(false, null);
                    JSONObject initJson = mSingEngine.buildInitJson(BCourseRecorderConstant.SOUND_APPKEY, BCourseRecorderConstant.SOUND_SECERTKEY);
                    mSingEngine.setNewCfg(initJson);
                    // When the engine asks for a fresh authorization, it is given the same
                    // warrantId and expireAt that were captured at init.
                    mSingEngine.setWarrantIdNeedUpdateCallback(new WarrantIdNeedUpdateCallback() {
                        @Override
                        public void onWarrantIdNeedUpdate() {
                            mSingEngine.setAuthInfo(warrantId, expireAt);

                        }
                    });
                    // createEngine runs after setNewCfg has installed the config, and
                    // authorization is applied once the engine exists.
                    mSingEngine.createEngine();
                    mSingEngine.setAuthInfo(warrantId, expireAt);
                } catch (Exception e) {
                    // A failure anywhere in setup is reported as an end event with code 60001 and
                    // a fixed message, and setup is not retried.
                    if (mResultListener.get() != null){
                        AudioResultBody audioResultBody = new AudioResultBody();
                        audioResultBody.setCode(60001);
                        audioResultBody.setMessage("评测引擎初始化失败，录音失败");
                        mResultListener.get().onEnd(audioResultBody);
                    }
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * 开始进行录音评测
     */
    public void startSingEngine(int mCoreType, String refText, String userID) {
        JSONObject argsJson;
        // Starts with the type used for 1, so an mCoreType outside 1 to 7, for example 0 or 8, is
        // scored the same way as 1. Passing 5 selects cn.longsent.rec.
        String coreType = "en.word_kid.score";
        if (mCoreType == 1){
            coreType = "en.word_kid.score";
        }else if (mCoreType == 2){
            coreType = "en.sent_kid.score";
        }else if (mCoreType == 3){
            coreType = "cn.raw.score";
        }else if (mCoreType == 4){
            coreType = "cn.sent.score";
        }else if (mCoreType == 5){
            coreType = "cn.longsent.rec";
        }else if (mCoreType == 6){
            coreType = "en.longsent.rec";
        }else if (mCoreType == 7){
            coreType = "cn.word.score";
        }
        try {
            argsJson = new JSONObject();
            argsJson.put("coreType", coreType)// 评测类型
                    .put("refText", refText)// 测试文本
                    .put("typeThres", 0)
                    .put("phdet", 0)
                    .put("syldet", 0)
                    .put("rank", 100);
            // The args JSON is wrapped with the user id by buildStartJson and installed through
            // setStartCfg, which has to happen before start().
            JSONObject startJson = mSingEngine.buildStartJson(userID, argsJson);

            mSingEngine.setStartCfg(startJson);
            mSingEngine.start();
        } catch (Exception e) {
            // Checks the reference as well as its target, so without setListener the failure is
            // only printed. Otherwise onEnd receives code 70001 with a fixed message.
            if (mResultListener != null && mResultListener.get() != null){
                AudioResultBody audioResultBody = new AudioResultBody();
                audioResultBody.setCode(70001);
                audioResultBody.setMessage("录音评测失败");
                mResultListener.get().onEnd(audioResultBody);
            }
            e.printStackTrace();
        }
    }

    /**
     * 结束录音
     */
    public void stopSingEngine(){
        // The engine is null until the init thread has created it, so calling stop before then
        // does nothing.
        if (mSingEngine != null){
            mSingEngine.stop();
        }
    }

    /**
     * 取消评测
     */
    public void cancelSingEngine(){
        // The cancel call is passed to the engine. Like stop, it does nothing before the engine
        // exists.
        if (mSingEngine != null){
            mSingEngine.cancel();
        }
    }

    /**
     *  录音监听
     */
    public void setListener(AudioResultListenter resultListener) {
        // Replaces any earlier listener. The engine callbacks read this field on every event, so
        // the new listener receives all later events.
        this.mResultListener =  new WeakReference<AudioResultListenter>(resultListener);
    }

    /**
     * Plays the file at audioPath through the engine. The init thread must already have assigned
     * the engine.
     */
    public void playAudio(String audioPath){
        mSingEngine.playback(audioPath);
    }
}
