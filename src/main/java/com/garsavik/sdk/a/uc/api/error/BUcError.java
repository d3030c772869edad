/*
 * Pairs a numeric error code with a user-facing Chinese message, and offers one static factory per
 * known error. Codes are negative and grouped by range: -1001 and -1002 for general errors, -20001
 * for phone format, and -30001 to -30007 shared by WeChat and payment failures. Fields are set
 * only in the constructor and have no setters, so an instance does not change after creation.
 */
package com.garsavik.sdk.a.uc.api.error;

public class BUcError {

    /**
     * 通用错误
     */
    public static final long PARAMS_ERROR = -1001;
    public static final long SERVER_ERROR = -1002;

    /**
     * 手机登录的错误码
     */
    public static final long PHONE_FORMAT_ERROR = -20001;


    /**
     * 微信登录的错误码
     */
    // 需要绑定手机号
    public static final long WX_LOGIN_NEED_BIND_PHONE = -30001;
    // 未安装微信或微信不是最新版本
    public static final long WX_NO_INSTALLED_OR_SUPPORTED = -30002;
    // 用户取消微信授权
    public static final long WX_USER_CANCEL = -30003;
    // 微信授权失败
    public static final long WX_AUTH_FAILED = -30004;
    // 微信绑定失败
    public static final long WX_BIND_FAILED = -30005;


    /**
     * 支付错误码
     */
    // 用户取消支付
    public static final long PAY_USER_CANCEL = -30006;
    // 查询订单超时
    public static final long PAY_ORDER_CHECK_TIMEOUT = -30007;


    /**
     * Not checked against the constants above; the public constructor accepts any long.
     */
    private long errorCode;
    private String errorMsg;

    public BUcError(long errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        // Output is labeled BUcErrorCode, not the class name, and a null message prints as null
        // inside the quotes.
        return "BUcErrorCode{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

    /**
     * Each factory call builds a new instance, so compare errors by getErrorCode rather than by
     * reference.
     */
    public static BUcError createParamsError(){
        return new BUcError(PARAMS_ERROR, "参数错误");
    }

    public static BUcError createServerError(){
        return new BUcError(SERVER_ERROR, "非常抱歉,小星星开小差了，请稍后再试");
    }

    public static BUcError createPhoneFormatError(){
        return new BUcError(PHONE_FORMAT_ERROR, "请输入一个正确的手机号");
    }

    public static BUcError createNeedBindPhoneError(){
        return new BUcError(WX_LOGIN_NEED_BIND_PHONE, "绑定手机号");
    }

    public static BUcError createWxAppInstalledAndSupportedError(){
        return new BUcError(WX_NO_INSTALLED_OR_SUPPORTED, "未安装微信或者微信不是最新版本");
    }

    public static BUcError createWxUserCancelError(){
        return new BUcError(WX_USER_CANCEL, "取消微信授权");
    }

    public static BUcError createWxAuthFailedError(){
        return new BUcError(WX_AUTH_FAILED, "微信授权失败，请重新登录");
    }

    public static BUcError createWxBindFailedError(){
        return new BUcError(WX_BIND_FAILED, "微信绑定失败");
    }

    /**
     * Payment codes continue the -300xx sequence after the WeChat codes, so only -30001 to -30005
     * are WeChat errors.
     */
    public static BUcError createPayUserCancelError(){
        return new BUcError(PAY_USER_CANCEL, "取消支付");
    }

    public static BUcError createPayOrderTimeoutError(){
        return new BUcError(PAY_ORDER_CHECK_TIMEOUT, "查询订单超时，请重启app查看支付状态");
    }

}
