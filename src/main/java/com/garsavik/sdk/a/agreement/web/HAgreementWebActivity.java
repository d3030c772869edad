package com.garsavik.sdk.a.agreement.web;

/**
 * misound 渠道的协议网页：同一页面，清单里固定横屏
 */
public class HAgreementWebActivity extends AgreementWebActivity {
}
