/*
 * Connects JavaScript in a WebView to a native message handler. The constructor sets up the
 * WebView and user agent, then injects an LqJsSdkProxy as nativeAndroid, wired to msgProxy.
 * Incoming calls reach msgProxy.onMsg, which checks that the SDK is live, records the request id,
 * checks the page host against the whitelist and passes the message to handOutMsg. handOutMsg
 * parses the JSON for the named action, checks its version and fields, and calls the matching
 * LqJsSdkMsgHandler method with lqJsSdkCallback. Replies return through callbackJs, which sends
 * them via the proxy and drops the request id; destroy shuts this path down.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.TypeReference;
import com.garsavik.sdk.a.jssdk.jssdk.LqJsSdk;
import com.garsavik.sdk.a.jssdk.jssdk.callback.LqJsSdkCallback;
import com.garsavik.sdk.a.jssdk.jssdk.handler.LqJsSdkMsgHandler;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.AppInfoDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.AppListDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.JsMsgDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.LevelDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.NextUnitDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.OrderDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.RecordDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.RunTimeDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.ShareDataDto;
import com.garsavik.sdk.a.jssdk.jssdk.impl.dto.UserStarDto;
import com.garsavik.sdk.a.jssdk.jssdk.proxy.LqJsSdkMsgProxy;
import com.garsavik.sdk.a.jssdk.jssdk.proxy.LqJsSdkProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each instance is tied to the WebView passed to its constructor. Until destroy clears them, it
 * holds that WebView's bridge object, its host whitelist and its set of open request ids.
 */
public class LqJsSdkImpl implements LqJsSdk {

    private Context context;
    /**
     * The WebView passed to every handler call. destroy sets it to null, and from then on onMsg
     * answers each message with an error instead of dispatching it.
     */
    private WebView webView;
    /**
     * Hosts allowed to use the bridge, filled only by addWhitHost. It starts empty, so no named
     * host passes until hosts are added. An entry of * admits every host.
     */
    private List<String> hostWhiteList;
    /**
     * Set to true as the last step of the constructor and to false as the first step of destroy.
     * onMsg reads it before doing anything else with a message.
     */
    private boolean validated;
    /**
     * Receives the parsed actions. While it is null, handOutMsg answers each request with an ERROR
     * reply instead of dispatching it.
     */
    private LqJsSdkMsgHandler lqJsSdkMsgHandler;
    /**
     * The object injected into the page. JavaScript calls arrive through it and replies go back
     * through it. callbackJs skips sending when it is null but still clears the request id.
     */
    private LqJsSdkProxy proxy;
    /**
     * The user agent captured before the SDK suffix is appended, so that destroy can put the
     * WebView back to its original agent.
     */
    private String defaultUa;

    /**
     * The callback passed to every handler method. Whatever a handler reports is routed into
     * callbackJs, so JS replies and request id cleanup share one path whether the reply comes from
     * a handler or from this class.
     */
    private LqJsSdkCallback lqJsSdkCallback = new LqJsSdkCallback() {
        @Override
        public void onResponse(LqJsSdkErrorCode error, String requestId, Object obj) {
            callbackJs(error, requestId, obj);
        }
    };

    /**
     * The steps run in this order: the proxy is built around msgProxy before it is injected, the
     * default agent is read before it is changed, and validated is set last, after the interface
     * has been added.
     */
    public LqJsSdkImpl(Context context, WebView webView, boolean isDebug, boolean isOldUa) {

        LogUtil.setDebug(isDebug);

        // 初始化 webView 和 context 引用
        this.context = context;
        // Kept so that each handler call can receive the view and destroy can restore its user
        // agent.
        this.webView = webView;

        // 初始化白名单数组
        hostWhiteList = new ArrayList<>();

        // 初始化代理
        this.proxy = new LqJsSdkProxy(msgProxy, webView);

        // 处理 webView 配置
        WebSettings webViewSetting = webView.getSettings();
        // JavaScript must be enabled for the page to call nativeAndroid at all. DOM storage gives
        // the page localStorage and sessionStorage.
        webViewSetting.setJavaScriptEnabled(true);
        webViewSetting.setDomStorageEnabled(true);
        // Zoom is turned off completely: no zoom support, no pinch zoom controls and no on-screen
        // zoom buttons.
        webViewSetting.setSupportZoom(false);
        webViewSetting.setBuiltInZoomControls(false);
        webViewSetting.setDisplayZoomControls(false);

        //设置宽度自适应
        webViewSetting.setUseWideViewPort(true);

        //记录当前的默认ua
        defaultUa = webViewSetting.getUserAgentString();

        // Together with the wide view port enabled above, this zooms the page out to fit the
        // screen width when it first loads.
        webViewSetting.setLoadWithOverviewMode(true);

        //不使用老版本的ua时，在默认ua后追加 sdk 标识
        if (!isOldUa) {
            // Appends the SDK marker and version to the captured default agent. For example, a
            // version of 3 turns an agent ending in "Safari/537.36" into one ending in
            // "Safari/537.36/GarsaVik3". When isOldUa is true, the default agent is left
            // unchanged.
            final String newUa = defaultUa + "/GarsaVik" + LqJsSdkUtil.getJsSdkVersion();
            LogUtil.log("change ua:" + newUa);
            webViewSetting.setUserAgentString(newUa);
        }

        // setMixedContentMode exists only from API 21 on. On older releases the WebView keeps its
        // own default mixed content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 混合内容使用兼容模式（不加载 HTTP 脚本等主动内容）
            webViewSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 添加对象注入
        webView.addJavascriptInterface(proxy, "nativeAndroid");
        // 标志位设为可用
        validated = true;
        LogUtil.log("lqSdk 初始化成功...");
    }

