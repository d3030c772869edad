/*
 * Builds the shared request parameter map by adding cpId and apiVersion from BCourseConstant to
 * the user center's base parameters.
 */
package com.garsavik.sdk.a.course.core.utils;

import android.content.Context;

import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;

import java.util.Map;

/**
 * 课程接口的公共参数：用户中心的公共参数加上 cpId 与接口版本
 */
public class BRequestParamsUtils {

    public static Map<String, Object> getBaseParams(Context context) {
        Map<String, Object> params = ParamsUtils.getBaseRequestParams(context);
        // put overwrites any existing cpId or apiVersion in that map.
        params.put("cpId", BCourseConstant.CPID);
        params.put("apiVersion", BCourseConstant.AIC_API_VERSION);
        return params;
    }
}
