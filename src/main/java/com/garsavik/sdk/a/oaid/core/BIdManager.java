/*
 * Process-wide holder of the OAID. On creation it loads the last stored value from SPCache so
 * getOaid can answer at once, then asks MsaIdService for a fresh value. If MSA reports failure, it
 * falls back to BlhIdService. A non-empty OAID from either source replaces the in-memory value, is
 * persisted and is passed to the listener. A BLH failure is reported to the listener through
 * onFailed.
 */
package com.garsavik.sdk.a.oaid.core;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.oaid.BIdSdkListener;
import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.util.OaidLog;
import com.garsavik.sdk.a.oaid.core.cache.SPCache;
import com.garsavik.sdk.a.oaid.core.msa.MsaIdService;

public class BIdManager implements MsaIdService.MsaIdCallback, BlhIdService.BlhIdCallback {
    private static volatile BIdManager bIdManager = null;
    private Context context = null;
    private BIdSdkListener bIdSdkListener = null;
    /**
     * volatile so that an OAID written by a service callback is visible to threads calling
     * getOaid. It stays empty until the cache or a service supplies a value.
     */
    private volatile String memoryOaid = "";

    private BIdManager(Context context, BIdSdkListener bIdSdkListener, boolean debugMode) {
        try {
            this.context = context.getApplicationContext();
            this.bIdSdkListener = bIdSdkListener;
            OaidLog.isDebug = debugMode;
            //从缓存中取出Oaid
            memoryOaid = SPCache.getOaidCache(this.context);
            MsaIdService.Builder.build(this.context, this);
        } catch (Exception e) {
            if (bIdSdkListener != null) {
                bIdSdkListener.onFailed("BIdManager init exception");
            }
        }
    }

    public static BIdManager getInstance(Context context, BIdSdkListener bIdSdkListener, boolean debugMode) {
        if (bIdManager == null) {
            synchronized (BIdManager.class) {
                if (bIdManager == null) {
                    // The arguments of the first call win, and later calls return this instance
                    // unchanged. If the constructor catches an exception, the instance is still
                    // stored with whatever state was set before the failure.
                    bIdManager = new BIdManager(context, bIdSdkListener, debugMode);
                }
            }
        }
        return bIdManager;
    }

    public String getOaid() {
        return memoryOaid;
    }

    @Override
    public void msaOaidSuccess(String oaid) {
        saveOaid(oaid);
    }

    @Override
    public void msaFailed(String message) {
        try {
            //MSA失败时改用BLH方式获取
            BlhIdService.Builder.build(context, BIdManager.this);
        } catch (Exception e) {
        }
    }

    @Override
    public void blhOaidSuccess(String AndroidId, String oaid) {
        saveOaid(oaid);
    }

    @Override
    public void blhFailed(String AndroidId, String message) {
        OaidLog.e("blh failed:" + AndroidId + ":" + message);
        if (bIdSdkListener != null) {
            bIdSdkListener.onFailed(message);
        }
    }

    private void saveOaid(String oaid) {
        try {
            // Empty results are ignored, so the cached or earlier value stays in memory and in
            // storage.
            if (TextUtils.isEmpty(oaid)) {
                return;
            }
            memoryOaid = oaid;
            //存储Oaid
            SPCache.saveOaidCache(this.context, oaid);
            if (bIdSdkListener != null) {
                //oaid 获取成功时候，通过bIdSdkListener 通知的二次处理
                bIdSdkListener.onOaidSuccess(2, oaid);
            }
        } catch (Exception e) {
        }
    }
}
