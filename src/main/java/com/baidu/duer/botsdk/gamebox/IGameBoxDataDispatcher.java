/*
 * Receives each gamebox message as a non-null string map for separate handling.
 */
package com.baidu.duer.botsdk.gamebox;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * gamebox<p/> 单独处理gamebox数据的dispatcher
 */

public interface IGameBoxDataDispatcher {
    void dispatchMessage(@NonNull Map<String,String> message);
}
