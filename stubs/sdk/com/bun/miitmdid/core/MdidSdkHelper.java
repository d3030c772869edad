// Stand-in for the MSA (China Mobile Security Alliance) device-id SDK's MdidSdkHelper; the real SDK is a vendor AAR that asks the device's id service, which does not exist here.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Answers at once: the listener gets a supplier whose OAID is a random id made once per process,
 * and InitSdk returns 0, a code outside the failures MsaIdServiceImpl handles.
 */
public class MdidSdkHelper {

    private static final String OAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return OAID;
            }
        });
        return 0;
    }
}
