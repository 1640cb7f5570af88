/*
 * Shows one paged list of goods in a pull-to-refresh layout, fetched 10 items at a time. The type
 * field picks the source: 4 fetches collected goods, 3 fetches shop goods, and any other value
 * requests nothing. initView wires the views and starts page 1. Refresh and the empty-view reload
 * ask for page 1 again, while load-more asks for the current pageNum. Each response callback reads
 * the shared pageNum field to choose between replacing and appending rows, and to decide whether a
 * failure also clears the list or sets the empty view's error state. A page that returns items
 * advances pageNum by one.
 */
package com.galderel.module.live.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_BaseEmptyView;
import com.belrovio.widget.DHCC_EmptyView;
import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.galderel.module.live.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择商品页面
 *
 */
@SuppressLint("ValidFragment")
public class DHCC_VideoGoodsSelectFragment extends DHCC_BasePageFragment {
    /**
     * Sent as the page size in both the collected-goods and shop-goods requests.
     */
    private final static int PAGE_SIZE = 10;

    /**
     * Only 3 and 4 lead to a request in initDataList; any other value leaves the list on its
     * loading state.
     */
    public int type;
    public DHCC_EmptyView pageLoading;
    public RecyclerView recycler_commodity;
    public DHCC_ShipRefreshLayout refreshLayout;
    /**
     * Set to the page being requested when a request starts, and moved one further after a page
     * with items arrives, so it then names the next page that load-more will ask for.
     */
    private int pageNum = 1;
    public View go_back_top;
    /**
     * Handed to the adapter when it is built; rows change later through the adapter's setDataList
     * and addData.
     */
    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> dataList = new ArrayList<>();
    public DHCC_VideoGoodsSelectTypeAdapter myAdapter;

    @Override
    public void initData() {
    }

    @Override
    public void lazyInitData() {
    }

    public DHCC_VideoGoodsSelectFragment() {
    }

