/*
 * Draws one TextView tab per title in a horizontal row and keeps the chosen tab styled to match a
 * ViewPager's current page. setViewPager builds the tabs and registers this layout as the pager's
 * page listener. Tab clicks go to the pager, and the pager's onPageSelected restyles every tab.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of title tabs sharing the width, bound to a ViewPager; the selected title is larger and
 * bold. Tapping a tab turns the pager, turning the pager selects the tab.
 */
public class DHCC_ScaleSlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public DHCC_ScaleSlidingTabLayout(Context context) {
        this(context, null);
    }

    public DHCC_ScaleSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab per title, in the pager's page order. */
    public void setViewPager(final ViewPager vp, String[] titles) {
        // Removing the listener first keeps a repeat call from registering this layout twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly, so three tabs each get a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Styles the tabs for the page already shown, because no page change has fired yet.
        onPageSelected(vp.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // A position with no tab, such as a page beyond the titles, leaves every tab unselected.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 14);
            tab.getPaint().setFakeBoldText(selected);
            // The selected tab is white, bold and 17sp; the others are 14sp, not bold, in the
            // other color.
            tab.setTextColor(selected ? Color.WHITE : Color.parseColor("#B3FFFFFF"));
            tab.setSelected(selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
