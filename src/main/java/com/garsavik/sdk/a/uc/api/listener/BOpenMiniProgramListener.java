/*
 * Single callback invoked with a text message when a mini program exits.
 */
package com.garsavik.sdk.a.uc.api.listener;

public interface BOpenMiniProgramListener {

    void onMiniPorgramExit(String extraMsg);
}
