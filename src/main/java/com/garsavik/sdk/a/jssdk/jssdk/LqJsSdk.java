/*
 * Exposes a replaceable LqJsSdkMsgHandler and an LqJsSdkCallback, checks of the SDK and of request
 * ids, host registration and destroy.
 */
package com.garsavik.sdk.a.jssdk.jssdk;

import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.handler.LqJsSdkMsgHandler;

public interface LqJsSdk {

  LqJsSdkMsgHandler getLqJsSdkMsgHandler();

  void setLqJsSdkMsgHandler(LqJsSdkMsgHandler lqJsSdkMessageHandler);

  LqJsSdkCallback getLqJsSdkCallback();

  void destroy();

  boolean validated();

  void addWhitHost(String... hosts);

  boolean validatedRequestId(String requestId);
}
