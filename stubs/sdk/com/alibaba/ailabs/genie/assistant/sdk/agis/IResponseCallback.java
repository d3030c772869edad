// Stand-in for the AliGenie assistant SDK (see UserInfoManager): the answer to a request.
package com.alibaba.ailabs.genie.assistant.sdk.agis;

public interface IResponseCallback {
    void onResponseCallback(int requestType, int responseCode, String response);
}
