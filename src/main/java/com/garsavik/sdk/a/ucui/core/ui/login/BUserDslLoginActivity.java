/*
 * Extends RBStandardAuthActivity with its own layout and turns the user-info callback into an
 * activity result under RESULT_CODE. When the info carries a mobile number, it returns
 * CODE_SUCCESS with the uid, real name and phone, then finishes. A null result returns CODE_FAILED
 * and finishes. Info without a mobile only shows a toast and keeps the screen open. Every other
 * override calls its super method and then only logs, without setting a result.
 */
package com.garsavik.sdk.a.ucui.core.ui.login;

import android.content.Intent;
import android.util.Log;

import com.dralatro.personalsettingauth.RBStandardAuthActivity;
import com.dralatro.personalsettingauth.data.UserInfoResult;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.ucui.R;

/**
 * dsl第三方登录
 */
public class BUserDslLoginActivity extends RBStandardAuthActivity {

    /**
     * The tag holds the parent class's simple name, so these logs appear under that tag rather
     * than this class's name.
     */
    private static final String TAG = "RBStandardAuthActivity";
    //返回结果时使用的结果码
    public static final int RESULT_CODE = 0x8AC;

    /**
     * 授权成功返回码
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 授权失败返回码
     */
    public static final int CODE_FAILED = 1;


    @Override
    protected int getContentViewResId() {
        return R.layout.buser_activity_dsl_login;
    }


    /**
     * 获取用户信息成功的回调
     * <p>
     * 未授权手机号时提示用户授权，否则把用户信息返回给调用方
     */
    @Override
    public void onGetUserInfoSuccessed(UserInfoResult result, boolean tokenUseable) {
        // The parent's handler runs before any result is built here.
        super.onGetUserInfoSuccessed(result, tokenUseable);
        if (result != null) {
            // Logs only whether a mobile is present, not the number itself.
            Log.i(TAG, "onGetUserInfo : " + "\n" +
                    "phone authorized: " + (result.getMobile() != null));
        }

        Intent intent = new Intent();
        // A null result still returns RESULT_CODE as the result code; only the "code" extra
        // marks it as CODE_FAILED. Callers must check that extra rather than the result code.
        if (result==null){
            intent.putExtra("code", CODE_FAILED);
            intent.putExtra("msg", "授权登录失败");
            setResult(RESULT_CODE, intent);
            finish();
            return;
        }
        // An empty mobile string counts as authorized and only null triggers the toast; with no
        // setResult or finish, the activity stays open so the user can authorize and try again.
        if (result.getMobile()==null){
            BToast.makeTextShort(this, "未授权手机号，请授权后再次登录");
        }else {
            // Example of a success reply: code 0 and an empty msg, followed by dslId, userName and
            // phone taken from the result's uid, real name and mobile.
            intent.putExtra("code", CODE_SUCCESS);
            intent.putExtra("msg", "");
            intent.putExtra("dslId", result.getUid());
            intent.putExtra("userName", result.getRealname());
            intent.putExtra("phone", result.getMobile());
            setResult(RESULT_CODE, intent);
            finish();
        }

    }

    /**
     * 读书郎个人中心的版本号不支持授权功能的回调
     */
    @Override
    protected void onPersonalSettingNotAuthVersionCallBack() {
        super.onPersonalSettingNotAuthVersionCallBack();
        Log.i(TAG, "读书郎个人中心的版本号不支持授权功能的回调");
    }

    /**
     * 读书郎个人中心还没有登录的回调
     */
    @Override
    protected void onPersonalSettingNotLoginCallBack() {
        super.onPersonalSettingNotLoginCallBack();
        Log.i(TAG, "读书郎个人中心还没有登录的回调，切换到第三方登录的登录个人中心界面是自动完成，这里只是提供一下回调");
    }

    /**
     * 授权并返回信息的网络通信失败的回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public void onGetUserInfoNetFailed(int errorCode, String errorMsg) {
        // Like the other failure callbacks, this one sets no result and does not finish; whatever
        // happens next is left to the parent class.
        super.onGetUserInfoNetFailed(errorCode, errorMsg);
        Log.i(TAG, "读书郎个人中心授权并返回信息的网络通信失败的回调");
    }

    /**
     * 登录签名过期的回调
     */
    @Override
    public void onGetUserInfoTokenInvalid() {
        super.onGetUserInfoTokenInvalid();
        Log.i(TAG, "读书郎个人中心登录签名过期，需要重新登录个人中心");
    }

    /**
     * 需要重新登录的回调
     */
    @Override
    public void onGetUserInfoUserNull() {
        super.onGetUserInfoUserNull();
        Log.i(TAG, "读书郎个人中心登录签名过期，需要重新登录");
    }


    /**
     * 授权返回的服务器数据为空的回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public void onGetUserInfoDataError(int errorCode, String errorMsg) {
        super.onGetUserInfoDataError(errorCode, errorMsg);
        Log.i(TAG, "读书郎个人中心授权返回的服务器数据为空的回调");
    }

    /**
     * 用户登录账号或密码未输入的回调
     */
    @Override
    public void onUserLoginInfoEmpty() {
        super.onUserLoginInfoEmpty();
        Log.i(TAG, "读书郎个人中心登录账号或密码未输入的回调");
    }


    /**
     * 读书郎个人中心登录网络通信失败的回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public void onUserLoginNetFailed(int errorCode, String errorMsg) {
        super.onUserLoginNetFailed(errorCode, errorMsg);
        Log.i(TAG, "读书郎个人中心登录网络通信失败的回调");
    }

    /**
     * 读书郎个人中心登录返回的服务器数据为空的回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public void onUserLoginDataError(int errorCode, String errorMsg) {
        super.onUserLoginDataError(errorCode, errorMsg);
        Log.i(TAG, "读书郎个人中心登录返回的服务器数据为空的回调");
    }

    /**
     * 应用初始化appId与appSec为空的回调
     */
    @Override
    public void onAppAuthInfoEmpty() {
        // Logged only; the missing app id and secret are not reported to the caller.
        super.onAppAuthInfoEmpty();
        Log.i(TAG, "当前应用没有初始化appId与appSec");
    }

}
