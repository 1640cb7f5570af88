/*
 * Shows flash-sale sessions as tabs over a view pager and is reachable through the router path on
 * the class. getSecKillData loads the session list once. initTab builds one two-line tab and one
 * fragment per session and selects the session flagged active. When the list comes back empty or
 * null, or the request fails, initTopBg instead shows a header image sized from the screen width.
 */
package com.drasavio.ui.customShop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.base.DHCC_BaseFragmentPagerAdapter;
import com.belrovio.entity.DHCC_CSActSettingEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_ShipViewPager;
import com.belrovio.widget.DHCC_TitleBar;
import com.drasavio.R;
import com.drasavio.entity.customShop.DHCC_SecKillEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.customShop.fragment.DHCC_CSSecKillFragment;
import com.didi.drouter.annotation.Router;
import com.flyco.tablayout.DHCC_TwoLineEntity;
import com.flyco.tablayout.DHCC_TwoLineSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时秒杀
 */
@Router(path = "/android/CustomShopSecKillPage")
public class DHCC_CSSecKillActivity extends DHCC_BaseActivity {

    public DHCC_TitleBar mytitlebar;
    public DHCC_TwoLineSlidingTabLayout tablayout;
    public DHCC_ShipViewPager viewPager;
    public ImageView ivTopBg;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_c_s_sec_kill;
    }

    @Override
    public void initData() {
        getSecKillData();
    }

    @Override
    public void initView() {

        int statusBarMode = 4;
        setStatusBarMode(statusBarMode);

        mytitlebar = findViewById(R.id.mytitlebar);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        ivTopBg = findViewById(R.id.iv_top_bg);

        mytitlebar.setFinishActivity(this);
        mytitlebar.setTitleWhiteTextStyle(true);
        mytitlebar.setTitle("限时秒杀");

    }

    /**
     * Requests the session list with fixed arguments ("", 1, 1); the header background is the
     * fallback for both an empty result and an error.
     */
    public final void getSecKillData() {
        DHCC_NetManager.getInstance().getApiService(DHCC_NetApi.class)
                .getSecKillList("", 1, 1)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_SecKillEntity>(mContext) {
                    @Override
                    public void success(DHCC_SecKillEntity entity) {
                        super.success(entity);
                        List<DHCC_SecKillEntity.NavlistBean> navList = entity.getNavlist();
                        // The raw list is passed through as is, because initTab turns null into an
                        // empty list itself.
                        initTab(entity.getNavlist());
                        if(navList == null || navList.isEmpty()) {
                            //没有秒杀tab时 显示背景
                            //初始化秒杀列表头部布局
                            initTopBg();
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        super.error(code, msg);
                        //初始化秒杀列表头部布局
                        initTopBg();
                    }
                });

    }

    /**
     * Titles, tabs and fragments are filled at the same index, so tab i always opens page i; an
     * empty list returns before the pager or tab layout is touched.
     */
    public final void initTab(List<DHCC_SecKillEntity.NavlistBean> beans) {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        List<DHCC_SecKillEntity.NavlistBean> navList = beans;
        if (navList == null) {
            navList = new ArrayList<>();
        }
        String[] mTitles = new String[navList.size()];

        if (navList.size() == 0) {
            return;
        }
        DHCC_TwoLineEntity[] tabs = new DHCC_TwoLineEntity[navList.size()];
        for (int i = 0; i < navList.size(); i++) {
            DHCC_SecKillEntity.NavlistBean bean = navList.get(i);
            mTitles[i] = bean.getHour();
            tabs[i] = new DHCC_TwoLineEntity(bean.getHour(), bean.getStart_desc());
            // Each page receives only its session key.
            fragmentList.add(DHCC_CSSecKillFragment.newInstance(bean.getKey()));
        }

        // Clears the pager's existing child views before the new adapter is set.
        viewPager.removeAllViewsInLayout();
        viewPager.setAdapter(new DHCC_BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles));
        tablayout.setViewPager(viewPager, tabs);

        tablayout.setmTextSelectBold(true);
        tablayout.setUnSelectTextsize(20f, 18f);

        //设置当前选中内容的下标
        for (int i = 0; i < navList.size(); i++) {
            DHCC_SecKillEntity.NavlistBean bean = navList.get(i);
            // The loop does not stop at the first match, so if several sessions have active set to
            // 1, the last one ends up selected.
            if (bean.getActive() == 1) {
                tablayout.setCurrentTab(i);
            }
        }
    }

    /**
     * Returns when the layout has no such view. Otherwise it shows the view, fixes its height,
     * then loads the configured background, using an empty URL when there is no setting.
     */
    public final void initTopBg() {
        if (ivTopBg == null) {
            return;
        }
        ivTopBg.setVisibility(View.VISIBLE);
        visibleLayout();

        DHCC_CSActSettingEntity settingEntity = DHCC_AppConfigManager.getInstance().getCSActSetting("com.dongyoujidyj.app");
        String shop_seckill_top_bg = "";
        if(settingEntity != null) {
            shop_seckill_top_bg = settingEntity.getShop_seckill_top_bg();
        }

        DHCC_ImageLoader.displayCropped(mContext,ivTopBg,shop_seckill_top_bg,8,R.drawable.ic_pic_default);
    }

    /**
     * 设置头部布局样式
     */
    private void visibleLayout() {

        // Ten dp of horizontal margin is assumed on each side of the image.
        int margin = DHCC_CommonUtils.dp2px(mContext, 10f);
        int screenWidth = DHCC_ScreenUtils.getScreenWidth(mContext);

        int assumeWidth = 71;
        int assumeHeight = 26;
        // The height follows a 71:26 width-to-height ratio of the usable width. Example:
        // screenWidth 1080 and margin 30 give 1020 × 26 = 26520, divided by 71f is about 373.5,
        // truncated to 373.
        int realHeight = (int) ((screenWidth - margin * 2) * assumeHeight / (assumeWidth * 1f));
        ((RelativeLayout.LayoutParams) ivTopBg.getLayoutParams()).height = realHeight;
    }

}
