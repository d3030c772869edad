package com.garsavik.sdk.a.oaid.core.blh;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Fallback id source used when MSA fails: it reads the Android ID and hands it on as the id.
 */
public interface BlhIdService {

    interface BlhIdCallback {
        void blhOaidSuccess(String androidId, String oaid);

        void blhFailed(String androidId, String message);
    }

    class Builder {
        /**
         * Answers through the callback before returning.
         */
        public static void build(Context context, BlhIdCallback blhIdCallback) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                blhIdCallback.blhFailed("", "android id is empty");
            } else {
                blhIdCallback.blhOaidSuccess(androidId, androidId);
            }
        }
    }
}
