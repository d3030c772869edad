// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk) together with the WeChat app it talks to. The served
// wechat-sdk-android 6.8.34 fails the JVM's bytecode verifier under Robolectric ("Expecting a stackmap frame").
// WeChat is installed when the package manager has its package; a request comes back, as from the app, through
// the caller's <package>.wxapi.WXEntryActivity / WXPayEntryActivity, which hands the intent to handleIntent. Sign-in
// authorises at once with a code fixed for this device; pay never pays (ERR_COMM).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context.getApplicationContext());
    }
}
