/*
 * Drives the login screen in three steps. detecLoginEnv checks the environment and authorization,
 * getNoahUserInfoAndShow displays the local user, and authoredLogin fetches the third-party id and
 * returns the completed user to the view. appId, stored by detecLoginEnv, and noahUserInfo, filled
 * by getNoahUserInfoAndShow, are both read by authoredLogin, so the steps are expected in that
 * order. The view is cast to Context throughout, so it must also be a Context, and model callbacks
 * reach it on background threads.
 */
package com.dortevio.ta_yxp_ac_sdk.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dortevio.callback.ICommonCallBack;
import com.dortevio.entity.GetThirdIdEntity;
import com.dortevio.entity.NoahUserInfo;
import com.dortevio.safeutil.AesUtil;
import com.dortevio.safeutil.Base64Util;
import com.dortevio.ta_yxp_ac_sdk.TALoginContract;
import com.dortevio.util.PackageUtil;
import com.dortevio.util.StringUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

/**
 * Description: Presenter层实现
 */
public class TALoginPresenter implements TALoginContract.ITALoginPresenter<TALoginContract.ITALoginView> {
    /**
     * A weak reference does not keep the view reachable while a request is pending; callbacks
     * check it and stop once it has been cleared.
     */
    private WeakReference<TALoginContract.ITALoginView> viewRef;
    private TALoginContract.ITALoginModel taLoginModel;
    /**
     * Filled by getNoahUserInfoAndShow and later updated in place with thirdId and phone by
     * authoredLogin.
     */
    private NoahUserInfo noahUserInfo;
    private String appId;

    public TALoginPresenter(TALoginContract.ITALoginView taLoginView) {
        viewRef = new WeakReference<>(taLoginView);
        init();
    }

    private void init() {
        taLoginModel = new TALoginModel();
    }

    /**
     * 1.是否有用户中心
     * 2.appId是否正确
     * 3.appId和securityKey判断是否授权
     *
     */
    @Override
    public void detecLoginEnv(String appId,String securityKey) {
        // Checks run in order: local user center, numeric appId, non-empty appId and securityKey,
        // and only then the network authorization call. Each failure shows its own error key.
        if (null == viewRef.get()) {
            return;
        }
        this.appId = appId;
        viewRef.get().showLoadingAnim("验证登录环境中");

        //是否有用户中心
        if (!taLoginModel.hasUserCenter((Context) viewRef.get())){
            viewRef.get().showError("no_usercenter");
            return;
        }

        if (!StringUtil.isNumeric(appId)) {
            viewRef.get().hideLoadingAnim();
            viewRef.get().showError("应用注册信息错误");
            return;
        }

        //appId和加密串不为空
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(securityKey)) {
            viewRef.get().hideLoadingAnim();
            viewRef.get().showError("param_err");
        } else {
            //联网判断授权
            taLoginModel.judgeAuthorization(appId, securityKey, new ICommonCallBack<Boolean, String>() {
                @Override
                public void onSuccess(Boolean authorized, String message) {
                    if (null == viewRef.get()) {
                        return;
                    }
                    viewRef.get().hideLoadingAnim();
                    if (authorized) {
                        // Once authorized, flow continues straight to loading and showing the
                        // local user.
                        getNoahUserInfoAndShow();
                    } else {
                        viewRef.get().showError("not_authorized");
                    }
                }

                @Override
                public void onFail(String message) {
                    TALoginContract.ITALoginView view = viewRef.get();
                    if (view == null) {
                        return;
                    }
                    view.hideLoadingAnim();
                    view.showError(message);
                }
            });
        }
    }

    /**
     * 获取用户信息并展示
     */
    @Override
    public void getNoahUserInfoAndShow() {
        noahUserInfo = taLoginModel.getNoahUserInfo((Context) viewRef.get());
        //用户未登录
        if (noahUserInfo == null || TextUtils.isEmpty(TAData.getCurrentUserId()) || noahUserInfo.getType() == -1) {
            viewRef.get().showError("not_login");
            return;
        }
        if (noahUserInfo.getType() == 0) {
            //类型为0时提示需要登录
            viewRef.get().showNeedLoginDialog();
        } else {
            //展示用户信息
            viewRef.get().showTAIcon(PackageUtil.getAppIcon((Context) viewRef.get()));
            viewRef.get().showYXPUser(noahUserInfo);
        }
    }

    /**
     * 授权登录
     * 获取第三方用户Id
     */
    @Override
    public void authoredLogin() {
        if (null == viewRef.get()) {
            return;
        }
        viewRef.get().showLoadingAnim("授权登录中");

        // Uses the appId stored by detecLoginEnv together with the current user id.
        taLoginModel.getThirdId(appId,TAData.getCurrentUserId(), new ICommonCallBack<GetThirdIdEntity, String>() {
            @Override
            public void onSuccess(GetThirdIdEntity getThirdIdEntity, String message) {
                if (null == viewRef.get()) {
                    return;
                }
                if (getThirdIdEntity == null) {
                    viewRef.get().hideLoadingAnim();
                    viewRef.get().authorizationFinished(null,"授权失败");
                    return;
                }
                String id = getThirdIdEntity.getData().getId();
                String phone = getThirdIdEntity.getData().getPhone();
                String decodeId = "";
                try {
                    // The id is Base64-decoded, AES-decoded, read as UTF-8 and trimmed, in the
                    // same way the model decodes user ids.
                    decodeId = new String(AesUtil.decode(Base64Util.base64Decode(id)), Charset.forName("UTF-8"));
                    decodeId = decodeId.trim();
                } catch (IOException e) {
                    viewRef.get().hideLoadingAnim();
                    viewRef.get().authorizationFinished(null,"授权失败");
                    return;
                }
                viewRef.get().hideLoadingAnim();
                // An empty phone ends with a toast only; authorizationFinished is not called, so
                // the view receives no result on that path.
                if (TextUtils.isEmpty(phone)) {
                    viewRef.get().showToastPhoneIsNull();
                } else {
                    noahUserInfo.setThirdId(decodeId);
                    noahUserInfo.setPhone(phone);
                    viewRef.get().authorizationFinished(noahUserInfo,message);
                }
            }
            @Override
            public void onFail(String message) {
                if (null == viewRef.get()) {
                    return;
                }
                viewRef.get().hideLoadingAnim();
                viewRef.get().authorizationFinished(null,message);
            }
        });
    }
}