    /**
     * Can be called at any time, because handOutMsg reads the field fresh for each message. A
     * later call takes effect from the next message on. Passing null makes every action fail with
     * an ERROR reply.
     */
    @Override
    public void setLqJsSdkMsgHandler(LqJsSdkMsgHandler lqJsSdkMsgHandler) {
        this.lqJsSdkMsgHandler = lqJsSdkMsgHandler;
    }

    /**
     * Adds the given hosts in order. A null array is ignored. Null or empty entries are stored but
     * never match in hostMatches. Duplicates are kept. Entries can be exact hosts or leading-dot
     * domains, and are matched as hostMatches describes.
     */
    @Override
    public void addWhitHost(String... hostHost) {
        if (hostHost != null) {
            for (String host : hostHost) {
                hostWhiteList.add(host);
            }
        }
    }

    @Override
    public boolean validated() {
        return validated;
    }

    /**
     * Returns the same callback instance that handler methods receive. Replies sent through it
     * therefore also clear their request id.
     */
    @Override
    public LqJsSdkCallback getLqJsSdkCallback() {
        return lqJsSdkCallback;
    }

    @Override
    public LqJsSdkMsgHandler getLqJsSdkMsgHandler() {
        return lqJsSdkMsgHandler;
    }

    /**
     * validated goes false first, so any message arriving during teardown is rejected by onMsg.
     * The user agent is reset before the WebView reference is dropped, because after that there is
     * no view left to reset.
     */
    @Override
    public void destroy() {
        validated = false;
        if(this.proxy != null) {
            this.proxy.destroy();
        }
        this.context = null;
        if(this.webView != null){
            this.webView.getSettings().setUserAgentString(defaultUa);
        }
        this.webView = null;
        this.lqJsSdkMsgHandler = null;
        this.msgProxy = null;
    }

