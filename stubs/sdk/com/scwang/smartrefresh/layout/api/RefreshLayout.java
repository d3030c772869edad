// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served for the support
// library): the layout as its footer and listener see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
