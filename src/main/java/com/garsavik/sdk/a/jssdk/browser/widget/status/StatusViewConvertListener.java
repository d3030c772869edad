/*
 * Receives a ViewHolder through which the caller can fill in its views.
 */
package com.garsavik.sdk.a.jssdk.browser.widget.status;

public interface StatusViewConvertListener {
  void onConvert(ViewHolder holder);
}
