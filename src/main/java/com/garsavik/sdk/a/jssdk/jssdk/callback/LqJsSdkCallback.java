/*
 * Receives one response made of an LqJsSdkErrorCode, a message and untyped data.
 */
package com.garsavik.sdk.a.jssdk.jssdk.callback;

import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;

public interface LqJsSdkCallback {
  void onResponse(LqJsSdkErrorCode lqJsSdkErrorCode, String msg, Object data);
}
