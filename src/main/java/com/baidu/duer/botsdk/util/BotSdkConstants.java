package com.baidu.duer.botsdk.util;

/**
 * Bot SDK 上报用的链接
 */
public class BotSdkConstants {
    /**
     * 心跳上报
     */
    public static final String HEART_BEAT_URL = "dueros://apkgame/heartBeatReport";
    /**
     * 询问是否需要心跳上报，回复为 APKGameHeartBeatReport 意图
     */
    public static final String CHECK_NEED_HEART_BEAT_URL = "dueros://apkgame/checkNeedHeartBeat";
}
