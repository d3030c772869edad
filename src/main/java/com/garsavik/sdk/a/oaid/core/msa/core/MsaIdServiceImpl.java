/*
 * Requests the OAID from the MSA SDK, registering itself as the listener that receives the result.
 * It turns the outcome into MsaIdCallback calls: success with a non-empty OAID, or failure with a
 * reason string.
 */
package com.garsavik.sdk.a.oaid.core.msa.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.garsavik.sdk.a.oaid.core.msa.MsaIdService;

public class MsaIdServiceImpl implements MsaIdService, IIdentifierListener {
    private MsaIdCallback msaIdCallback;
    /**
     * Guards callbackFailed so that failure is reported at most once per instance, even if both
     * the init return code and OnSupport signal a problem. The caller starts its fallback on each
     * failure it receives.
     */
    private boolean isCallbackFailed = false;

    public MsaIdServiceImpl(Context context, MsaIdCallback msaIdCallback) {
        this.msaIdCallback = msaIdCallback;
        isCallbackFailed = false;
        // 初始化MSA SDK，以下返回码直接回调失败
        int errorCode = MdidSdkHelper.InitSdk(context, true, this);
        switch (errorCode) {
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008615:
                callbackFailed(String.valueOf(errorCode));
                break;
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // isSupport is not consulted here. Only the supplier and its OAID decide success.
        if (_supplier == null) {
            callbackFailed("idsupplier is null");
            return;
        }
        String oaid = _supplier.getOAID();
        if (TextUtils.isEmpty(oaid)) {
            callbackFailed("oaid is null");
            return;
        }
        if (msaIdCallback != null) {
            msaIdCallback.msaOaidSuccess(oaid);
        }
    }

    private void callbackFailed(String msg) {
        if (msaIdCallback != null && !isCallbackFailed) {
            isCallbackFailed = true;
            msaIdCallback.msaFailed(msg);
        }
    }
}
