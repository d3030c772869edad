/*
 * Starts Alipay payments in two ways. zfbPay runs payV2 on a new thread and returns to the UI
 * thread to report the outcome; it stores no state, so each call keeps its own callback.
 * aligeniePay stores its callback in a single slot and starts AliGenieCallBackActivity with the
 * data. That outcome comes back later through onResp, which reports once and then clears the slot.
 */
package com.garsavik.sdk.a.uc.manager.blh.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.manager.blh.component.api.callback.BZfbCallback;
import com.garsavik.sdk.a.uc.manager.blh.third.activity.AliGenieCallBackActivity;
import com.garsavik.sdk.a.uc.manager.blh.third.data.AliPayResult;

import java.util.Map;

public class ZfbService {
    private static ZfbService zfbService;

    //支付宝的返回回调
    private BZfbCallback callback;
    //支付宝的上下文
    private Context context;
    //是否初始化
    private boolean initializated;

    /**
     * Only the first call's context is used, and later calls ignore their argument.
     */
    public static ZfbService getInstance(Context context) {
        if (zfbService == null) {
            synchronized (WxService.class) {
                if (zfbService == null) {
                    zfbService = new ZfbService(context);
                }
            }
        }
        return zfbService;
    }

    public ZfbService(Context context) {
        // Keeps only the application context; no SDK setup happens at construction.
        this.context = context.getApplicationContext();
    }

    /**
     * 支付宝支付
     *
     * @param activity 上下文，用于拉起支付和回到主线程
     * @param extra    服务器返回的结果
     * @param callback 结果回调
     */
    public void zfbPay(Activity activity, String extra, BZfbCallback callback) {
        // The callback is neither null-checked nor stored, so a null callback fails only when the
        // result arrives on the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow finishes, which is why this runs off the UI
                // thread.
                Map<String, String> result = alipay.payV2(extra, true);
                // If the activity is null, the result is dropped and the callback is never
                // invoked.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AliPayResult aliPayResult = new AliPayResult(result);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String resultStatus = aliPayResult.getResultStatus();
                        // Only result status "9000" counts as success. Any other status, including
                        // a missing one, is reported as a failure with code -1002.
                        if ("9000"
                                .equals(resultStatus)) {
                            callback.onZfbRespSuccess("ALIPAY_APP");
                        } else {
                            callback.onZfbRespFailed("ALIPAY_APP", new BUcError(-1002L, "\u652f\u4ed8\u5931\u8d25"), null);
                        }
                    }
                });
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 阿里精灵的语音智能使用的
     *
     * @param activity 启动阿里精灵的activity结果
     * @param data     跳转支付宝收银台前来的参数
     * @param callback 支付的回调
     */
    public void aligeniePay(Activity activity, String data, BZfbCallback callback) {
        // A null callback returns without starting the activity.
        if (callback == null) {
            return;
        }
        // This replaces any earlier pending callback, so only the latest request's outcome is
        // delivered.
        this.callback = callback;
        Intent intent = new Intent(activity, AliGenieCallBackActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    /**
     * 智能语音触发支付宝支付的回掉
     *
     * @param isSuccess 是否支付成功
     * @param error     失败时的错误
     */
    public void onResp(boolean isSuccess, BUcError error) {
        // If nothing is pending, the call is ignored, so a duplicate result after the slot was
        // cleared has no effect.
        if (callback == null) {
            return;
        }
        // Exactly one of this branch and the next runs for a given isSuccess value.
        if (!isSuccess) {
            //支付失败的回调
            callback.onZfbRespFailed("ALIGENIE_PAY", error, null);
        }
        if (isSuccess) {
            //支付成功的回调
            callback.onZfbRespSuccess("ALIGENIE_PAY");
        }
        // The slot is cleared after a single report.
        callback = null;
    }
}
