// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served for the support
// library): handed to a footer when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
