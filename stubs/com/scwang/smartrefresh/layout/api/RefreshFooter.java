/* Stand-in for SmartRefreshLayout 1.x (not served): a footer is a view shown below the content. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
