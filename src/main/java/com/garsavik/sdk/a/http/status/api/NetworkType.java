/*
 * Connection kinds reported on network change; DISABLE marks no available network.
 */
package com.garsavik.sdk.a.http.status.api;

public enum NetworkType {
    AUTO,
    WIFI,
    CMNET,
    CMWAP,
    DISABLE;
}
