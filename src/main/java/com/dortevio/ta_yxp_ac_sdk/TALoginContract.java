/*
 * Groups the three roles of the login screen. The view shows loading, the app icon, the current
 * user and errors. The presenter drives environment detection and login. The model does the
 * checks, returning local lookups directly and network results through ICommonCallBack.
 */
package com.dortevio.ta_yxp_ac_sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dortevio.callback.ICommonCallBack;
import com.dortevio.entity.GetThirdIdEntity;
import com.dortevio.entity.NoahUserInfo;

/**
 * Description: 优学派授权登录的 View / Presenter / Model 约定
 */
public interface TALoginContract {

    interface ITALoginView<P> {
        void showLoadingAnim(String msg);

        void hideLoadingAnim();

        void showTAIcon(Drawable drawable);

        void showYXPUser(NoahUserInfo userInfo);

        /**
         * Carries the resulting user together with an error text.
         */
        void authorizationFinished(NoahUserInfo userInfo, String err);

        void showToastPhoneIsNull();

        void showError(String err);

        void showNeedLoginDialog();
    }

    interface ITALoginPresenter<V> {
        void detecLoginEnv(String appId, String securityKey);

        void getNoahUserInfoAndShow();

        void authoredLogin();
    }

    interface ITALoginModel {
        void judgeAuthorization(String appId, String securityKey, ICommonCallBack<Boolean, String> back);

        boolean hasUserCenter(Context context);

        NoahUserInfo getNoahUserInfo(Context context);

        void getThirdId(String appId, String userId, ICommonCallBack<GetThirdIdEntity, String> back);

        /**
         * Resolves the current user from an appId and a third-party id, reporting asynchronously.
         */
        void getCurNoahUserInfo(Context context, String appId, String thirdId, ICommonCallBack<NoahUserInfo, String> back);
    }
}
