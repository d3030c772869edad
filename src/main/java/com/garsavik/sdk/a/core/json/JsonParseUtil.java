/*
 * Converts between Java objects and JSON text through one shared Gson instance built with default
 * settings.
 */
package com.garsavik.sdk.a.core.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * json解析工具类.
 */
public class JsonParseUtil {

    private static Gson gson = new GsonBuilder().create();

    public static String objectToJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Takes a Type rather than a Class so that generic element types, such as those of a list,
     * survive parsing.
     */
    public static <T> T jsonToObject(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static Map<String, Object> jsonToMap(String json) {
        // With a raw Map.class, Gson gives string keys and nested maps, lists, strings, booleans,
        // and JSON numbers as Double.
        return gson.fromJson(json, Map.class);
    }
}
