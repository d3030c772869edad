/*
 * Holds one pending cashier request from the page and answers it with success and an empty map the
 * next time the activity resumes.
 */
package com.garsavik.sdk.a.course.core.ui.web;

import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;

import java.util.HashMap;

public class BCourseWebUniversalActivity extends BCourseWebBaseActivity {
    private LqJsSdkCallback mCallBack;
    private String mRequestId;
    private boolean isCashierCallBack = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isCashierCallBack) {
            cashierCallBack();
        }
    }

    public void openCashier(String requestId, LqJsSdkCallback callbackFunc) {
        this.mCallBack = callbackFunc;
        this.mRequestId = requestId;
        isCashierCallBack = true;
    }

    private void cashierCallBack() {
        // The flag is cleared first, so each openCashier gets one reply; a second openCashier
        // before a resume replaces the first callback.
        isCashierCallBack = false;
        mCallBack.onResponse(LqJsSdkErrorCode.SUCCESS, mRequestId, new HashMap<>());
    }
}
