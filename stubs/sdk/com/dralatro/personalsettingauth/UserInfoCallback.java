// Stand-in for the DSL sign-in SDK's profile callback: hands the server's answer to the fragment
// that asked, once its 15 s timeout (message 256) is dropped.
package com.dralatro.personalsettingauth;

import com.rbauth.n.l;

import org.json.JSONObject;

public class UserInfoCallback {
    private final BaseAuthFragment fragment;
    private final String userExtra;
    private final String appId;
    private final String appSecret;
    private final boolean isChecked;

    public UserInfoCallback(BaseAuthFragment fragment, String userExtra, String appId, String appSecret, boolean isChecked) {
        this.fragment = fragment;
        this.userExtra = userExtra;
        this.appId = appId;
        this.appSecret = appSecret;
        this.isChecked = isChecked;
    }

    void onResponse(l<JSONObject> json) {
        if (answered()) {
            fragment.onGetUserInfoResponse(json, appId, appSecret, userExtra, isChecked);
        }
    }

    void onFailure(int code, String message) {
        if (answered()) {
            fragment.showFail();
            fragment.onGetUserInfoNetFailed(code, message);
        }
    }

    void onDataError(int code, String message) {
        if (answered()) {
            fragment.showFail();
            fragment.onGetUserInfoDataError(code, message);
        }
    }

    /** Drops the timeout; false when the fragment has gone. */
    private boolean answered() {
        fragment.mHandler.removeMessages(256);
        return !fragment.isFragmentDetach();
    }
}
