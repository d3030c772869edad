/*
 * Mutable holder for a finished evaluation: status code and message, the application, request and
 * record ids, and the raw JSON result.
 */
package com.garsavik.sdk.a.course.core.recorder.thirdparty;

import org.json.JSONObject;

/**
 * 评测结束的结果（评测引擎 ResultBody 的副本）；code 0 为成功
 */
public class AudioResultBody {

    /**
     * code starts at 0, the success value, until setCode is called.
     */
    private int code;
    private String message;
    private String applicationId;
    private String requestId;
    private String recordId;
    private JSONObject json;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Stores the JSON object by reference; no copy is made.
     */
    public void setJson(JSONObject json) {
        this.json = json;
    }
}
