// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served for the support
// library): the load-more states the stand-in passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Loading, LoadFinish
}
