/*
 * Keeps two static, process-wide dispatcher slots that the caller sets. dispatchGameBoxData packs
 * a Message with MessageConvertUtil, serializes it with Gson and hands it to the game-box
 * dispatcher under the key that unpackMapToMessage reads back.
 */
package com.baidu.duer.botsdk.util.messageutil;

import android.os.Message;
import android.support.annotation.NonNull;

import com.baidu.duer.bot.directive.payload.JsonUtil;
import com.baidu.duer.botsdk.gamebox.IGameBoxDataDispatcher;
import com.baidu.duer.botsdk.util.MessageConvertUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏盒子（com.baidu.duer.cloudapp）与 DuerOS 之间的消息转发
 */
public class MessageDispatchUtil {
    private static IMessageDispatcher dispatcher;
    private static IGameBoxDataDispatcher gameBoxDataDispatcher;

    /**
     * 设置把游戏盒子消息转发给 DuerOS 的 dispatcher
     */
    public static void setDispatcher(IMessageDispatcher messageDispatcher) {
        dispatcher = messageDispatcher;
    }

    /**
     * 设置把 DuerOS 消息交给游戏盒子的 dispatcher
     */
    public static void setGameBoxDataDispatcher(IGameBoxDataDispatcher gameBoxDispatcher) {
        gameBoxDataDispatcher = gameBoxDispatcher;
    }

    /**
     * 把 DuerOS 下发的消息按云手机的格式交给游戏盒子
     */
    public static void dispatchGameBoxData(@NonNull Message message) {
        // With no game-box dispatcher set, the message is dropped silently.
        if (gameBoxDataDispatcher != null) {
            Map<String, String> map = new HashMap<>();
            // Example: what 3 with empty data is sent as a JSON string such as
            // {"what":3,"data":{}}.
            map.put("cloud_bot_message", JsonUtil.toJson(MessageConvertUtil.packMessageToMap(message)));
            gameBoxDataDispatcher.dispatchMessage(map);
        }
    }
}
