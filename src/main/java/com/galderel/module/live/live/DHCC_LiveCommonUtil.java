/*
 * Static helpers that open pages through the inherited page manager. The goods-selection flow
 * first requests the current user's shop status and opens the selection screen only from inside
 * that request's success callback.
 */
package com.galderel.module.live.live;

import android.content.Context;
import android.content.Intent;

import com.belrovio.live.DHCC_LiveUserUtils;
import com.belrovio.manager.DHCC_CbPageManager;

public class DHCC_LiveCommonUtil extends DHCC_CbPageManager {

    public static void startPage(Context context, Intent intent) {
        DHCC_CbPageManager.openPage(context, intent);
    }

    public static void openGoodsSelectPage(final Context context) {

        // the listener reports whether the current user owns a shop
        DHCC_LiveUserUtils.requestShopStatus(context, true, new DHCC_LiveUserUtils.OnResultListener() {
            @Override
            public void onSuccess(boolean isShop) {
                // Nothing is started unless onSuccess runs, so this screen opens only after the
                // shop-status request answers.
                Intent intent = new Intent(context, DHCC_VideoGoodsSelectActivity.class);
                // The shop flag is carried as a boolean extra under the selection activity's own
                // key constant.
                intent.putExtra(DHCC_VideoGoodsSelectActivity.USER_IS_SHOP_KEY, isShop);
                startPage(context, intent);
            }
        });
    }
}
