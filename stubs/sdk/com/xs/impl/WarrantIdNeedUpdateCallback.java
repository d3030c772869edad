// Stand-in for the SingSound evaluation SDK's licence refresh callback (com.xs.impl.WarrantIdNeedUpdateCallback).
package com.xs.impl;

public interface WarrantIdNeedUpdateCallback {
    void onWarrantIdNeedUpdate();
}
