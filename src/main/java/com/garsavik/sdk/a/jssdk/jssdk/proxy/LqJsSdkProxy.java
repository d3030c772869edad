/*
 * Connects JavaScript in a WebView to native code and back. The page calls callNative, which wraps
 * the request in a Msg and posts it to a handler on the main looper. handleMsg then passes it to
 * the LqJsSdkMsgProxy given at construction. Replies go through callbackJs, which wraps an error
 * code, a message and a result as JSON and runs androidCallJS(msg, requestId) in the page through
 * loadUrl. After destroy, callNative no longer forwards requests and callbackJs does nothing.
 */
package com.garsavik.sdk.a.jssdk.jssdk.proxy;

import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garsavik.sdk.a.core.json.JsonParseUtil;
import com.garsavik.sdk.a.jssdk.browser.util.WeakHandler;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LogUtil;
import com.garsavik.sdk.a.jssdk.jssdk.impl.LqJsSdkErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * @name 描述：js-sdk的代理类
 */

public class LqJsSdkProxy implements WeakHandler.IHandler {

    /**
     * These are volatile because callNative runs on the WebView's JavaScript bridge thread, not
     * the main thread, and must see the null written by destroy.
     */
    private volatile LqJsSdkMsgProxy proxy;
    private volatile WeakHandler mainThreadHandler;
    private WebView webView;

    public LqJsSdkProxy(LqJsSdkMsgProxy proxy, WebView webView) {
        this.proxy = proxy;
        // Bound to the main looper so queued requests reach handleMsg, and through it the proxy,
        // on the UI thread. This object is registered as the handler's callback.
        this.mainThreadHandler = new WeakHandler(Looper.getMainLooper(), this);
        this.webView = webView;
    }

    @Override
    public void handleMsg(Message msg) {
        Msg myMsg = (Msg) msg.obj;
        // An exception from onMsg is caught and answered with ERROR instead of crashing the main
        // thread. This includes the NullPointerException raised when destroy has cleared proxy. If
        // webView was cleared too, that reply is dropped.
        try {
            this.proxy.onMsg(myMsg.handlerName, myMsg.requestId, myMsg.requestMsg);
        } catch (Exception e) {
            LogUtil.log("proxy handler handle msg bug error!" + (e == null ?
                    "null" : e.getMessage()));
            callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("handle msg but proxy has destroyed"), myMsg.requestId, null);
        }
    }

    @JavascriptInterface
    public void callNative(String handlerName, String requestMsg, String requestId) {
        // Copied to a local so a destroy between the null check and sendMessage cannot clear it
        // mid-call.
        WeakHandler handler = this.mainThreadHandler;
        if (this.proxy == null || handler == null) {
            LogUtil.log("handle msg but proxy has destroyed");
            callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("handle msg but proxy has destroyed"), requestId, null);
            return;
        }
        LogUtil.log("received js msg ! requestId:" + requestId);
        Message message = new Message();
        // JavaScript passes handlerName, requestMsg, requestId, but Msg takes handlerName,
        // requestId, requestMsg, so the order here matters.
        message.obj = new Msg(handlerName, requestId, requestMsg);
        handler.sendMessage(message);
    }

    /**
     * @desc 回调js消息
     */
    public void callbackJs(LqJsSdkErrorCode lqJsSdkErrorCode, String requestId, Object result) {
        // webView is null after destroy, so late replies are dropped without error.
        if (this.webView == null) {
            return;
        }
        // A null result becomes an empty map, so the page receives an object under result rather
        // than null.
        if (result == null) {
            result = new HashMap<>();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", lqJsSdkErrorCode.getErrorCode());
        map.put("errorMessage", lqJsSdkErrorCode.getErrorMsg());
        map.put("result", result);

        String jsonResult = JsonParseUtil.objectToJson(map);
        String js = buildResponseJs(requestId, jsonResult);
        // A javascript: URL passed to loadUrl runs the script in the loaded page, and Android
        // expects WebView calls on the UI thread.
        this.webView.loadUrl(js);
    }

    /**
     * Drops all three references. A message that reaches handleMsg afterwards finds proxy null,
     * and that failure is caught there.
     */
    public void destroy() {
        proxy = null;
        mainThreadHandler = null;
        webView = null;
    }

    private String buildResponseJs(String requestId, String msg) {
        LogUtil.log("callback js: \n" +
                "requestId: \n" + requestId +
                "msg: \n" + LogUtil.formatToJson(msg));
        // Both values go inside single-quoted JavaScript literals, so each is escaped first. The
        // log line above shows the pretty-printed JSON before escaping.
        String formatMsg = escapeJsString(msg);
        String formatRequestId = escapeJsString(requestId);
        String result = "javascript:androidCallJS('" + formatMsg + "','" + formatRequestId + "')";
        LogUtil.log("call back:" + result);
        return result;
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again. For example, a'b becomes a\'b.
        String formatValue = value.replace("\\", "\\\\");
        formatValue = formatValue.replace("\"", "\\\"");
        // Escaping both quote kinds keeps the value inside the single-quoted literal built in
        // buildResponseJs.
        formatValue = formatValue.replace("'", "\\'");
        formatValue = formatValue.replace("\n", "\\n");
        formatValue = formatValue.replace("\r", "\\r");
        formatValue = formatValue.replace("\f", "\\f");
        // A javascript URL is percent-decoded before it runs, so percent signs are written as \x25.
        formatValue = formatValue.replace("%", "\\x25");
        // U+2028 and U+2029 end a string literal in older JavaScript engines, so they are written
        // as escapes as well.
        formatValue = formatValue.replace("\u2028", "\\u2028");
        formatValue = formatValue.replace("\u2029", "\\u2029");
        return formatValue;
    }

    /**
     * Carries one request from the bridge thread to the main thread inside Message.obj. Its fields
     * are set only by the constructor.
     */
    private class Msg {
        private String handlerName;
        private String requestId;
        private String requestMsg;

        public Msg(String handlerName, String requestId, String requestMsg) {
            this.handlerName = handlerName;
            this.requestId = requestId;
            this.requestMsg = requestMsg;
        }
    }
}
