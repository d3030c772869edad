/*
 * Bridges JavaScript SDK calls from the course study page to the BCourseWebStudyActivity that
 * hosts it. Each override except hideNativeLoading first runs the base handler's version, then
 * casts the WebView's context to the study activity and forwards the request. Tracking, closing,
 * back-button and loading calls are answered here through setEmptyResult. Permission, recording,
 * voice, level, unit, star and cashier calls send no reply here: they hand requestId and the
 * callback to the activity, which answers them itself.
 */
package com.garsavik.sdk.a.course.core.ui.web;

import android.content.Context;
import android.webkit.WebView;

import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.LevelDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.NextUnitDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.RecordDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.UserStarDto;

import java.util.Map;

public class BCourseStudyJsSdkHandler extends BCourseJsSdkHandler {

    /**
     * Assigns the inherited pid and source fields directly rather than passing these values to a
     * super constructor.
     */
    public BCourseStudyJsSdkHandler(String productCode, int accountAppId) {
        this.pid = productCode;
        this.source = accountAppId;
    }

    /**
     * 埋点
     *
     * @param webview
     * @param event
     * @param paras
     * @param callbackFunc
     */
    @Override
    public void tongjiTa(WebView webview, String requestId, String event, Map<String, Object> paras, LqJsSdkCallback callbackFunc) {
        super.tongjiTa(webview, requestId, event, paras, callbackFunc);
        // The WebView's context must be a BCourseWebStudyActivity; any other host makes this cast,
        // and the same cast in the methods below, throw ClassCastException.
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) webview.getContext();
        activity.tongji(event, paras);
        // The event reaches the activity before the page gets its empty reply.
        setEmptyResult(requestId, callbackFunc);
    }

    @Override
    public void closeWindow(WebView webview, String requestId, LqJsSdkCallback callbackFunc) {
        super.closeWindow(webview, requestId, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) webview.getContext();
        // The reply is sent before finish(), so the request is answered before the activity starts
        // closing.
        setEmptyResult(requestId, callbackFunc);
        activity.finish();
    }

    @Override
    public boolean shareUrlToFriend(Context context, String url) {
        // Returns false for every context and url, where the universal handler returns true.
        return false;
    }

    @Override
    public boolean shareUrlToPyq(Context context, String url) {
        return false;
    }

    @Override
    public void hideBackBtn(WebView webView, String requestId, boolean isHidden, LqJsSdkCallback callbackFunc) {
        super.hideBackBtn(webView, requestId, isHidden, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) webView.getContext();
        // isHidden is passed straight through: true hides the back button, false shows it.
        activity.setBackVisibility(isHidden);
        setEmptyResult(requestId, callbackFunc);
    }

    @Override
    public void hideNativeLoading(WebView webView, String requestId, LqJsSdkCallback callbackFunc) {
        // This override skips the base call and relies on checkEnv alone; when that check fails,
        // the loading view is left as it is and no reply is sent here.
        if (!checkEnv(webView, requestId, callbackFunc)) {
            return;
        }

        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) webView.getContext();
        activity.hideNativeLoading();

        setEmptyResult(requestId, callbackFunc);
    }

    @Override
    public void checkPermission(WebView wb, String requestId, String type, LqJsSdkCallback callbackFunc) {
        super.checkPermission(wb, requestId, type, callbackFunc);

        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        // No reply is sent here; the activity receives requestId and callbackFunc and answers the
        // permission request itself.
        activity.permissionReq(requestId, type, callbackFunc);
    }

    @Override
    public void startRecord(WebView wb, String requestId, RecordDto record, LqJsSdkCallback callbackFunc) {
        super.startRecord(wb, requestId, record, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        activity.startRecord(requestId, record, callbackFunc);
    }

    @Override
    public void stopRecord(WebView wb, String requestId, LqJsSdkCallback callbackFunc) {
        super.stopRecord(wb, requestId, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        activity.stopRecord(requestId, callbackFunc);
    }

    /**
     * 播放语音
     *
     * @param wb
     * @param voiceId
     */
    @Override
    public void playVoice(WebView wb, String requestId, String voiceId, LqJsSdkCallback callbackFunc) {
        super.playVoice(wb, requestId, voiceId, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        activity.playVoice(requestId, voiceId, callbackFunc);
    }

    @Override
    public void stopVoice(WebView wb, String requestId, String voiceId, LqJsSdkCallback callbackFunc) {
        super.stopVoice(wb, requestId, voiceId, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        activity.stopVoice(requestId, voiceId, callbackFunc);
    }

    @Override
    public void studyEndItem(WebView wb, String requestId, LevelDto last, LqJsSdkCallback callbackFunc) {
        super.studyEndItem(wb, requestId, last, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        // As with recording and voice, the answer to the page is left to the activity.
        activity.studyEndItem(requestId, last, callbackFunc);
    }

    @Override
    public void nextLevel(WebView wb, String requestId, LevelDto last, LqJsSdkCallback callbackFunc) {
        super.nextLevel(wb, requestId, last, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        activity.nextLevel(requestId, last, callbackFunc);
    }

    @Override
    public void nextUnit(WebView wb, String requestId, NextUnitDto last, LqJsSdkCallback callbackFunc) {
        super.nextUnit(wb, requestId, last, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        activity.nextUnit(requestId, last, callbackFunc);
    }

    @Override
    public void syncUserStar(WebView wb, String requestId, UserStarDto userStar, LqJsSdkCallback callbackFunc) {
        super.syncUserStar(wb, requestId, userStar, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) wb.getContext();
        activity.syncUserStar(requestId, userStar, callbackFunc);
    }

    @Override
    protected void deepLinkCashier(WebView view, String requestId, String url, LqJsSdkCallback callbackFunc) {
        super.deepLinkCashier(view, requestId, url, callbackFunc);
        BCourseWebStudyActivity activity = (BCourseWebStudyActivity) view.getContext();
        // The url argument is not forwarded; the activity keeps only requestId and the callback
        // for its cashier reply.
        activity.openCashier(requestId, callbackFunc);
    }
}
