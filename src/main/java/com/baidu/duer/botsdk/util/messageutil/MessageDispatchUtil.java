package com.baidu.duer.botsdk.util.messageutil;

import android.os.Message;
import android.support.annotation.NonNull;

/**
 * 游戏盒子（com.baidu.duer.cloudapp）与 DuerOS 之间的消息转发。
 * 转发的另一端由游戏盒子应用接入；本应用不是游戏盒子，没有接收方，这里不保存也不转发消息。
 */
public class MessageDispatchUtil {

    /**
     * 设置把游戏盒子消息转发给 DuerOS 的 dispatcher
     */
    public static void setDispatcher(IMessageDispatcher messageDispatcher) {
    }

    /**
     * 把 DuerOS 下发的消息按云手机的格式交给游戏盒子
     */
    public static void dispatchGameBoxData(@NonNull Message message) {
    }
}
