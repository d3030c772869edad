/*
 * Result of QR code creation; success passes the whole BTopicInfoBean, whereas BCheckTopicListener
 * passes only its nested BTopicBean, and failure passes a BUcError and a map.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BTopicInfoBean;

import java.util.Map;

public interface BWeChatQrCreateListener {

    void onQrCreateSuccess(BTopicInfoBean topicInfoBean);

    void onQrCreateFail(BUcError error, Map<String, Object> map);

}
