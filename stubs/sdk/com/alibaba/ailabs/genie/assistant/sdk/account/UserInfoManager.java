// Stand-in for the AliGenie assistant SDK's account part (com.alibaba.ailabs), a sign-in service of the Tmall
// Genie device. It answers each identification request with an openId for this app (fixed per kind of id and
// key), as the device would, so the app's own AliGenie flow runs on to its server.
package com.alibaba.ailabs.genie.assistant.sdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ailabs.genie.assistant.sdk.agis.IResponseCallback;

public class UserInfoManager {
    private static UserInfoManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public boolean getIdentifciationID(String type, String key, String encodeType, IResponseCallback callback) {
        String openId = "genie-" + type.toLowerCase() + "-" + Integer.toHexString((key + encodeType).hashCode());
        String response = "{\"commands\":[{\"payload\":{\"openId\":\"" + openId + "\"}}]}";
        main.post(() -> callback.onResponseCallback(0, 0, response));
        return true;
    }
}
