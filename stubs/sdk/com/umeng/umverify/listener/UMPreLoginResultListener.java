// Stand-in for UMeng one-key verify (see UMVerifyHelper): pre-login results.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String error);
}
