package com.garsavik.sdk.a.jssdk.browser.util;

import com.garsavik.sdk.a.jssdk.browser.LqBrowserMsgHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Handlers cannot travel in an Intent, so the opener stores one here and passes its key in the
 * extra "lq_browser_js_sdk_handler_key".
 */
public class LqBrowserMsgHandlerManager {

    private static final LqBrowserMsgHandlerManager INSTANCE = new LqBrowserMsgHandlerManager();

    private final Map<String, LqBrowserMsgHandler> handlerMap = new HashMap<>();

    public static LqBrowserMsgHandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized String putLqBrowserMsgHandler(LqBrowserMsgHandler handler) {
        String key = UUID.randomUUID().toString();
        handlerMap.put(key, handler);
        return key;
    }

    public synchronized LqBrowserMsgHandler getLqBrowserMsgHandler(String key) {
        return handlerMap.get(key);
    }
}