    /**
     * Entry point for every call from JavaScript. The checks run in a fixed order: destroyed SDK,
     * then the request id is recorded, then a missing WebView, then the host. Each rejection is
     * answered through callbackJs with the caller's requestId, so the page receives an error
     * instead of silence.
     */
    private LqJsSdkMsgProxy msgProxy = new LqJsSdkMsgProxy() {
        @Override
        public void onMsg(String handlerName, String requestId, String msg) {
            // When the SDK is destroyed the id is never recorded. The removal inside callbackJs
            // then finds nothing to remove.
            if (!validated) {
                LogUtil.log("handle msg but sdk has destroyed");
                callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("jsSDK已被销毁"), requestId, null);
                return;
            }
            // The id is recorded before the remaining checks, so any reply, including the error
            // replies below, removes it again through callbackJs. An id that is already open is
            // not added a second time.
            addRequestId(requestId);
            if (webView == null) {
                LogUtil.log("handle msg but webViews has destroyed");
                callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("webView 已销毁"), requestId, null);
                return;
            }
            try {
                LogUtil.log("handler js msg:" + "\n requestId:" + requestId);
                // 判断域名
                String currentUrl = webView.getUrl();
                // Allowed hosts are judged from the URL the WebView currently shows. A rejected
                // host gets NOT_ALLOW, and its message is never parsed or passed to the handler.
                boolean whiteList = hostIsWhiteList(currentUrl);
                if (whiteList) {
                    // 分发消息
                    handOutMsg(handlerName, requestId, msg);
                } else {
                    // 回调函数
                    callbackJs(LqJsSdkErrorCode.NOT_ALLOW, requestId, null);
                    LogUtil.log("无权限调用Api");
                }
            } catch (Exception e) {
                // Anything thrown during dispatch ends up here, including failed casts of JSON
                // fields inside handOutMsg. Some exceptions carry no message, so String.valueOf
                // falls back to the exception's toString. For example, a bare NullPointerException
                // yields "java.lang.NullPointerException".
                String errMsg;
                if(e.getMessage() == null) {
                    errMsg = String.valueOf(e);
                }else {
                    errMsg = e.getMessage();
                }
                // When a handler is set, it receives the raw exception. The page then gets an
                // ERROR reply whose text includes the cause.
                handOutError(requestId, "分发消息出错" + errMsg, e);
                callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("调用Api错误" + errMsg), requestId, null);
                LogUtil.log(errMsg);
            }
        }
    };

    /**
     * The single exit for replies to JavaScript. The request id is removed whether or not a proxy
     * was available to send the reply, so ids do not stay open because a send was skipped.
     */
    private void callbackJs(LqJsSdkErrorCode error, String requestId, Object obj) {
        if(this.proxy != null) {
            proxy.callbackJs(error, requestId, obj);
        }
        removeRequestId(requestId);
    }

    /**
     * Extracts the host with LqJsSdkUtil.getUrlHost. A * entry short-circuits before the loop.
     * Otherwise each whitelist entry is tested in insertion order, and the method stops at the
     * first match.
     */
    private boolean hostIsWhiteList(String currentUrl) {
        // 解析域名
        String hostname = LqJsSdkUtil.getUrlHost(currentUrl);
        // 如果域名为空 或者 白名单中包括 *
        if (TextUtils.isEmpty(hostname) || hostWhiteList.contains("*")) {
            return true;
        }
        for (String host : hostWhiteList) {
            if (hostMatches(hostname, host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A leading-dot entry matches the bare domain and any subdomain. For example, ".example.com"
     * matches both "a.example.com" and "example.com". A plain entry matches itself or any host
     * that ends with a dot plus the entry. For example, "example.com" matches "m.example.com" but
     * not "notexample.com", because a dot boundary is required. Comparison is case-sensitive, and
     * null or empty entries never match.
     */
    private boolean hostMatches(String hostname, String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (host.startsWith(".")) {
            return hostname.endsWith(host) || hostname.equals(host.substring(1));
        }
        return hostname.equals(host) || hostname.endsWith("." + host);
    }

    /**
     * Requires the message's version to equal the SDK's own version exactly; no other version is
     * accepted. A null parse result also fails here, so after this check the DTO itself is
     * non-null and only getData can still be null.
     */
    private boolean isAvailableVersion(JsMsgDto jsMsgDto) {
        return jsMsgDto != null && jsMsgDto.getVersion() == LqJsSdkUtil.getJsSdkVersion();
    }

    /**
     * Every case follows the same pattern. It parses msg into a JsMsgDto with the payload type for
     * that action, answers INVALID_VERSION_CODE on a version mismatch, and answers ERROR when data
     * or a required key is missing. Otherwise it calls the handler method for the action. On
     * success nothing is sent from here; the reply is left to the handler through lqJsSdkCallback.
     */
    private void handOutMsg(String handlerName, String requestId, String msg) {

        if (lqJsSdkMsgHandler == null) {
            LogUtil.log("hand out error msg handler is null !!");
            callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("接收对象已销毁"), requestId, null);
            return;
        }
        if (lqJsSdkCallback == null) {
            LogUtil.log("hand out error callback has destroyed !!");
            callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("接收对象已销毁"), requestId, null);
            return;
        }

        LogUtil.log("hand out msg: \n handleName:" + handlerName);

        // A null handlerName makes the switch throw a NullPointerException, which the catch in
        // onMsg turns into an ERROR reply.
        switch (handlerName) {

            // The payload is a RunTimeDto. The handler method is getRuntimeEnvInfo, which is also
            // the name used in this case's log and error texts.
            case "getRuntimeInfo":
                LogUtil.log("hand out getRuntimeEnvInfo:" + requestId + " msg:" + msg);
                JsMsgDto<RunTimeDto> runTimeDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<RunTimeDto>>() {
                });
                if (!isAvailableVersion(runTimeDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (runTimeDtoJsMsgDto != null && runTimeDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.getRuntimeEnvInfo(webView, requestId, runTimeDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getRuntimeEnvInfo请求参数错误"), requestId, null);
                    LogUtil.log("hand out getRuntimeEnvInfo error, data params error");
                }
                break;

            // Requires data.forceUpdate. The cast unboxes a Boolean, so {"forceUpdate":true}
            // dispatches normally. {"forceUpdate":"true"} throws a ClassCastException, and a null
            // value throws a NullPointerException; both end in the catch in onMsg.
            case "getUserInfo":
                LogUtil.log("hand out getUserInfo:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> forceUpdateTypeDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(forceUpdateTypeDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (forceUpdateTypeDtoJsMsgDto != null && forceUpdateTypeDtoJsMsgDto.getData() != null) {
                    Map<String, Object> forceUpdateTypeMap = forceUpdateTypeDtoJsMsgDto.getData();
                    if (forceUpdateTypeMap.containsKey("forceUpdate")) {
                        boolean forceUpdate = (boolean) forceUpdateTypeMap.get("forceUpdate");
                        lqJsSdkMsgHandler.getUserInfo(webView, requestId, forceUpdate, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getUserInfo请求参数错误"), requestId, null);
                        LogUtil.log("hand out getUserInfo error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getUserInfo请求参数错误"), requestId, null);
                    LogUtil.log("hand out getUserInfo error, data params error");
                }
                break;

            // The OrderDataDto payload is passed to the handler as parsed, with no field checks
            // here.
            case "invokeBlhPay":
                LogUtil.log("hand out invokeBlhPay:" + requestId + " msg:" + msg);
                JsMsgDto<OrderDataDto> orderDataDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<OrderDataDto>>() {
                });
                if (!isAvailableVersion(orderDataDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (orderDataDtoJsMsgDto != null && orderDataDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.invokeBlhPay(webView, requestId, orderDataDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("invokeBlhPay请求参数错误"), requestId, null);
                    LogUtil.log("hand out invokeBlhPay error, data params error");
                }
                break;

            // Uses the same OrderDataDto payload type as invokeBlhPay but routes it to
            // invokeBlhContract.
            case "invokeBlhContract":
                LogUtil.log("hand out invokeBlhContract:" + requestId + " msg:" + msg);
                JsMsgDto<OrderDataDto> orderDataDtoJsMsgDtoAgreement = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<OrderDataDto>>() {
                });
                if (!isAvailableVersion(orderDataDtoJsMsgDtoAgreement)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (orderDataDtoJsMsgDtoAgreement != null && orderDataDtoJsMsgDtoAgreement.getData() != null) {
                    lqJsSdkMsgHandler.invokeBlhContract(webView, requestId, orderDataDtoJsMsgDtoAgreement.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("invokeBlhContract 请求参数错误"), requestId, null);
                    LogUtil.log("hand out invokeBlhContract error, data params error");
                }
                break;

            // The AppListDataDto payload is passed whole to the handler.
            case "getAppInstallStatus":
                LogUtil.log("hand out getAppInstallStatus:" + requestId + " msg:" + msg);
                JsMsgDto<AppListDataDto> appInfoListDataDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<AppListDataDto>>() {
                });
                if (!isAvailableVersion(appInfoListDataDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (appInfoListDataDto != null && appInfoListDataDto.getData() != null) {
                    lqJsSdkMsgHandler.getAppInstallStatus(webView, requestId, appInfoListDataDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getAppInstallStatus参数错误"), requestId, null);
                    LogUtil.log("hand out getAppInstallStatus error, data params error");
                }
                break;

            // The AppInfoDto payload is passed whole to the handler.
            case "openApp":
                LogUtil.log("hand out openApp:" + requestId + " msg:" + msg);
                JsMsgDto<AppInfoDto> appInfoDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<AppInfoDto>>() {
                });
                if (!isAvailableVersion(appInfoDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (appInfoDtoJsMsgDto != null && appInfoDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.openApp(webView, requestId, appInfoDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("openApp参数错误"), requestId, null);
                    LogUtil.log("hand out openApp error, data params error");
                }
                break;

            // Requires key. value is optional and is passed as null when absent. Both are cast to
            // String, so a numeric or object JSON value throws and ends in the catch in onMsg.
            case "tongjiUmeng":
                LogUtil.log("hand out tongjiUmeng:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> tongjiDataDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(tongjiDataDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (tongjiDataDtoJsMsgDto != null && tongjiDataDtoJsMsgDto.getData() != null) {
                    Map<String, Object> tongjiDataMap = tongjiDataDtoJsMsgDto.getData();
                    if (tongjiDataMap.containsKey("key")) {
                        String key = (String) tongjiDataMap.get("key");
                        String value = null;
                        if (tongjiDataMap.containsKey("value")) {
                            value = (String) tongjiDataMap.get("value");
                        }
                        lqJsSdkMsgHandler.tongjiUmeng(webView, requestId, key, value, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiUmeng请求参数错误"), requestId, null);
                        LogUtil.log("hand out tongjiUmeng error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiUmeng请求参数错误"), requestId, null);
                    LogUtil.log("hand out tongjiUmeng error, data params error");
                }
                break;

            // Requires key. stringValue and jsonValue are each optional and default to null.
            // jsonValue must arrive as a JSON string, because a nested object would fail the
            // String cast.
            case "tongjiUmengV2":
                LogUtil.log("hand out tongjiUmengV2:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> tongjiDataDtoJsMsgDtoV2 = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(tongjiDataDtoJsMsgDtoV2)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (tongjiDataDtoJsMsgDtoV2 != null && tongjiDataDtoJsMsgDtoV2.getData() != null) {
                    Map<String, Object> tongjiDataMap = tongjiDataDtoJsMsgDtoV2.getData();
                    if (tongjiDataMap.containsKey("key")) {
                        String key = (String) tongjiDataMap.get("key");
                        String stringValue = null;
                        if (tongjiDataMap.containsKey("stringValue")) {
                            stringValue = (String) tongjiDataMap.get("stringValue");
                        }
                        String jsonValue = null;
                        if (tongjiDataMap.containsKey("jsonValue")) {
                            jsonValue = (String) tongjiDataMap.get("jsonValue");
                        }

                        lqJsSdkMsgHandler.tongjiUmengV2(webView, requestId, key, stringValue, jsonValue, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiUmengV2请求参数错误"), requestId, null);
                        LogUtil.log("hand out tongjiUmengV2 error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiUmengV2请求参数错误"), requestId, null);
                    LogUtil.log("hand out tongjiUmengV2 error, data params error");
                }
                break;

            // Requires key. Unlike tongjiUmeng, the optional value is expected to be a JSON object
            // and is passed on as a Map. It is null when absent.
            case "tongjiTa":
                LogUtil.log("hand out tongjiTa:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> tongjiTaDataDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(tongjiTaDataDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (tongjiTaDataDtoJsMsgDto != null && tongjiTaDataDtoJsMsgDto.getData() != null) {
                    Map<String, Object> tongjiTaDataMap = tongjiTaDataDtoJsMsgDto.getData();
                    if (tongjiTaDataMap.containsKey("key")) {
                        String key = (String) tongjiTaDataMap.get("key");
                        Map<String, Object> value = null;
                        if (tongjiTaDataMap.containsKey("value")) {
                            value = (Map<String, Object>) tongjiTaDataMap.get("value");
                        }
                        lqJsSdkMsgHandler.tongjiTa(webView, requestId, key, value, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiTa请求参数错误"), requestId, null);
                        LogUtil.log("hand out tongjiTa error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiTa请求参数错误"), requestId, null);
                    LogUtil.log("hand out tongjiTa error, data params error");
                }
                break;

            // Only the version is checked. The data field is ignored and may be missing entirely.
            case "closeWindow":
                LogUtil.log("hand out closeWindow:" + requestId + " msg:" + msg);
                JsMsgDto<Object> closeWindowObjectJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Object>>() {
                });
                if (!isAvailableVersion(closeWindowObjectJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                lqJsSdkMsgHandler.closeWindow(webView, requestId, lqJsSdkCallback);
                break;

            // Requires data.hidden as a JSON boolean. As with forceUpdate, any other type throws
            // and is answered by the catch in onMsg.
            case "hideBackBtn":
                LogUtil.log("hand out hideBackBtn:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> hideBackBtnMapJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(hideBackBtnMapJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (hideBackBtnMapJsMsgDto != null && hideBackBtnMapJsMsgDto.getData() != null) {
                    Map<String, Object> backBtnMap = hideBackBtnMapJsMsgDto.getData();
                    if (backBtnMap.containsKey("hidden")) {
                        boolean hidden = (boolean) backBtnMap.get("hidden");
                        lqJsSdkMsgHandler.hideBackBtn(webView, requestId, hidden, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("hideBackBtn请求参数错误"), requestId, null);
                        LogUtil.log("hand out hideBackBtn error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("hideBackBtn请求参数错误"), requestId, null);
                    LogUtil.log("hand out hideBackBtn error, data params error");
                }
                break;

            // The payload is parsed only for its version. Its data is not read.
            case "hideNativeLoading":
                LogUtil.log("hand out hideNativeLoading:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> hideNativeLoadingObjectJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(hideNativeLoadingObjectJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                lqJsSdkMsgHandler.hideNativeLoading(webView, requestId, lqJsSdkCallback);
                break;

            // The JSON key is spelled deeplink. The handler method it reaches is goDeepLink.
            case "goDeeplink":
                LogUtil.log("hand out goDeeplink:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> goDeepLinkMapJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(goDeepLinkMapJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (goDeepLinkMapJsMsgDto != null && goDeepLinkMapJsMsgDto.getData() != null) {
                    Map<String, Object> deepLinkMap = goDeepLinkMapJsMsgDto.getData();
                    if (deepLinkMap.containsKey("deeplink")) {
                        String deeplink = (String) deepLinkMap.get("deeplink");
                        lqJsSdkMsgHandler.goDeepLink(webView, requestId, deeplink, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("goDeeplink请求参数错误"), requestId, null);
                        LogUtil.log("hand out goDeeplink error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("goDeeplink请求参数错误"), requestId, null);
                    LogUtil.log("hand out goDeeplink error, data params error");
                }
                break;
            // The ShareDataDto payload is passed whole to the handler.
            case "shareCustomMsg":
                LogUtil.log("hand out shareCustomMsg:" + requestId + " msg:" + msg);
                JsMsgDto<ShareDataDto> shareDataDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<ShareDataDto>>() {
                });
                if (!isAvailableVersion(shareDataDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (shareDataDtoJsMsgDto != null && shareDataDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.shareCustomMsg(webView, requestId, shareDataDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("shareCustomMsg参数错误"), requestId, null);
                    LogUtil.log("hand out shareCustomMsg error, data params error");
                }
                break;
            // The data is parsed as a map of strings. Requires type, whose value goes to the
            // handler without a cast.
            case "checkPermission":
                LogUtil.log("hand out checkPermission:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, String>> checkPermissionDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, String>>>() {
                });
                if (!isAvailableVersion(checkPermissionDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (checkPermissionDtoJsMsgDto != null && checkPermissionDtoJsMsgDto.getData() != null) {
                    Map<String, String> permissionTypeMap = checkPermissionDtoJsMsgDto.getData();
                    if (permissionTypeMap.containsKey("type")) {
                        String type = permissionTypeMap.get("type");
                        lqJsSdkMsgHandler.checkPermission(webView, requestId, type, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("checkPermission 请求参数错误"), requestId, null);
                        LogUtil.log("hand out checkPermission error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("permissionTypeDto参数错误"), requestId, null);
                    LogUtil.log("hand out checkPermission error, data params error");
                }
                break;

            // The RecordDto payload is passed whole to the handler.
            case "startRecord":
                LogUtil.log("hand out startRecord:" + requestId + " msg:" + msg);
                JsMsgDto<RecordDto> recordDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<RecordDto>>() {
                });
                if (!isAvailableVersion(recordDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (recordDtoJsMsgDto != null && recordDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.startRecord(webView, requestId, recordDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("startRecord参数错误"), requestId, null);
                    LogUtil.log("hand out startRecord error, data params error");
                }
                break;

            // Only the version is checked before the handler is told to stop.
            case "stopRecord":
                LogUtil.log("hand out stopRecord:" + requestId + " msg:" + msg);
                JsMsgDto<Object> stopRecordObjectJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Object>>() {
                });
                if (!isAvailableVersion(stopRecordObjectJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                lqJsSdkMsgHandler.stopRecord(webView, requestId, lqJsSdkCallback);
                break;

            // Requires audioPath, which is read as a string and passed to the handler unchanged.
            case "playVoice":
                LogUtil.log("hand out playVoice:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, String>> playVoiceDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, String>>>() {
                });
                if (!isAvailableVersion(playVoiceDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (playVoiceDtoJsMsgDto != null && playVoiceDtoJsMsgDto.getData() != null) {
                    Map<String, String> audioPathDataMap = playVoiceDtoJsMsgDto.getData();
                    if (audioPathDataMap.containsKey("audioPath")) {
                        String audioPath = audioPathDataMap.get("audioPath");
                        lqJsSdkMsgHandler.playVoice(webView, requestId, audioPath, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("playVoice请求参数错误"), requestId, null);
                        LogUtil.log("hand out playVoice error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("playVoice参数错误"), requestId, null);
                    LogUtil.log("hand out playVoice error, data params error");
                }
                break;

            // Expects the same audioPath payload shape as playVoice, but routes it to the
            // handler's stopVoice.
            case "stopVoice":
                LogUtil.log("hand out stopVoice:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, String>> stopVoiceDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, String>>>() {
                });
                if (!isAvailableVersion(stopVoiceDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (stopVoiceDtoJsMsgDto != null && stopVoiceDtoJsMsgDto.getData() != null) {
                    Map<String, String> audioPathDataMap = stopVoiceDtoJsMsgDto.getData();
                    if (audioPathDataMap.containsKey("audioPath")) {
                        String audioPath = audioPathDataMap.get("audioPath");
                        lqJsSdkMsgHandler.stopVoice(webView, requestId, audioPath, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("playVoice请求参数错误"), requestId, null);
                        LogUtil.log("hand out playVoice error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("playVoice参数错误"), requestId, null);
                    LogUtil.log("hand out playVoice error, data params error");
                }
                break;

            // The payload is a LevelDto, the same type that nextLevel and showPayGuide use.
            case "studyEndItem":
                LogUtil.log("hand out nextLevel:" + requestId + " msg:" + msg);
                JsMsgDto<LevelDto> studyEndItemDataDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<LevelDto>>() {
                });
                if (!isAvailableVersion(studyEndItemDataDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (studyEndItemDataDtoJsMsgDto != null && studyEndItemDataDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.studyEndItem(webView, requestId, studyEndItemDataDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("levelDto参数错误"), requestId, null);
                    LogUtil.log("hand out nextLevel error, data params error");
                }
                break;

            // The LevelDto payload is passed whole to the handler.
            case "nextLevel":
                LogUtil.log("hand out nextLevel:" + requestId + " msg:" + msg);
                JsMsgDto<LevelDto> nextDataDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<LevelDto>>() {
                });
                if (!isAvailableVersion(nextDataDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (nextDataDtoJsMsgDto != null && nextDataDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.nextLevel(webView, requestId, nextDataDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("levelDto参数错误"), requestId, null);
                    LogUtil.log("hand out nextLevel error, data params error");
                }
                break;

            // The payload is a NextUnitDto rather than a LevelDto.
            case "nextUnit":
                LogUtil.log("hand out nextLevel:" + requestId + " msg:" + msg);
                JsMsgDto<NextUnitDto> nextUnitDataDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<NextUnitDto>>() {
                });
                if (!isAvailableVersion(nextUnitDataDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (nextUnitDataDtoJsMsgDto != null && nextUnitDataDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.nextUnit(webView, requestId, nextUnitDataDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("levelDto参数错误"), requestId, null);
                    LogUtil.log("hand out nextLevel error, data params error");
                }
                break;

            // The LevelDto payload is passed whole to the handler.
            case "showPayGuide":
                LogUtil.log("hand out showPayGuide:" + requestId + " msg:" + msg);
                JsMsgDto<LevelDto> showPayGuideDataDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<LevelDto>>() {
                });
                if (!isAvailableVersion(showPayGuideDataDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (showPayGuideDataDtoJsMsgDto != null && showPayGuideDataDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.showPayGuide(webView, requestId, showPayGuideDataDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("levelDto参数错误"), requestId, null);
                    LogUtil.log("hand out showPayGuide error, data params error");
                }
                break;

            // Neither key is checked for presence. userId is read through Number, so any JSON
            // integer width works: 12 parsed as an Integer becomes 12L, and a larger id parsed as
            // a Long passes through unchanged. A missing userId throws, and the catch in onMsg
            // answers it. A missing ak is passed as null.
            case "updateAppLoginStatus":
                LogUtil.log("hand out updateLoginStatus:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> updateLoginStatusDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(updateLoginStatusDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (updateLoginStatusDtoJsMsgDto != null && updateLoginStatusDtoJsMsgDto.getData() != null) {
                    Map<String, Object> updateLoginStatusDataMap = updateLoginStatusDtoJsMsgDto.getData();
                    long userId = ((Number) updateLoginStatusDataMap.get("userId")).longValue();
                    String ak = (String) updateLoginStatusDataMap.get("ak");
                    lqJsSdkMsgHandler.updateAppLoginStatus(webView, requestId, userId, ak, lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("updateLoginStatus参数错误"), requestId, null);
                    LogUtil.log("hand out updateLoginStatus error, data params error");
                }
                break;

            // Requires tjStr, which is passed to the handler as a plain string.
            case "tongjiExternal":
                LogUtil.log("hand out tongjiExternal:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, String>> tongjiStrJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, String>>>() {
                });
                if (!isAvailableVersion(tongjiStrJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (tongjiStrJsMsgDto != null && tongjiStrJsMsgDto.getData() != null) {
                    Map<String, String> dataMap = tongjiStrJsMsgDto.getData();
                    if (dataMap.containsKey("tjStr")) {
                        String strData = dataMap.get("tjStr");
                        lqJsSdkMsgHandler.tongjiExternal(webView, requestId, strData, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiExternal请求参数错误"), requestId, null);
                        LogUtil.log("hand out tongjiExternal error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiExternal参数错误"), requestId, null);
                    LogUtil.log("hand out tongjiExternal error, data params error");
                }
                break;

            // Requires pids as a JSON array. It is cast to a List without checking its element
            // types, so those types are not verified here.
            case "getRightStatus":
                LogUtil.log("hand out getRightStatus:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> pidsListDataDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (!isAvailableVersion(pidsListDataDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (pidsListDataDto != null && pidsListDataDto.getData() != null) {
                    Map<String, Object> pidsListDataMap = pidsListDataDto.getData();
                    if (pidsListDataMap.containsKey("pids")) {
                        List<String> pids = (List<String>) pidsListDataMap.get("pids");
                        lqJsSdkMsgHandler.getRightStatus(webView, requestId, pids, lqJsSdkCallback);
                    } else {
                        callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getRightStatus请求参数错误"), requestId, null);
                        LogUtil.log("hand out getRightStatus error, data params error");
                    }
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getRightStatus请求参数错误"), requestId, null);
                    LogUtil.log("hand out getRightStatus error, data params error");
                }
                break;

            // The UserStarDto payload is passed whole to the handler.
            case "syncUserStar":
                LogUtil.log("hand out SYNC_USER_STAR:" + requestId + " msg:" + msg);
                JsMsgDto<UserStarDto> userStarDtoJsMsgDto = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<UserStarDto>>() {
                });
                if (!isAvailableVersion(userStarDtoJsMsgDto)) {
                    callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                    return;
                }
                if (userStarDtoJsMsgDto != null && userStarDtoJsMsgDto.getData() != null) {
                    lqJsSdkMsgHandler.syncUserStar(webView, requestId, userStarDtoJsMsgDto.getData(), lqJsSdkCallback);
                } else {
                    callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("SYNC_USER_STAR请求参数错误"), requestId, null);
                    LogUtil.log("hand out SYNC_USER_STAR error, data params error");
                }
                break;

            // Unknown names are answered through lqJsSdkCallback rather than callbackJs directly.
            // The effect is the same, because that callback forwards to callbackJs.
            default:
                LogUtil.log("handle msg but handlerName not support !!");
                lqJsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, null);
                break;

        }
    }

    /**
     * Called from the catch in onMsg. If a handler is set, it receives the exception. Otherwise an
     * ERROR reply carrying msg goes out through lqJsSdkCallback.
     */
    private void handOutError(String requestId, String msg, Throwable e) {
        if (lqJsSdkMsgHandler != null) {
            lqJsSdkMsgHandler.handleError(requestId, e);
        } else {
            if (lqJsSdkCallback != null) {
                lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg(msg), requestId, null);
            }
        }
    }

    /**
     * Ids of requests that have been received but not yet answered. Each id is held at most once,
     * because addRequestId checks before adding. contains and remove scan the list linearly.
     */
    protected List<String> requestIdList = new ArrayList<String>();

    /**
     * An id that is already present is ignored. A null id is stored like any other, since
     * ArrayList accepts null.
     */
    public void addRequestId(String uuid) {
        if (!validatedRequestId(uuid)) {
            requestIdList.add(uuid);
        }
    }

    /**
     * Removes the single stored occurrence. An id that is not present leaves the list unchanged,
     * so a reply for an unknown id has no effect on it.
     */
    public void removeRequestId(String uuid) {
        if (validatedRequestId(uuid)) {
            requestIdList.remove(uuid);
        }
    }

    /**
     * True from the moment onMsg records an id until callbackJs answers that request.
     */
    @Override
    public boolean validatedRequestId(String uuid) {
        return requestIdList.contains(uuid);
    }

}
