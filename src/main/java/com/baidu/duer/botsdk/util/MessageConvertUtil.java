/*
 * For sending, packMessageToMap turns a Message into a map of its what and its Bundle contents.
 * For receiving, unpackMapToMessage rebuilds a Message from the JSON string in a received string
 * map, and nested JSON objects become nested HashMaps.
 */
package com.baidu.duer.botsdk.util;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.duer.botsdk.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 云手机环境下 Message 与自定义数据 Map 之间的转换。
 * 发送时 Message 打包为 {"what": 消息类型, "data": 数据}，以 Json 放在 "cloud_bot_message" 下；
 * 接收时数据放入 Bundle 的 "message_map"。
 */
public class MessageConvertUtil {

    @NonNull
    public static Map<String, Object> packMessageToMap(@NonNull Message message) {
        Map<String, Object> map = new HashMap<>();
        map.put("what", message.what);
        map.put("data", bundleToMap(message.getData()));
        return map;
    }

    @NonNull
    public static Message unpackMapToMessage(@Nullable Map<String, String> map) {
        // Always returns a pooled Message; with no map or no entry, it stays empty with what set
        // to 0.
        Message message = Message.obtain();
        if (map == null || map.get("cloud_bot_message") == null) {
            return message;
        }
        try {
            JSONObject json = new JSONObject(map.get("cloud_bot_message"));
            // A missing "what" reads as 0; a JSONException after this point is logged, and the
            // partly filled Message is still returned.
            message.what = json.optInt("what");
            JSONObject data = json.optJSONObject("data");
            Bundle bundle = new Bundle();
            // Example: {"what":3,"data":{"a":{"b":1}}} gives what 3 and message_map {a={b=1}};
            // missing data gives an empty map.
            bundle.putSerializable("message_map", data == null ? new HashMap<String, Object>() : toMap(data));
            message.setData(bundle);
        } catch (JSONException e) {
            Log.e(e);
        }
        return message;
    }

    @Nullable
    public static Map<String, Object> bundleToMap(@Nullable Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    private static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Only JSONObject values recurse; arrays stay JSONArray, and JSON null stays
            // JSONObject.NULL.
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
