/*
 * Tracks time spent on one course resource at a time. A start reads the record cached in shared
 * preferences and, if the record belongs to another resource, closes and reports it. It then
 * stores a fresh record in the start state. An end adds the seconds since the in-memory start
 * time, marks the record ended, and either reports it to TaAnalytics or keeps it cached. The
 * cached record outlives the process, while startStudyTime and activityId do not, so a record
 * found after a restart gains no time.
 */
package com.garsavik.sdk.a.course.core.utils.track;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;

import java.util.Date;
import java.util.Objects;

public class BTrackStudyDurationManager {

    private static final String TAG = "BTrackStudyDurationManager";
    private static final String CACHE_KEY_PARAMS = "blh_te_study_duration_data";
    /**
     * Created lazily by getInstance; all tracking state lives in this one object.
     */
    private static BTrackStudyDurationManager autoTrackAppEventManager;

    /**
     * Milliseconds of the current start; 0 means no start has been seen in this process.
     */
    private long startStudyTime = 0;
    /**
     * Id of the last saved record, or empty after a report; the shorter studyEnd overload compares
     * against it.
     */
    private String activityId = "";

    private BTrackStudyDurationManager() {
    }

    public static BTrackStudyDurationManager getInstance() {
        if (autoTrackAppEventManager == null) {
            synchronized (BTrackStudyDurationManager.class) {
                if (autoTrackAppEventManager == null) {
                    autoTrackAppEventManager = new BTrackStudyDurationManager();
                }
            }
        }
        return autoTrackAppEventManager;
    }

    public void studyStartVideo(Context context, String subCateId, String id, boolean force) {
        BCourseStudyDurationData data = new BCourseStudyDurationData(subCateId, id, BCourseStudyDurationData.EVENT_NAME_VIDEO_DURATION);
        studyStart(context, data, force);
    }

    public void studyStartAudio(Context context, String subCateId, String id, boolean force) {
        BCourseStudyDurationData data = new BCourseStudyDurationData(subCateId, id, BCourseStudyDurationData.EVENT_NAME_AUDIO_DURATION);
        studyStart(context, data, force);
    }

    public void studyStartAic(Context context, String cateId, String secId, String unitId, String itemId, boolean force) {
        // Records with cateId "8" are never started here, and studyEnd likewise ignores them.
        if ("8".equals(cateId)) {
            return;
        }
        BCourseStudyDurationData data = new BCourseStudyDurationData(cateId, secId, unitId, itemId, BCourseStudyDurationData.EVENT_NAME_AIC_DURATION);
        studyStart(context, data, force);
    }

    public void studyStartGame(Context context, String cateId, String secId, String unitId, String itemId, boolean force) {
        // Passes no record, so any running record is ended and reported and nothing new starts.
        studyStart(context, null, force);
    }

    public void studyStartBook(Context context, String subCateId, String id, String resType, boolean force) {
        BCourseStudyDurationData data = new BCourseStudyDurationData(subCateId, id, resType, BCourseStudyDurationData.EVENT_NAME_BOOK_DURATION);
        studyStart(context, data, force);
    }

    public void studyStartLesson(Context context, String subCateId, String id, String resType, boolean force) {
        BCourseStudyDurationData data = new BCourseStudyDurationData(subCateId, id, resType, BCourseStudyDurationData.EVENT_NAME_LESSON_DURATION);
        studyStart(context, data, force);
    }

    /**
     * @param force 强制从开始时间开始计时
     */
    private void studyStart(Context context, BCourseStudyDurationData durationData, boolean force) {
        BCourseStudyDurationData oldData = getDurationData(context);
        if (null != oldData) {
            // Same ids, a start already seen in this process, and no force: the running record is
            // kept instead of being reported.
            if (oldData.equals(durationData) && startStudyTime != 0 && !force) {
                // An ended but unreported record resumes with its summed duration; a record still
                // in the start state keeps its original start time.
                if (oldData.getStudyState() == BCourseStudyDurationData.STUDY_STATE_END) {
                    // 同一资源，重新计时
                    startStudyTime = System.currentTimeMillis();
                    oldData.setStudyState(BCourseStudyDurationData.STUDY_STATE_START);
                    saveDurationData(context, oldData);
                    BLogger.d(TAG, "studyStart: just refresh stratStudyTime");
                }
                return;
            }
            // A different resource, a forced start, or a record left from an earlier process is
            // closed and reported now, before the new record replaces it in the cache.
            resolveData(context, false, true, oldData);
        }
        if (null == durationData) {
            return;
        }
        // The new record starts with zero duration; saving it also sets activityId to its id.
        startStudyTime = System.currentTimeMillis();
        durationData.setStudyState(BCourseStudyDurationData.STUDY_STATE_START);
        saveDurationData(context, durationData);
    }

