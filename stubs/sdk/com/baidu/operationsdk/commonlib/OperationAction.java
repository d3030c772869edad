// Stand-in for the Baidu cloud-phone game SDK's action kinds.
package com.baidu.operationsdk.commonlib;

public enum OperationAction {
    CUSTOM_DATA
}
