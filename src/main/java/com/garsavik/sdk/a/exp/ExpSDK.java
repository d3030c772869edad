/*
 * Gives each install one experiment number from 0 to 99 through a lazily made singleton: the first
 * call draws and stores it, and later calls read the stored value back.
 */
package com.garsavik.sdk.a.exp;

import android.content.Context;

import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;

import java.util.Random;

/**
 * 实验分组：每台设备一个 0~99 的随机数，首次生成后保存，之后一直不变
 */
public class ExpSDK {
    private static final String SP_EXP_RANDOM = "exp_random";
    private static volatile ExpSDK instance;

    private ExpSDK() {
    }

    public static ExpSDK getInstance() {
        if (instance == null) {
            synchronized (ExpSDK.class) {
                if (instance == null) {
                    instance = new ExpSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so two first calls cannot each draw and store a different number.
     */
    public synchronized ExpRandomBean getExpRandom(Context context) {
        // The default -1 marks a value never stored; a stored number is never negative, so only
        // the first call draws.
        int random = (int) BSPUtil.getParam(context, SP_EXP_RANDOM, -1);
        if (random < 0) {
            random = new Random().nextInt(ExpRandomBean.RANDOM_BOUND);
            BSPUtil.setParam(context, SP_EXP_RANDOM, random);
        }
        return new ExpRandomBean(random);
    }
}
