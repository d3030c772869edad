/*
 * Declares two entry points, user center and login, each taking its own config object and a
 * listener; BUcUiManager declares the same two methods.
 */
package com.garsavik.sdk.a.ucui.api.component;

import com.garsavik.sdk.a.ucui.api.config.BUcUiCenterConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserCenterListener;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;

public interface BUiComponent {

    void openUCenter(BUcUiCenterConfig config, BUserCenterListener listener);

    void openLogin(BUcUiLoginConfig loginConfig, BUserLoginListener loginListener);
}
