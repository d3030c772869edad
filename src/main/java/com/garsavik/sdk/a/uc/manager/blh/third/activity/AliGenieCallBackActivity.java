/*
 * Relays a payment to another app through a deep link and reports the outcome to the shared
 * ZfbService instance. onCreate reads the pay data from the launching intent's "data" extra and,
 * when it is present, starts the deep-link activity for a result under request code 10002.
 * onActivityResult then turns the returned extras into one ZfbService.onResp call and closes this
 * screen. A missing intent, empty data or a failed launch is reported as a failure at once, and
 * the activity finishes without waiting for a result.
 */
package com.garsavik.sdk.a.uc.manager.blh.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;
import com.garsavik.sdk.a.uc.manager.blh.third.ZfbService;

public class AliGenieCallBackActivity extends Activity {

    private static final String TAG = "AliGenieCallBackActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        if (intent == null) { //解析数据异常，这个应该不存在
            ZfbService.getInstance(this).onResp(false, BUcError.createServerError());
            finish();
            return;
        }

        String data = intent.getStringExtra("data"); //获取小精灵返回的pay_data参数
        if (!TextUtils.isEmpty(data)) {
            aligenieUrlPay(data); //进行支付,使用deeplink调起小精灵
        } else {
            ZfbService.getInstance(this).onResp(false, BUcError.createServerError());
            finish();
        }
    }

    /**
     * 通过deeplink调起小精灵App进行支付
     *
     * @param payData 支付参数
     */
    private void aligenieUrlPay(String payData) {
        try {
            Uri uri = Uri.parse("genie://com.alibaba.ailabs.genie.commonpay/qrcode");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("data", payData); //通过deeplink的data字段传递支付参数
            // The request code 10002 must match the check in onActivityResult, or the result would
            // be ignored.
            startActivityForResult(intent, 10002);
        } catch (Exception e) {
            ZfbService.getInstance(this).onResp(false, new BUcError(-1001L, "当前运行环境不支持此支付"));
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is forwarded. Other results are reported as a failure.
        if (requestCode == 10002 && resultCode == RESULT_OK && data != null) {
            // Missing extras fall back to false, -1 and null.
            boolean isPaySuccess = data.getBooleanExtra("isPaySuccess", false);
            String paySuccessData = data.getStringExtra("paySuccessData");
            int payErrorCode = data.getIntExtra("payErrorCode", -1);
            String payErrorMsg = data.getStringExtra("payErrorMsg");
            BUcLog.e("qrcode, isPaySuccess=" + isPaySuccess + ";paySuccessDataJson=" + paySuccessData + ";payErrorCode=" + payErrorCode + ";payErrorMsg=" + payErrorMsg);
            // The error object is built from the returned code and message on success too; with no
            // code returned it carries -1.
            ZfbService.getInstance(this).onResp(isPaySuccess,new BUcError(payErrorCode,payErrorMsg));
            finish();
        } else if (requestCode == 10002) {
            ZfbService.getInstance(this).onResp(false, BUcError.createServerError());
            finish();
        }
    }
}
