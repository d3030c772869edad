/*
 * Wraps the experiment number and turns it into single-entry maps under the key expRandom; the two
 * maps differ only in their value type.
 */
package com.garsavik.sdk.a.exp.api.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 实验随机数
 */
public class ExpRandomBean {
    /**
     * Exclusive bound for nextInt, giving numbers 0 to 99.
     */
    public static final int RANDOM_BOUND = 100;
    private final int random;

    public ExpRandomBean(int random) {
        this.random = random;
    }

    /**
     * 请求参数（广告请求的分组 map）
     */
    public static Map<String, Integer> toMapParams(ExpRandomBean bean) {
        Map<String, Integer> map = new HashMap<>();
        map.put("expRandom", bean.random);
        return map;
    }

    /**
     * 给 H5 的运行环境信息
     */
    public static Map<String, Object> toMap(ExpRandomBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("expRandom", bean.random);
        return map;
    }
}
