/*
 * Holds one setting, readable but not settable here.
 */
package com.belrovio.entity;

/**
 * 自营商城活动配置
 */
public class DHCC_CSActSettingEntity {

    private String shop_seckill_top_bg;

    public String getShop_seckill_top_bg() {
        return shop_seckill_top_bg;
    }
}
