package com.baidu.duer.botsdk;

/**
 * 上传给 DuerOS 的 UI Context
 */
public class UiContextPayload {
}
