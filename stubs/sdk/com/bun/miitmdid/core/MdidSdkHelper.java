// Stand-in for the MSA (China Mobile Security Alliance) device-id SDK's MdidSdkHelper; the real SDK is a vendor AAR that asks the device's id service, which does not exist here.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Answers at once: the listener gets a supplier whose OAID is a random id made once per process,
 * and InitSdk returns the SDK's "result delivered" code.
 */
public class MdidSdkHelper {

    /**
     * The real SDK's code for "initialised, result given to the listener".
     */
    private static final int INIT_INFO_RESULT_OK = 1008610;
    private static final String OAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return OAID;
            }
        });
        return INIT_INFO_RESULT_OK;
    }
}
