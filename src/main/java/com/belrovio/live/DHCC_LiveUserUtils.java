package com.belrovio.live;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

/**
 * The live user's standing at the server.
 */
public class DHCC_LiveUserUtils {

    public interface OnResultListener {
        void onSuccess(boolean isShop);
    }

    /** The user's shop info: a shop id when the user owns a shop. */
    public static class ShopInfoEntity extends DHCC_BaseEntity {
        /**
         * Has no getter; requestShopStatus reads the field directly.
         */
        private String shop_id;
    }

    /** Asks whether the user owns a shop; the listener hears only a successful answer. */
    public static void requestShopStatus(Context context, boolean showLoading, final OnResultListener listener) {
        // The loading dialog shows only when asked for and the context is a DHCC_BaseAbActivity;
        // otherwise the request runs without one.
        final DHCC_BaseAbActivity activity = showLoading && context instanceof DHCC_BaseAbActivity ? (DHCC_BaseAbActivity) context : null;
        if (activity != null) {
            activity.showProgressDialog();
        }
        DHCC_NetManager.getInstance().getApiService().getKwebShopInfo("").enqueue(new DHCC_NewSimpleHttpCallback<ShopInfoEntity>(context) {
            @Override
            public void success(ShopInfoEntity entity) {
                if (activity != null) {
                    activity.dismissProgressDialog();
                }
                // TextUtils.isEmpty treats null and "" alike, so either means the user has no
                // shop.
                listener.onSuccess(!TextUtils.isEmpty(entity.shop_id));
            }
        });
    }
}
