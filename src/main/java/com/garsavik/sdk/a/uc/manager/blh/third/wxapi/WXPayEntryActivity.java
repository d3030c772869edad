/*
 * Takes all WeChat callback handling from WXCallBackActivity unchanged.
 */
package com.garsavik.sdk.a.uc.manager.blh.third.wxapi;

import com.garsavik.sdk.a.uc.manager.blh.third.activity.WXCallBackActivity;

public class WXPayEntryActivity extends WXCallBackActivity {
}
