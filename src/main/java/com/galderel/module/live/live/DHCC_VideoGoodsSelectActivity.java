/*
 * Shows the goods picker as pages of DHCC_VideoGoodsSelectFragment under a title bar with a tab
 * strip. initView reads the USER_IS_SHOP_KEY extra and picks the pages from it. Shop users get a
 * type-3 "选择商品" page followed by the type-4 collected-goods page. Other users get only the
 * collected-goods page, and the tab strip is hidden. The chosen fragments and their titles go into
 * one pager adapter and then to the tab layout. Picking an item is handled by the list adapter,
 * which posts an event and closes this activity.
 */
package com.galderel.module.live.live;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.base.DHCC_BaseFragmentPagerAdapter;
import com.belrovio.widget.DHCC_ShipViewPager;
import com.belrovio.widget.DHCC_TitleBar;
import com.flyco.tablayout.DHCC_ScaleSlidingTabLayout;
import com.galderel.module.live.R;

import java.util.ArrayList;

/**
 * 描述:选择商品
 *
 */
public class DHCC_VideoGoodsSelectActivity extends DHCC_BaseActivity {
    public final static int REQUEST_CODE = 10;
    //本页面的Fragment集合
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public String[] titles;

    public DHCC_ScaleSlidingTabLayout tabLayout;
    public DHCC_TitleBar titleBar;

    public DHCC_ShipViewPager viewPager;
    public final static String USER_IS_SHOP_KEY = "user_is_shop";
    public DHCC_VideoGoodsSelectFragment selectFragment;
    public DHCC_VideoGoodsSelectFragment collectFragment;
    public boolean isShop;

    /**
     * This value is never read; the pager starts on its first page.
     */
    public int initialPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_video_goods_select;
    }

    @Override
    public void initView() {
        setStatusBarMode(4);
        titleBar = findViewById(com.belrovio.R.id.mytitlebar);
        viewPager = findViewById(R.id.live_main_viewPager);
        tabLayout = findViewById(R.id.live_main_tab_type);

        titleBar.setTitleWhiteTextStyle(true);
        titleBar.setTitle("商品选择");
        titleBar.setFinishActivity(this);
        // A missing extra reads as false, so callers that don't pass it get the collected-goods
        // page only.
        isShop= getIntent().getBooleanExtra(USER_IS_SHOP_KEY,false);
        // The type-4 collected-goods page exists for every user; the isShop branch decides only
        // whether it comes second.
        collectFragment=new DHCC_VideoGoodsSelectFragment(4);

        // The titles array must match the fragments list in length and order, because the pager
        // adapter and tab layout pair them by index.
        if(isShop){
            selectFragment=new DHCC_VideoGoodsSelectFragment(3);
            titles = new String[]{"选择商品", "收藏商品"};
            fragments.add(selectFragment);
            fragments.add(collectFragment);
            tabLayout.setVisibility(View.VISIBLE);
        }else{
            titles = new String[]{"收藏商品"};
            fragments.add(collectFragment);
            // With a single page a tab strip adds nothing, so it is hidden rather than shown with
            // one tab.
            tabLayout.setVisibility(View.GONE);
        }

        viewPager.setAdapter(new DHCC_BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Needs the adapter already set, since the tab layout binds to the pager's pages.
        tabLayout.setViewPager(viewPager, titles);

    }

    @Override
    public void initData() {
    }
}
