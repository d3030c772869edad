/*
 * Receives the user with a map; AbstractUcManager keeps one as its globalUserUpdateListener.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.data.BUcUser;

import java.util.Map;

public interface BUserUpdateListener {

    void onUserUpdate(BUcUser ucUser, Map<String, Object> initMap);

}