    /**
     * @param reportImmediate true时直接上报，否则保存到cache
     */
    public void studyEnd(Context context, boolean completed, boolean reportImmediate) {
        // Passes the id of the record this instance last saved. After a restart activityId is
        // empty, so a record cached by an earlier process is not ended this way.
        studyEnd(context, completed, reportImmediate, activityId);
    }

    /**
     * @param reportImmediate true时直接上报，否则保存到cache
     */
    public void studyEnd(Context context, boolean completed, boolean reportImmediate, String activityId) {
        // Does nothing when no record is cached, when its cateId is "8", or when its id differs
        // from activityId. Example: a cached record with cateId "5" and itemId "9" ends only for
        // activityId "59".
        BCourseStudyDurationData oldData = getDurationData(context);
        if (oldData == null) {
            return;
        }
        // AIC 不处理学习结束事件
        if ("8".equals(oldData.getCateId())) {
            return;
        } else if (!(Objects.equals(oldData.getId(), activityId))) {
            // 根据当前页面id和参数中的id比对是否一致
            return;
        }
        resolveData(context, completed, reportImmediate, oldData);

    }

    private void resolveData(Context context, boolean completed, boolean reportImmediate, BCourseStudyDurationData oldData) {
        if (oldData == null) {
            BLogger.e("学习时长统计失败：无数据");
            return;
        }
        // Duration is added once per start, so ending an already ended record adds nothing.
        // Example: a start at 10,000 ms and an end at 75,500 ms add 65 s, because the division
        // truncates. A record left running by an earlier process has no start time here and adds
        // nothing.
        if (oldData.getStudyState() != BCourseStudyDurationData.STUDY_STATE_END && startStudyTime != 0) {
            oldData.setCompleted(completed);
            oldData.setEventTime(System.currentTimeMillis());
            oldData.setDuration(oldData.getDuration() + ((oldData.getEventTime() - startStudyTime) / 1000));
        }
        oldData.setStudyState(BCourseStudyDurationData.STUDY_STATE_END);
        // A report empties the cache, while saving keeps the ended record so a later start can
        // resume or report it.
        if (reportImmediate) {
            // 直接上报
            tjDuration(context, oldData);
        } else {
            // 保存到缓存
            saveDurationData(context, oldData);
        }
    }

    /**
     * Writes the record as JSON, or an empty string for null, which getDurationData reads back as
     * no record.
     */
    private void saveDurationData(Context context, BCourseStudyDurationData data) {
        String value = "";
        if (null != data) {
            value = JsonUtil.toJson(data);
            // activityId follows the cache, so it is cleared whenever the cache is.
            activityId = data.getId();
        } else {
            activityId = "";
        }
        BLogger.d(TAG, "saveDurationData: " + value);
        BSPUtil.setParam(context, CACHE_KEY_PARAMS, value);
    }

    private BCourseStudyDurationData getDurationData(Context context) {
        String json = (String) BSPUtil.getParam(context, CACHE_KEY_PARAMS, "");

        BLogger.d(TAG, "getDurationData: " + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // Changes to the returned record reach the cache only through saveDurationData.
        return JsonUtil.fromJson(json, BCourseStudyDurationData.class);
    }

    /**
     * Skips records with zero seconds, which then stay in the cache. Otherwise it sends the event
     * dated at its eventTime, or now if none was set, and empties the cache.
     */
    private void tjDuration(Context context, BCourseStudyDurationData durationData) {
        if (null == durationData || durationData.getDuration() == 0) {
            return;
        }
        Date date = new Date(durationData.getEventTime() == 0 ? System.currentTimeMillis() : durationData.getEventTime());
        TaAnalytics.tj(durationData.getEventName(), durationData.getEventParams(), date);
        saveDurationData(context, null);
        BLogger.d(TAG, "tjDuration: " + durationData);
    }
}
