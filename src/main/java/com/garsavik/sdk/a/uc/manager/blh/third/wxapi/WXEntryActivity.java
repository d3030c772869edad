package com.garsavik.sdk.a.uc.manager.blh.third.wxapi;

import com.garsavik.sdk.a.uc.manager.blh.third.activity.WXCallBackActivity;

/**
 * 微信登录回调页面
 */
public class WXEntryActivity extends WXCallBackActivity {
}
