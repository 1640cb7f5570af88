/*
 * Holds one tab's data and returns it through the DHCC_CustomTabEntity getters: a title, drawable
 * resource ids, icon URLs, a subtitle and a type. Each constructor fills only its own subset of
 * fields. The rest keep Java defaults of null or 0, so callers must use the getters that match how
 * the tab was built.
 */
package com.flyco.tablayout;

import com.flyco.tablayout.listener.DHCC_CustomTabEntity;

public class DHCC_TabEntity implements DHCC_CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;
    public String iconUrl;//tab图标url地址
    public String unselectedIconUrl;
    public String selectedIconUrl;
    public String subtitle;
    public int type;

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public String getTabUnselectedIconUrl() {
        return unselectedIconUrl;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }

    @Override
    public String getTabSelectedIconUrl() {
        return selectedIconUrl;
    }

    /**
     * getSubtitle and setSubtitle are not interface methods, so code holding only a
     * DHCC_CustomTabEntity cannot reach the subtitle.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getType() {
        return type;
    }

    public DHCC_TabEntity(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public DHCC_TabEntity(String title, int type) {
        this.title = title;
        this.type = type;
    }

    /**
     * Builds a resource-based tab; every URL getter then returns null and getType returns 0.
     */
    public DHCC_TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    /**
     * The argument order differs from the field order: selected URL goes to selectedIconUrl and
     * unselected URL to unselectedIconUrl.
     */
    public DHCC_TabEntity(String title, String iconUrl, String selectedIconUrl, int type, String unselectedIconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.type = type;
        this.unselectedIconUrl = unselectedIconUrl;
    }
}
