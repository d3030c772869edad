/*
 * Reports a topic check result; both callbacks echo the topicId so the listener can match each
 * result to its request.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BTopicInfoBean;

public interface BCheckTopicListener {

    void onTopicSuccess(String topicId, BTopicInfoBean.BTopicBean topicBean);

    void onTopicFailed(String topicId, BUcError error);

}
