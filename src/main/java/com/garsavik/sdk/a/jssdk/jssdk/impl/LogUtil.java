/*
 * Logcat output gated by a debug switch, plus a pretty-printer for JSON log text. Each log call
 * writes only after setDebug(true), and the one-argument form uses the tag LqJsSdk. formatToJson
 * indents text that begins with { or [ by adding newlines and tabs around brackets and commas, and
 * returns any other text unchanged.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl;

import android.text.TextUtils;
import android.util.Log;

/**
 * @name 描述：日志输出
 */

public class LogUtil {

    /**
     * Starts false and is static, so nothing is logged anywhere until some caller runs
     * setDebug(true).
     */
    private static boolean debugMode;

    public static void setDebug(boolean debug) {
        LogUtil.debugMode = debug;
    }

    /**
     * The first argument is the logcat tag and the second is the message.
     */
    public static void log(String msg, String msg2) {
        if (LogUtil.debugMode) {
            Log.d(msg, msg2);
        }
    }

    public static void log(String msg) {
        if (LogUtil.debugMode) {
            Log.d("LqJsSdk", msg);
        }
    }


    public static String formatToJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Text not starting with a brace or bracket, such as a plain error string, is returned as
        // is.
        if (!content.startsWith("{") && !content.startsWith("[")) {
            return content;
        }

        StringBuilder sb = new StringBuilder();
        char last;
        char current = '\0';
        int indent = 0;
        // Example: {"a":1} becomes "{", a newline, a tab, "a":1, a newline and "}", because the
        // opener raises the indent to 1 and the closer lowers it to 0 before adding tabs.
        for (int i = 0; i < content.length(); i++) {
            last = current;
            current = content.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // The indent drops before the tabs are added, so a closer lines up with the
                    // line holding its opener.
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma right after a backslash is copied without a line break.
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

}
