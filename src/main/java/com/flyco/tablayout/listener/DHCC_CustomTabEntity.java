package com.flyco.tablayout.listener;

import androidx.annotation.DrawableRes;

/**
 * Tabs supply either drawable resources through a() and d() or URLs through getIconUrl(), c() and
 * e().
 */
public interface DHCC_CustomTabEntity {
    String b();

    /**
     * @return resource of drawable
     */
    @DrawableRes
    int a();

    String c();

    /**
     * @return resource of drawable
     */
    @DrawableRes
    int d();

    String e();

    String getIconUrl();
    int getType();

}
