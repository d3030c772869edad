/*
 * Callback contract for DuerOS events: the registration outcome, connection changes, intents with
 * their token and custom data, link clicks with parsed parameters, navigator events and close
 * requests.
 */
package com.baidu.duer.botsdk;

import java.util.HashMap;

/**
 * 接收 DuerOS 下发的消息
 */
public interface IBotMessageListener {

    void onRegisterSucceed();

    /**
     * @param errorCode -1 验签失败，-2 未找到 DuerOS 服务，-4 本地验签失败
     */
    void onRegisterFailed(int errorCode);

    void onConnect();

    void onDisconnect();

    void onHandleIntent(String token, BotIdentity botIdentity, BotIntent botIntent, String customData);

    void onClickLink(String url, HashMap<String, String> paramMap);

    void onHandleScreenNavigatorEvent(int event);

    void onCloseRequested();
}
