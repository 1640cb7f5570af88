/*
 * Builds a horizontally scrolling row of tabs, each a vertical pair of title and subtitle, tied to
 * a ViewPager. currentTab records the selected index, and updateTabStyles repaints every tab from
 * it and from the size and bold settings. setViewPager, the setters, tab clicks and the pager's
 * onPageSelected all change state and then repaint. Selecting through the pager also scrolls the
 * row so the tab sits in the middle.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs bound to a ViewPager; each tab shows a title with a subtitle below it.
 * Tapping a tab turns the pager, turning the pager selects the tab.
 */
public class DHCC_TwoLineSlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Wraps its content width, so tabs that are wider than the screen together make the row
     * scroll.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int currentTab;
    private boolean mTextSelectBold;
    /**
     * Both sizes default to 16sp, so until setUnSelectTextsize changes them, selection shows only
     * by color and, if enabled, bold.
     */
    private float selectTextSize = 16f;
    private float unSelectTextSize = 16f;

    public DHCC_TwoLineSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** One tab per entity, in the pager's page order. */
    public void setViewPager(ViewPager vp, DHCC_TwoLineEntity[] tabs) {
        viewPager = vp;
        // Dropping this layout before adding it back keeps repeated setViewPager calls from
        // stacking listeners.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            // updateTabStyles reads child 0 as the title and child 1 as the subtitle, so this
            // order must stay.
            tab.addView(newLine(tabs[i].getTabTitle()));
            TextView subtitle = newLine(tabs[i].getSubtitle());
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(subtitle);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through setCurrentTab so the pager turns too; the pager's
                    // onPageSelected then scrolls the row.
                    setCurrentTab(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        currentTab = vp.getCurrentItem();
        updateTabStyles();
    }

    private TextView newLine(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setmTextSelectBold(boolean textSelectBold) {
        mTextSelectBold = textSelectBold;
        // Also works before setViewPager: with no tabs yet the repaint does nothing, and the
        // stored value applies once tabs are built.
        updateTabStyles();
    }

    /** Title sizes (sp) of the selected tab and of the others. */
    public void setUnSelectTextsize(float selectTextSize, float unSelectTextSize) {
        this.selectTextSize = selectTextSize;
        this.unSelectTextSize = unSelectTextSize;
        updateTabStyles();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        // Without a pager, only the tab styles change.
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            TextView title = (TextView) tab.getChildAt(0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectTextSize : unSelectTextSize);
            title.getPaint().setFakeBoldText(selected && mTextSelectBold);
            // The title and subtitle share one color, while the bold and size settings apply to
            // the title alone.
            int color = selected ? Color.WHITE : Color.parseColor("#B3FFFFFF");
            title.setTextColor(color);
            ((TextView) tab.getChildAt(1)).setTextColor(color);
            tab.setSelected(selected);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centers the tab. With a width of 400, a tab left of 500 and a tab width of 100, x =
            // 500 - 150 = 350, which puts the tab's middle at 200. The scroll view clamps x within
            // its range, so the first tabs stay at the left edge.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
