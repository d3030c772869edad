/*
 * Carries one public type string, set at construction and reassignable directly.
 */
package com.garsavik.sdk.a.ucui.core.ui.web;

public class BUserUpdateEventMessage {

    public BUserUpdateEventMessage(String type) {
        this.type = type;
    }

    public String type;

}
