package com.belrovio.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.manager.DHCC_CbPageManager;

/** Leaves for a goods item: its buy link, or its detail page with a task for it. */
public class DHCC_CommodityJumpUtils {
    public final Context context;
    /**
     * context is used only by jumpDirect's coupon link.
     */
    public final DHCC_CommodityInfoBean bean;

    public DHCC_CommodityJumpUtils(Context context, DHCC_CommodityInfoBean bean) {
        this.context = context;
        this.bean = bean;
    }

    /** @param tag what the detail page does once open, e.g. "share" */
    public void jumpWithTag(String tag) {
        DHCC_CbPageManager.openGoodsDetail(bean, tag);
    }

    /** The coupon link when the goods have one, else the detail page. */
    public void jumpDirect() {
        // A null or empty coupon URL falls back to the detail page.
        if (TextUtils.isEmpty(bean.getCouponUrl())) {
            DHCC_CbPageManager.openGoodsDetail(bean);
        } else {
            DHCC_CbPageManager.openUrl(context, bean.getCouponUrl(), bean.getName());
        }
    }
}
