/*
 * String names for each action a web page can ask the native side to perform, such as closing the
 * window, playing audio, recording or paying. The string value is the text that matters, not the
 * Java name. For example, GET_RUNTIME_ENV_INFO holds "getRuntimeInfo" and GO_DEEP_LINK holds
 * "goDeeplink" with a lowercase l.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl;

public class LqJsHandlerName {
    public static final String SYNC_USER_STAR = "syncUserStar";// 同步用户星星到原生
    public static final String UPDATE_APP_LOGIN_STATUS = "updateAppLoginStatus";// 更新app登录状态
    public static final String NEXT_UNIT = "nextUnit";// 单元通关
    public static final String STUDY_END_ITEM = "studyEndItem";// 学习结束
    public static final String NEXT_LEVEL = "nextLevel";
    public static final String GET_USER_INFO = "getUserInfo"; // 获取用户信息
    public static final String SHOW_PAY_GUIDE = "showPayGuide"; // 显示付费引导页
    public static final String OPEN_APP = "openApp"; // 打开其他app
    public static final String CLOSE_WINDOW = "closeWindow"; // 关闭窗口
    public static final String TONG_JI_EXTERNAL = "tongjiExternal";
    public static final String TONG_JI_UMENG = "tongjiUmeng"; // 友盟统计事件
    /**
     * A separate name from tongjiUmeng even though the two share a description, so the exact value
     * must be used.
     */
    public static final String TONG_JI_UMENG_V2 = "tongjiUmengV2"; // 友盟统计事件
    public static final String TONG_JI_TA = "tongjiTa";
    public static final String INVOKE_BLH_PAY = "invokeBlhPay"; // 调用支付
    public static final String INVOKE_BLH_CONTRACT = "invokeBlhContract";
    public static final String GET_RUNTIME_ENV_INFO = "getRuntimeInfo"; // 获取运行时环境信息
    public static final String GET_APP_INSTALL_STATUS = "getAppInstallStatus"; // 获取app的安装状态
    public static final String START_RECORD = "startRecord"; // 开始录制
    public static final String STOP_RECORD = "stopRecord"; // 停止录制
    public static final String PLAY_VOICE = "playVoice"; // 播放音频
    public static final String STOP_VOICE = "stopVoice"; // 停止播放音频
    public static final String CHECK_PERMISSION = "checkPermission"; // 检查权限
    public static final String SHARE_CUSTOM_MSG = "shareCustomMsg";
    public static final String GET_RIGHT_STATUS = "getRightStatus";
    public static final String HIDE_BACK_BTN = "hideBackBtn";  //隐藏返回按钮
    public static final String GO_DEEP_LINK = "goDeeplink"; // 跳转到deeplink
    public static final String HIDE_NATIVE_LOADING = "hideNativeLoading";  //隐藏页面进度条
}
