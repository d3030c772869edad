// Stand-in for UMeng one-key verify (see UMVerifyHelper): token and status results.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
