/* Stand-in for SmartRefreshLayout 1.x (not served): a header is a view shown above the content. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
