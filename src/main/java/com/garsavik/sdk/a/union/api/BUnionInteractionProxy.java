package com.garsavik.sdk.a.union.api;

/**
 * 广告跳转代理，由接入方实现。第一个参数是广告来源(adSource)
 */
public interface BUnionInteractionProxy {

    /**
     * http://、https:// 类型跳转
     *
     * @return true 已处理
     */
    boolean proxyHttpUrl(String adSource, String url);

    /**
     * deeplink 类型跳转
     *
     * @return true 已打开，false 未打开(会改走落地页)
     */
    boolean proxyDeepLink(String adSource, String url);

    /**
     * 打开微信小程序
     *
     * @param userName 原始ID
     * @param type     0 正式版 1 测试版 2 体验版
     * @param path     小程序页面路径
     * @return true 已打开，false 未打开(会改走落地页)
     */
    boolean proxyWxMiniProgram(String adSource, String userName, int type, String path);

    /**
     * 替换链接中接入方的关键字
     */
    String proxyReplaceKeywords(String url);
}
