// Stand-in for the MSA (China Mobile Security Alliance) device-id SDK's IIdentifierListener; the real SDK is a vendor AAR that asks the device's id service.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
