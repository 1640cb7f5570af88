/* Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout's calls that the app makes. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setReboundDuration(int duration);

    RefreshLayout setFooterHeight(float dp);

    boolean autoLoadMore();

    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setDisableContentWhenLoading(boolean disable);

    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore(boolean success);
}
