/* Stand-in for SmartRefreshLayout 1.x (not served), under the member names the app calls: h loads more, i refreshes. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void h(RefreshLayout refreshLayout);

    void i(RefreshLayout refreshLayout);
}
