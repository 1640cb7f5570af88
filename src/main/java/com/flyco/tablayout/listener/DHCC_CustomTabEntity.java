package com.flyco.tablayout.listener;

import androidx.annotation.DrawableRes;

/**
 * Tabs supply either drawable resources through getTabSelectedIcon() and getTabUnselectedIcon() or
 * URLs through getIconUrl(), getTabUnselectedIconUrl() and getTabSelectedIconUrl().
 */
public interface DHCC_CustomTabEntity {
    String getTabTitle();

    /**
     * @return resource of drawable
     */
    @DrawableRes
    int getTabSelectedIcon();

    String getTabUnselectedIconUrl();

    /**
     * @return resource of drawable
     */
    @DrawableRes
    int getTabUnselectedIcon();

    String getTabSelectedIconUrl();

    String getIconUrl();
    int getType();

}
