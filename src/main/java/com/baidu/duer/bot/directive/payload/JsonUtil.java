/*
 * Wraps one shared Gson instance to turn payload objects into JSON and back; parse failures are
 * logged and reported as null instead of thrown.
 */
package com.baidu.duer.bot.directive.payload;

import android.support.annotation.Nullable;

import com.baidu.duer.botsdk.Log;
import com.google.gson.Gson;

/**
 * Payload 与 Json 之间的转换
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return 解析结果，内容为空或格式有误时为 null
     */
    @Nullable
    public static <T> T toObject(@Nullable String json, Class<T> clazz) {
        // Any exception from Gson, such as a JsonSyntaxException for malformed input, ends here,
        // so callers must null-check the result.
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Log.w(e);
            return null;
        }
    }

    /**
     * 把指令中的原始 payload 解析为 payload 对象
     */
    @Nullable
    public static <T> T rawToPayload(@Nullable String payload, Class<T> clazz) {
        return toObject(payload, clazz);
    }
}
