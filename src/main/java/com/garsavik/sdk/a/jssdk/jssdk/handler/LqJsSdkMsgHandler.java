/*
 * Declares the native operations that calls on a WebView are routed to. Most take the WebView, a
 * request id, an argument for that operation, and an LqJsSdkCallback whose onResponse carries back
 * an error code, a message and data. handleError takes only a request id and a Throwable.
 * destroyed and onResume take nothing, so they cannot answer a request.
 */
package com.garsavik.sdk.a.jssdk.jssdk.handler;

import android.webkit.WebView;

import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.AppInfoDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.AppListDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.LevelDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.NextUnitDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.OrderDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.RecordDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.RunTimeDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.ShareDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.UserStarDto;

import java.util.List;
import java.util.Map;

public interface LqJsSdkMsgHandler {
  void getUserInfo(WebView webView, String requestId, boolean isCache, LqJsSdkCallback callback);

  /**
   * It shares the request id used by the other calls, so a failure can be matched to its request.
   * It has no callback to report through.
   */
  void handleError(String requestId, Throwable throwable);

  void getRuntimeEnvInfo(WebView webView, String requestId, RunTimeDto dto, LqJsSdkCallback callback);

  void tongjiExternal(WebView webView, String requestId, String ext, LqJsSdkCallback callback);

  void nextLevel(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callback);

  void nextUnit(WebView webView, String requestId, NextUnitDto nextUnitDto, LqJsSdkCallback callback);

  void getAppInstallStatus(WebView webView, String requestId, AppListDataDto appListDataDto, LqJsSdkCallback callback);

  /**
   * invokeBlhPay and invokeBlhContract both take an OrderDataDto.
   */
  void invokeBlhPay(WebView webView, String requestId, OrderDataDto orderData, LqJsSdkCallback callback);

  void invokeBlhContract(WebView webView, String requestId, OrderDataDto orderData, LqJsSdkCallback callback);

  /**
   * userId is a primitive long, so callers cannot pass null for it.
   */
  void updateAppLoginStatus(WebView webView, String requestId, long userId, String loginToken, LqJsSdkCallback callback);

  void syncUserStar(WebView webView, String requestId, UserStarDto userStarDto, LqJsSdkCallback callback);

  /**
   * paramsMap values are plain Objects, so implementations must handle whatever value types the
   * caller puts in.
   */
  void tongjiTa(WebView webView, String requestId, String id, Map<String, Object> paramsMap, LqJsSdkCallback callback);

  void tongjiUmeng(WebView webView, String requestId, String event, String label, LqJsSdkCallback callback);

  /**
   * It matches tongjiUmeng but takes two strings, ext1 and ext2, where tongjiUmeng takes one
   * label.
   */
  void tongjiUmengV2(WebView webView, String requestId, String event, String ext1, String ext2, LqJsSdkCallback callback);

  /**
   * stopRecord takes no payload, unlike startRecord. Any state needed to stop a recording must be
   * kept by the implementation between the two calls.
   */
  void stopRecord(WebView webView, String requestId, LqJsSdkCallback callback);

  void startRecord(WebView webView, String requestId, RecordDto recordDto, LqJsSdkCallback callback);

  void openApp(WebView webView, String requestId, AppInfoDto infoDto, LqJsSdkCallback callback);

  /**
   * stopVoice and playVoice both take a String id, so a stop can name the id given to playVoice.
   */
  void stopVoice(WebView webView, String requestId, String id, LqJsSdkCallback callback);

  void closeWindow(WebView webView, String requestId, LqJsSdkCallback callback);

  void destroyed();

  void shareCustomMsg(WebView webView, String requestId, ShareDataDto shareDataDto, LqJsSdkCallback callback);

  void checkPermission(WebView webView, String requestId, String permission, LqJsSdkCallback callback);

  void hideNativeLoading(WebView webView, String requestId, LqJsSdkCallback callback);

  void playVoice(WebView webView, String requestId, String id, LqJsSdkCallback callback);

  /**
   * studyEndItem, showPayGuide and nextLevel all take a LevelDto.
   */
  void studyEndItem(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callback);

  /**
   * rightType is a List, so one call can ask about several types at once.
   */
  void getRightStatus(WebView webView, String requestId, List<String> rightType, LqJsSdkCallback callback);

  void showPayGuide(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callback);

  void goDeepLink(WebView webView, String requestId, String link, LqJsSdkCallback callback);

  void hideBackBtn(WebView webView, String requestId, boolean isHidBackBtn, LqJsSdkCallback callback);

  void onResume();
}
