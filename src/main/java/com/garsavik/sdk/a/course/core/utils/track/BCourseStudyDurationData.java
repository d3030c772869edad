/*
 * Holds one study-duration record: the ids of a studied resource, the analytics event name, a
 * start or end state, the seconds studied so far, a completion flag and an event time. The
 * tracking manager keeps it cached as JSON between calls and adds duration to it. When it reports,
 * it sends getEventName with the map from getEventParams. Equality and getId use only the four
 * resource ids, so one record follows a resource across repeated starts and ends.
 */
package com.garsavik.sdk.a.course.core.utils.track;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

public class BCourseStudyDurationData implements Serializable {

    /**
     * Stays 0, which matches neither STUDY_STATE_START nor STUDY_STATE_END, until the manager sets
     * it.
     */
    private int studyState = 0;
    /**
     * Ids that a constructor leaves unset stay empty rather than null, so they add nothing to
     * getId.
     */
    private String cateId = "";
    private String secId = "";
    private String unitId = "";
    private String itemId = "";
    private String resType;
    private boolean completed;
    /**
     * Whole seconds studied, summed by the manager over each start and end pair.
     */
    private long duration;
    private String eventName;
    /**
     * Milliseconds since the epoch, taken at the last end; toString formats it as a local date and
     * time.
     */
    private long eventTime;

    public static final String EVENT_NAME_VIDEO_DURATION = "bvideo_duration";
    public static final String EVENT_NAME_AUDIO_DURATION = "baudio_duration";
    public static final String EVENT_NAME_AIC_DURATION = "baic_item_duration";
    public static final String EVENT_NAME_BOOK_DURATION = "bbook_duration";
    public static final String EVENT_NAME_LESSON_DURATION = "bschool_duration";

    public static final int STUDY_STATE_START = 1;
    public static final int STUDY_STATE_END = 2;

    public BCourseStudyDurationData() {
    }

    /**
     * Used for video and audio events; secId, unitId and resType keep their defaults.
     */
    public BCourseStudyDurationData(String cateId, String itemId, String eventName) {
        this.cateId = cateId;
        this.itemId = itemId;
        this.eventName = eventName;
    }

    /**
     * Used for book and lesson events, which also report resType.
     */
    public BCourseStudyDurationData(String cateId, String itemId, String resType, String eventName) {
        this.cateId = cateId;
        this.itemId = itemId;
        this.resType = resType;
        this.eventName = eventName;
    }

    /**
     * Used for AIC item events, the only ones that report section and unit ids.
     */
    public BCourseStudyDurationData(String cateId, String secId, String unitId, String itemId, String eventName) {
        this.cateId = cateId;
        this.secId = secId;
        this.unitId = unitId;
        this.itemId = itemId;
        this.eventName = eventName;
    }

    public int getStudyState() {
        return studyState;
    }

    public void setStudyState(int studyState) {
        this.studyState = studyState;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getSecId() {
        return secId;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * Builds a new map on each call. Every event gets completed and #duration, then eventName
     * chooses the remaining keys; an unknown name gets only those two. eventName must not be null,
     * since switching on a null String throws NullPointerException. Example: a video record with
     * cateId "12" and itemId "305" gives completed, #duration, subcate_id "12", vid 305 and src 0.
     */
    public HashMap<String, Object> getEventParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("completed", completed);
        params.put("#duration", duration);
        switch (eventName) {
            case EVENT_NAME_VIDEO_DURATION:
                params.put("subcate_id", cateId);
                // itemId must hold a decimal int here, or Integer.valueOf throws
                // NumberFormatException; audio sends its id as a string instead.
                params.put("vid", Integer.valueOf(itemId));
                params.put("src", 0);
                break;
            case EVENT_NAME_AUDIO_DURATION:
                params.put("subcate_id", cateId);
                params.put("aid", itemId);
                params.put("src", 1);
                break;
            case EVENT_NAME_AIC_DURATION:
                params.put("cate_id", cateId);
                params.put("sec_id", secId);
                params.put("unit_id", unitId);
                params.put("item_id", itemId);
                break;
            case EVENT_NAME_BOOK_DURATION:
                params.put("subcate_id", cateId);
                params.put("book_id", itemId);
                params.put("type", resType);
                break;
            case EVENT_NAME_LESSON_DURATION:
                params.put("zl_id", cateId);
                params.put("kc_id", itemId);
                params.put("type", resType);
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * @return 用于比对的唯一id
     */
    public String getId() {
        // Example: cateId "3", itemId "41" and empty secId and unitId give "341".
        return cateId + secId + unitId + itemId;
    }

    /**
     * Two records match when all four ids match, whatever their event name, state or duration.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BCourseStudyDurationData that = (BCourseStudyDurationData) o;
        return Objects.equals(cateId, that.cateId) &&
                Objects.equals(secId, that.secId) &&
                Objects.equals(unitId, that.unitId) &&
                Objects.equals(itemId, that.itemId);
    }

    /**
     * Calls getEventParams, so it throws on the same inputs as that method.
     */
    @Override
    public String toString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "eventName:" + eventName + ", eventTime:" + sdf.format(new Date(eventTime)) + ", params:" + getEventParams();
    }
}
