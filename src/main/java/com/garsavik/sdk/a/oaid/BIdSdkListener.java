package com.garsavik.sdk.a.oaid;

public interface BIdSdkListener {

    void onFailed(String message);

    /**
     * type tells which step delivered the OAID; BIdManager passes 2.
     */
    void onOaidSuccess(int type, String oaid);
}
