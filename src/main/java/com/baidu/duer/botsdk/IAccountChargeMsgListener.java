package com.baidu.duer.botsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.duer.bot.directive.payload.AmountInfo;

/**
 * 充值/关联用户回调
 *
 * @hide
 */
public interface IAccountChargeMsgListener {

    /**
     * 关联用户回调
     *
     * @param bduss 账户
     * @param uid   用户id
     */
    void onLinkAccountSucceed(String bduss, String uid);

    /**
     * 支付回调
     *
     * @param uuid          支付uuid
     * @param status        支付状态
     * @param errorCode     错误码
     * @param errorMsg      错误信息
     * @param orderId       订单id
     * @param sellerOrderId 子订单Id
     */
    void onBuyStatusUpdated(@NonNull String uuid, @NonNull String status, @NonNull String errorCode, @NonNull String errorMsg, @Nullable String orderId, @Nullable String sellerOrderId);


    /**
     * 充值回调
     *
     * @param uuid            充值uuid
     * @param requiredAmount  需要充值的金额
     * @param chargedAmount   实际充值金额
     * @param expireTimestamp 充值的过期时间
     * @param status          充值状态
     * @param errorCode       错误码
     * @param errorMsg        错误信息
     */
    void onChargeStatusUpdated(String uuid, AmountInfo requiredAmount, AmountInfo chargedAmount, long expireTimestamp,
                               String status, String errorCode, String errorMsg);


}
