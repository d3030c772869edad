/*
 * Holds one public, mutable type string, set at construction.
 */
package com.garsavik.sdk.a.ucui.core.ui.bean;

public class BUserAddressUpdateMessage {
    public String type;

    public BUserAddressUpdateMessage(String type) {
        this.type = type;
    }
}
