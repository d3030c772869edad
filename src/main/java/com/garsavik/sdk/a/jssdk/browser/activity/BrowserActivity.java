package com.garsavik.sdk.a.jssdk.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.garsavik.sdk.a.jssdk.browser.action.CallJsAction;
import com.garsavik.sdk.a.jssdk.jssdk.LqJsSdk;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * @name 描述：js-sdk浏览器基类
 * Answers pending page requests posted as CallJsAction. A page opened for a request (extra
 * "requestId") answers it when it closes, with status user_close, or system_close after
 * finish(false).
 */
public class BrowserActivity extends Activity {

    protected LqJsSdk lqJsSdk;
    protected String requestId;
    private boolean userClose = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getStringExtra("requestId");
        EventBus.getDefault().register(this);
    }

    /**
     * false: closed by the program (e.g. the page called closeWindow), not by the user.
     */
    public void finish(boolean userClose) {
        this.userClose = userClose;
        finish();
    }

    @Override
    public void finish() {
        if (!isFinishing() && !TextUtils.isEmpty(requestId)) {
            Map<String, Object> result = new HashMap<>();
            result.put("status", userClose ? LqJsSdkUtil.USER_CLOSE : LqJsSdkUtil.SYSTEM_CLOSE);
            LqJsSdkUtil.eventBusSendMsgToJs(requestId, LqJsSdkErrorCode.SUCCESS, result);
        }
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallJsAction(CallJsAction action) {
        // Only the page that still waits for this requestId is answered.
        if (lqJsSdk != null && lqJsSdk.validatedRequestId(action.getRequestId())) {
            lqJsSdk.getLqJsSdkCallback().onResponse(action.getLqJsSdkErrorCode(), action.getRequestId(), action.getResult());
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
