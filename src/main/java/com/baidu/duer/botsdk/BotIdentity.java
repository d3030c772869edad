package com.baidu.duer.botsdk;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * 发出意图的机器人身份，来自 HandleIntent 指令的 "app" 字段
 */
public class BotIdentity {

    public BotIdentity(@Nullable JSONObject app) {
    }
}
