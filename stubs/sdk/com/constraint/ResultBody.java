// Stand-in for the SingSound evaluation SDK's result body (com.constraint.ResultBody).
package com.constraint;

import org.json.JSONObject;

public class ResultBody {

    private final int code;
    private final String message;
    private final String requestId;
    private final JSONObject json;

    public ResultBody(int code, String message, String requestId, JSONObject json) {
        this.code = code;
        this.message = message;
        this.requestId = requestId;
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getApplicationId() {
        return "";
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRecordId() {
        return requestId;
    }

    public JSONObject getJson() {
        return json;
    }
}
