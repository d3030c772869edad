package com.garsavik.sdk.a.oaid.core.msa;

import android.content.Context;

import com.garsavik.sdk.a.oaid.core.msa.core.MsaIdServiceImpl;

/**
 * Reads the OAID through the MSA device-id SDK.
 */
public interface MsaIdService {

    interface MsaIdCallback {
        void msaOaidSuccess(String oaid);

        void msaFailed(String message);
    }

    class Builder {
        /**
         * Starts the MSA SDK at once; the result arrives through the callback.
         */
        public static MsaIdService build(Context context, MsaIdCallback msaIdCallback) {
            return new MsaIdServiceImpl(context, msaIdCallback);
        }
    }
}
