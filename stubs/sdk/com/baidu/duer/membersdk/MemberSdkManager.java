// Stand-in for the DuerOS member SDK (com.baidu.duer.membersdk), which draws its floating member entry on Xiaodu devices.
package com.baidu.duer.membersdk;

import android.app.Activity;

import com.baidu.duer.membersdk.view.FloatingView;

public class MemberSdkManager {
    private static final MemberSdkManager INSTANCE = new MemberSdkManager();

    public static MemberSdkManager getInstance() {
        return INSTANCE;
    }

    public FloatingView showFloatView(Activity activity) {
        return new FloatingView(activity);
    }
}
