/*
 * Static helpers over fastjson that turn objects into JSON text and parse JSON back into a map, a
 * given class or a generic type.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

public class JsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static Map toMap(String json) {
        return JSON.parseObject(json);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parseObject(String json, TypeReference<T> clazz) {
        // getType keeps the full generic type, such as List<AppListDto>, which a plain Class
        // argument would erase.
        return JSON.parseObject(json, clazz.getType());
    }
}
