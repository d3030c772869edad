// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, served only from the closed JCenter): called
// when the user reaches the end of the content.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
