/*
 * Receives each JavaScript request that LqJsSdkProxy forwards on the main thread.
 */
package com.garsavik.sdk.a.jssdk.jssdk.proxy;

public interface LqJsSdkMsgProxy {

    void onMsg(String handlerName, String requestId, String requestMsg);
}
