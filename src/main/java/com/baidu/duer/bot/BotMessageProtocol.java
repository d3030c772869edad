/*
 * Defines the message-protocol types a bot app exchanges with DuerOS: capability and status enums,
 * a status parameter object, and SpecialAPPs, which detects a channel prefix on a package name and
 * strips it so callers get the real package.
 */
package com.baidu.duer.bot;

import android.support.annotation.Nullable;

/**
 * Bot 与 DuerOS 之间消息协议中的常量和结构
 */
public class BotMessageProtocol {

    /**
     * 可由应用触发的 DuerOS 能力
     */
    public enum DuerOSCapacity {
        /**
         * 请求打开摄像头
         */
        AI_DUER_SHOW_REQUEST_ENABLE_CAMERA,
        /**
         * 更新机器人状态（仅限特殊渠道包名）
         */
        AI_DUER_SHOW_UPDATE_BOT_STATUS
    }

    /**
     * 机器人状态
     */
    public enum BotStatus {
        BOT_RESUMED
    }

    /**
     * 机器人状态信息，AI_DUER_SHOW_UPDATE_BOT_STATUS 的参数
     */
    public static class BotStatusInfo {
        public String botAppId;
        public BotStatus botStatus;
    }

    /**
     * 带渠道前缀的特殊包名，如云手机里的 "cloudapp." + 包名
     */
    public enum SpecialAPPs {
        /**
         * Each constant carries the prefix that startsWith tests; the first constant in
         * declaration order that matches wins, and both lookups pick up new constants added here.
         */
        CLOUD_APP("cloudapp.");

        private final String prefix;

        SpecialAPPs(String prefix) {
            this.prefix = prefix;
        }

        /**
         * @return 包名的渠道前缀，不是特殊包名时为 null
         */
        @Nullable
        public static String getPrefixFromPackageName(@Nullable String packageName) {
            if (packageName != null) {
                for (SpecialAPPs app : values()) {
                    if (packageName.startsWith(app.prefix)) {
                        return app.prefix;
                    }
                }
            }
            return null;
        }

        /**
         * @return 去掉渠道前缀后的包名
         */
        public static String getRealPackageName(@Nullable String packageName) {
            String prefix = getPrefixFromPackageName(packageName);
            // Example: "cloudapp.com.foo" has the prefix "cloudapp." of length 9, so "com.foo" is
            // returned; null or unprefixed names come back unchanged.
            return prefix == null ? packageName : packageName.substring(prefix.length());
        }
    }
}
