package com.flyco.tablayout;

import com.flyco.tablayout.listener.DHCC_CustomTabEntity;

/**
 * Which fields are set depends on the constructor used; unset strings stay null and unset ints
 * stay 0.
 */
public class DHCC_TabEntity implements DHCC_CustomTabEntity {
    public String a;
    public int b;
    public int c;
    public String d;//tab图标url地址
    public String g;
    public String e;
    public String h;
    public int f;

    @Override
    public int a() {
        return b;
    }

    /**
     * Returns the title.
     */
    @Override
    public String b() {
        return a;
    }

    /**
     * Returns the unselected icon URL, not a resource id.
     */
    @Override
    public String c() {
        return g;
    }

    @Override
    public int d() {
        return c;
    }

    /**
     * Returns the selected icon URL.
     */
    @Override
    public String e() {
        return e;
    }

    public String f() {
        return h;
    }

    public void g(String subtitle) {
        this.h = subtitle;
    }

    @Override
    public String getIconUrl() {
        return d;
    }

    @Override
    public int getType() {
        return f;
    }

    public DHCC_TabEntity(String title, String subtitle) {
        this.a = title;
        this.h = subtitle;
    }

    public DHCC_TabEntity(String title, int type) {
        this.a = title;
        this.f = type;
    }

    public DHCC_TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.a = title;
        this.b = selectedIcon;
        this.c = unselectedIcon;
    }

    /**
     * The argument order differs from the field order: selected URL goes to e and unselected URL
     * to g.
     */
    public DHCC_TabEntity(String title, String iconUrl, String selectedIconUrl, int type, String unselectedIconUrl) {
        this.a = title;
        this.d = iconUrl;
        this.e = selectedIconUrl;
        this.f = type;
        this.g = unselectedIconUrl;
    }
}
