// Stand-in for the Baidu cloud-phone game SDK (com.baidu.operationsdk); here the app never runs in a cloud phone.
package com.baidu.operationsdk;

import android.content.Context;

import java.util.Map;

public class BDGameSDK {
    private static final BDGameSDK INSTANCE = new BDGameSDK();

    public static BDGameSDK getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isCloudPhoneEnvironment() {
        return false;
    }

    public void listenerClient(BDGameActionListener listener) {
    }

    public void sendCustomDataToClient(Map<String, String> data) {
    }
}
