/*
 * Single-method hook that receives a non-null Message to send onward.
 */
package com.baidu.duer.botsdk.util.messageutil;

import android.os.Message;
import android.support.annotation.NonNull;

/**
 * 把游戏盒子收到的消息转发给 DuerOS
 */
public interface IMessageDispatcher {
    void dispatchMessage(@NonNull Message message);
}
