/*
 * Stand-in for SmartRefreshLayout 1.x (not served): a FrameLayout holding the content with the
 * default header above and footer below it. autoLoadMore calls the listener while enabled;
 * finishLoadMore ends the state. No drag gestures or animation.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private static DefaultRefreshInitializer initializer;

    protected RefreshHeader refreshHeader;
    protected RefreshFooter refreshFooter;
    protected OnRefreshLoadMoreListener listener;
    protected boolean enableLoadMore = true;
    protected boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (headerCreator != null) {
            refreshHeader = headerCreator.createRefreshHeader(context, this);
        }
        if (footerCreator != null) {
            refreshFooter = footerCreator.createRefreshFooter(context, this);
        }
        if (initializer != null) {
            initializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer init) {
        initializer = init;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener l) {
        listener = l;
    }

    /**
     * Calls the listener at once, with no footer animation, unlike the library, which first
     * animates the footer open.
     */
    @Override
    public boolean autoLoadMore() {
        if (loading || !enableLoadMore || listener == null) {
            return false;
        }
        loading = true;
        listener.onLoadMore(this);
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        return this;
    }

    /**
     * The flag is ignored in this stub, unlike the library, where it starts a load more once the
     * content is scrolled to its end.
     */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    /**
     * Only the first colour is used, as the header's background, unlike the library, which passes
     * the colours to both header and footer.
     */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        if (refreshHeader instanceof View && colorIds.length > 0) {
            ((View) refreshHeader).setBackgroundColor(getResources().getColor(colorIds[0], null));
        }
        return this;
    }
}
