/*
 * Speech evaluation app credentials, held as mutable public statics.
 */
package com.garsavik.sdk.a.course.core.constant;

public class BCourseRecorderConstant {
    /**
     * 语音评测（SingSound）应用凭证，由发布配置填入
     */
    public static String SOUND_APPKEY = "YOUR_SOUND_APPKEY";
    public static String SOUND_SECERTKEY = "YOUR_SOUND_SECRETKEY";
}
