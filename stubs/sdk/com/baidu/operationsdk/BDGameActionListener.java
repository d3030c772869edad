// Stand-in for the Baidu cloud-phone game SDK's client action callback.
package com.baidu.operationsdk;

import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.Map;

public interface BDGameActionListener {
    void processAction(OperationAction operationAction, Map<String, String> map);
}
