/*
 * Stores and reads primitive values in the private "sp_data" SharedPreferences file. Each call
 * picks its typed put or get from the runtime class of the value or default it is given.
 */
package com.garsavik.sdk.a.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class BSPUtil {

    private static final String FILE_NAME = "sp_data";

    public static void setParam(Context context, String key, Object object) {
        // Only a boxed String, Integer, Boolean, Float or Long passes. A Double or any other type
        // reaches the exception below, and a null value fails here on getClass.
        String objType = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(objType)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(objType)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(objType)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(objType)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(objType)) {
            editor.putLong(key, (Long) object);
        } else {
            throw new IllegalArgumentException("sp param exception");
        }

        // commit writes synchronously on the calling thread before it returns.
        editor.commit();
    }


    public static Object getParam(Context context, String key, Object defaultObj) {
        // The default's type picks the getter, so it must match how the key was stored: a key
        // stored as a long needs 0L, because an Integer 0 would call getInt on a long value.
        String objType = defaultObj.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(objType)) {
            return sp.getString(key, (String) defaultObj);
        } else if ("Integer".equals(objType)) {
            return sp.getInt(key, (Integer) defaultObj);
        } else if ("Boolean".equals(objType)) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        } else if ("Float".equals(objType)) {
            return sp.getFloat(key, (Float) defaultObj);
        } else if ("Long".equals(objType)) {
            return sp.getLong(key, (Long) defaultObj);
        } else {
            throw new IllegalArgumentException("sp param exception");
        }
    }


}
