/*
 * Receives WeChat SDK callbacks. Each incoming intent, whether at creation or on reuse, goes to
 * the WXAPI object held by the WxService singleton, which calls back onReq or onResp on this
 * activity. Only responses are acted on: onResp passes the response to WxService and finishes.
 */
package com.garsavik.sdk.a.uc.manager.blh.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.uc.manager.blh.third.WxService;

/**
 * 微信回调 activity
 */
public class WXCallBackActivity extends Activity implements IWXAPIEventHandler {

    private String TAG = "WXCallBackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no app id configured, the intent is not handled and finish is not called here.
        if (TextUtils.isEmpty(BlhConstant.WX_APP_ID)) {
            BLogger.e(TAG, "wxappid is null");
            return;
        }
        WxService.getInstance(this).getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the one just handled.
        setIntent(intent);
        WxService.getInstance(this).getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        BLogger.e(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        BUcLog.e("wechat onResp");
        BUcLog.e("wechat respType:" + resp.getType());
        WxService.getInstance(this).onResp(resp);
        finish();
    }
}
