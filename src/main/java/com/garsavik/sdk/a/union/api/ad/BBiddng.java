package com.garsavik.sdk.a.union.api.ad;

import java.util.Map;

/**
 * Rtb能力接口
 */
public interface BBiddng {

    /**
     * 报告竞价失败
     * @param lossParams 失败参数，key：LOSS_REASON_KEY
     */
    void sendLossNotification(Map<String,Object> lossParams);

    /**
     * 获取ecpm
     * @return eCpm
     */
    float getEcpm();

    public static final String LOSS_REASON_KEY = "loss_reason_key";
}
