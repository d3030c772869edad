// Stand-in for SmartRefreshLayout 1.x's kernel handed to headers and footers (com.scwang.smartrefresh.layout.api.RefreshKernel).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
