/*
 * Hosts a paged menu: a ViewPager whose pages each hold a five-column grid of menu items, plus a
 * row of indicator dots along the bottom. Only the constructor that takes an AttributeSet inflates
 * the layout and sets context, so setImageResources and dip2px need the view to have been built
 * that way. setImageResources copies the image list and creates one page and one dot per entry. It
 * passes the click listener down through MenuGroupAdapter into each page's MenuItemAdapter, which
 * reports taps by adapter position.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.R;
import com.belrovio.entity.common.DHCC_ImageEntity;
import com.belrovio.util.DHCC_ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DHCC_MenuGroupViewPager extends LinearLayout {

    public ViewPager viewPager = null;
    public ViewGroup indicatorContainer;
    public Context context;
    /**
     * 当前的页数
     */
    public int currentPage = 0;
    /**
     * 广告条数据
     */
    public ArrayList<DHCC_ImageEntity> images = new ArrayList<>();
    public int pointMarginBottom;
    public MenuItemAdapter menuItemAdapter;

    public int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 82.5 + 0.5, so 83 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A null or empty list is ignored and keeps the previous content. There is one page and one
     * dot per image.
     */
    public void setImageResources(ArrayList<DHCC_ImageEntity> ads, MenuGroupViewListener listener) {
        if (ads == null || ads.size() <= 0) {
            return;
        }
        images.clear();
        images.addAll(ads);

        // Old dots are cleared so the dot count matches the new list.
        indicatorContainer.removeAllViews();

        // Only the size of pages is read, through getCount; the strings themselves are never used.
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            pages.add("1");
        }

        MenuGroupAdapter viewPagerAdapter = new MenuGroupAdapter(context, pages,listener);
        // Setting a new adapter replaces every page built for the previous list.
        viewPager.setAdapter(viewPagerAdapter);

        for (int i = 0; i < images.size(); i++) {
            View view = new View(context);
            // Each dot is 6 dp square with 5 dp margins on every side, so it spans 16 dp across in
            // the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DHCC_ScreenUtils.dp2px(context, 6), DHCC_ScreenUtils.dp2px(context, 6));
            layoutParams.setMargins(DHCC_ScreenUtils.dp2px(context, 5), DHCC_ScreenUtils.dp2px(context, 5), DHCC_ScreenUtils.dp2px(context, 5), DHCC_ScreenUtils.dp2px(context, 5));
            view.setBackgroundResource(R.drawable.dhcc_home_ads_indicator_dot_bg);
            view.setLayoutParams(layoutParams);
            indicatorContainer.addView(view);
        }

    }

    /**
     * 初始化UI，构造函数中需要调用
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view, which is why findViewById
        // on the next lines finds its children.
        inflater.inflate(R.layout.dhcc_view_common_ads_cycle, this);
        viewPager = findViewById(R.id.adv_pager);
        indicatorContainer = findViewById(R.id.viewGroup);
    }


    public DHCC_MenuGroupViewPager(Context context) {
        super(context);
    }

    /**
     * The indicator row sits at the parent bottom with a margin from pointMarginBottom, 30 dp by
     * default. This assumes the inflated layout places it in a RelativeLayout.
     */
    public DHCC_MenuGroupViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context is set before dip2px runs below, since dip2px reads this field.
        this.context = context;
        initView(context);
        // getDimension returns pixels, and the 30 dp default is converted with dip2px to match.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShipImageViewPager);
        pointMarginBottom = (int) typedArray.getDimension(R.styleable.ShipImageViewPager_pointMarginBottom, dip2px(30));
        typedArray.recycle();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, pointMarginBottom);
        indicatorContainer.setLayoutParams(layoutParams);
    }

    /**
     * Creates one page per entry of data; each page is a RecyclerView grid built when the pager
     * asks for it and removed when the pager drops it.
     */
    public class MenuGroupAdapter extends PagerAdapter {

        public Context context;
        public List<String> data;
        public MenuGroupViewListener listener;

        public MenuGroupAdapter(Context context, List<String> data, MenuGroupViewListener listener) {
            super();
            this.context = context;
            this.data = data;
            this.listener = listener;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated without a parent, then added to the container and returned as
            // its own key, which isViewFromObject matches by identity.
            View layout = LayoutInflater.from(context).inflate(R.layout.dhcc_menu_group_adapter_layout,null);
            container.addView(layout);
            RecyclerView itemView = layout.findViewById(R.id.adapter_layout_rv);
            // Five columns per row; each page gets its own layout manager and item adapter,
            // sharing only the listener.
            GridLayoutManager layoutManager = new GridLayoutManager(DHCC_MenuGroupViewPager.this.context,5);

            List<MenuBean> menuBeans = new ArrayList<>();

            MenuItemAdapter menuItemAdapter = new MenuItemAdapter(DHCC_MenuGroupViewPager.this.context,menuBeans,listener);
            itemView.setLayoutManager(layoutManager);
            itemView.setAdapter(menuItemAdapter);
            return layout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    public class MenuItemAdapter extends DHCC_RecyclerViewBaseAdapter<MenuBean>{

        public MenuGroupViewListener listener;
        public MenuItemAdapter(Context context, List<MenuBean> data, MenuGroupViewListener listener) {
            super(context, R.layout.dhcc_item_menu_big, data);
            this.listener = listener;
        }

        @Override
        public void convert(final DHCC_ViewHolder holder, MenuBean menuBean) {
            holder.setText(R.id.i_menu_name,menuBean.getName());
            holder.setImageResource(R.id.i_menu_icon,menuBean.getIcon());
            holder.setOnClickListener(R.id.menu_layout, v->{
                if (listener!=null){
                    // The position is within this page's list, not across all pages, and can be
                    // RecyclerView.NO_POSITION (-1) if the item left the adapter before the click
                    // was handled.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * icon is a drawable resource id, passed to setImageResource when the item is bound.
     */
    public class MenuBean{
        public String name;
        public int icon;
        public MenuBean(String name, int icon){
            this.name = name;
            this.icon = icon;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public interface  MenuGroupViewListener{
        void onItemClick(int position);
    }
}