    /**
     * The type is also kept in the arguments, so a fragment the system recreates through the
     * no-argument constructor gets it back in initView.
     */
    public DHCC_VideoGoodsSelectFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_video_goods_select;
    }

    @Override
    public void initView(View view) {
        // If the fragment has no arguments, type keeps whatever the constructor set, which is 0
        // for the no-argument constructor, and nothing loads.
        if (getArguments() != null) type = getArguments().getInt("type");
        pageLoading = view.findViewById(com.belrovio.R.id.pageLoading);
        go_back_top =  view.findViewById(com.belrovio.R.id.go_back_top);
        recycler_commodity = view.findViewById(R.id.recycler_commodity);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more reuses pageNum, which a successful page has already advanced. Refresh always
        // restarts at page 1, which also makes the next response replace the rows.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initDataList(pageNum);
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initDataList(1);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myAdapter = new DHCC_VideoGoodsSelectTypeAdapter(mContext, dataList);
        recycler_commodity.setLayoutManager(layoutManager);
        recycler_commodity.setAdapter(myAdapter);

        //滑动监听
        recycler_commodity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top view appears once the first visible row index is above 1, that
                // is, from the third row down.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    go_back_top.setVisibility(View.VISIBLE);
                } else {
                    go_back_top.setVisibility(View.GONE);
                }
            }
        });

        pageLoading.setOnReloadListener(new DHCC_BaseEmptyView.OnReloadListener() {
            @Override
            public void reload() {
                initDataList(1);
            }
        });

        // Puts the empty view into its loading state before the first request, and success hides
        // it.
        showLoadingPage();

        recycler_commodity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Starts the first load right away, because initData and lazyInitData do nothing.
        initDataList(1);
    }


    /**
     * The field is set before the request is sent. The callbacks read the field, not this
     * parameter, so a newer call made before a response arrives changes how that response is
     * applied.
     */
    private void initDataList(int pageNum) {
        this.pageNum=pageNum;

        if(type==4){
            DHCC_NetManager.getInstance().getApiService().getCollectGoodsList(pageNum,PAGE_SIZE).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveGoodsTypeListEntity>(mContext){
                @Override
                public void success(DHCC_LiveGoodsTypeListEntity entity) {
                    super.success(entity);
                    // The views are checked before use because the response can arrive after the
                    // view is gone; the list update below is not guarded the same way.
                    if(refreshLayout!=null&&pageLoading!=null){
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(true);
                        hideLoadingPage();
                    }
                    List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> list=entity.getList();
                    // A null list is treated as empty, so it takes the no-data path.
                    if(list==null){
                        list=new ArrayList<>();
                    }
                    if (list.size() > 0) {
                        // Page 1 replaces the rows and later pages append. Example: pages 1 and 2
                        // succeed, so pageNum goes 1, 2, then 3, and the next load-more asks for
                        // page 3.
                        if(DHCC_VideoGoodsSelectFragment.this.pageNum==1){
                            myAdapter.setDataList(list);
                        }else{
                            myAdapter.addData(list);
                        }
                        DHCC_VideoGoodsSelectFragment.this.pageNum = DHCC_VideoGoodsSelectFragment.this.pageNum + 1;
                    }else{
                        // An empty page is routed to error with code 0 and the server's message,
                        // which ends load-more as failed.
                        error(0,entity.getRsp_msg());
                    }
                }
                @Override
                public void error(int errCode, String msg) {
                    super.error(errCode, msg);
                    if(refreshLayout!=null&&pageLoading!=null){
                        // Code 0 marks "no more data": load-more ends as failed, and page 1 is
                        // cleared and shows empty state 5007; other codes are request errors and
                        // end the refresh and the load-more.
                        if(errCode==0){
                            // pageNum still equals the page that was requested here, because only
                            // a page with items advances it.
                            if(DHCC_VideoGoodsSelectFragment.this.pageNum==1){
                                myAdapter.setDataList(new ArrayList<>());
                                pageLoading.setErrorCode(DHCC_BaseEmptyView.CODE_EMPTY,msg);
                            }
                            refreshLayout.finishLoadMore(false);
                        }else{
                            // A failed first page shows the request's own error code; a failed
                            // later page keeps the rows already shown.
                            if(DHCC_VideoGoodsSelectFragment.this.pageNum==1){
                                pageLoading.setErrorCode(errCode,msg);
                            }
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }
            });
        }else if(type==3){
            // Shop goods use the same paging and response handling as the collected list; the
            // first request argument is always an empty string.
            DHCC_NetManager.getInstance().getApiService().getShopGoodsList("",pageNum,PAGE_SIZE).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveGoodsTypeListEntity>(mContext){
                @Override
                public void success(DHCC_LiveGoodsTypeListEntity entity) {
                    super.success(entity);
                    if(refreshLayout!=null&&pageLoading!=null){
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(true);
                        hideLoadingPage();
                    }

                    List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> list=entity.getList();

                    if(list==null){
                        list=new ArrayList<>();
                    }

                    if (list.size() > 0) {
                        if(DHCC_VideoGoodsSelectFragment.this.pageNum==1){
                            myAdapter.setDataList(list);
                        }else{
                            myAdapter.addData(list);
                        }
                        DHCC_VideoGoodsSelectFragment.this.pageNum = DHCC_VideoGoodsSelectFragment.this.pageNum + 1;
                    }else{
                        // As with collected goods, an empty or null list counts as the end of the
                        // data (code 0).
                        error(0,entity.getRsp_msg());
                    }
                }

                @Override
                public void error(int errCode, String msg) {
                    super.error(errCode, msg);
                    if(refreshLayout!=null&&pageLoading!=null){
                        if(errCode==0){
                            if(DHCC_VideoGoodsSelectFragment.this.pageNum==1){
                                myAdapter.setDataList(new ArrayList<>());
                                pageLoading.setErrorCode(DHCC_BaseEmptyView.CODE_EMPTY,msg);
                            }
                            refreshLayout.finishLoadMore(false);
                        }else{
                            // Only a failure on page 1 replaces the list area with the error view.
                            if(DHCC_VideoGoodsSelectFragment.this.pageNum==1){
                                pageLoading.setErrorCode(errCode,msg);
                            }
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the whole empty view; it is called on every successful response, including the ones
     * that turn out to be empty.
     */
    private void hideLoadingPage() {
        pageLoading.setVisibility(View.GONE);
    }

    /**
     * Shows the empty view's loading indicator until hideLoadingPage or an error code replaces it.
     */
    private void showLoadingPage() {
        pageLoading.onLoading();
    }


}
