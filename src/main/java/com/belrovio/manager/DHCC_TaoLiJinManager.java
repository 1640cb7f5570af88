/*
 * Decides whether a goods item's cash gift can be taken. When asked to, it first loads the gift
 * config and stops unless the config is open. Otherwise it goes straight to the goods request.
 * Each path ends in exactly one onSuccess or onError on the listener.
 */
package com.belrovio.manager;

import android.content.Context;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_TaoLiJinCfgEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

/** Cash gifts (淘礼金): whether a goods item's gift can be taken. */
public class DHCC_TaoLiJinManager {

    public interface OnGetGoodsInfoListener {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * @param checkCfg first asks whether cash gifts are open at all
     */
    public void requestGoodsInfo(Context context, String goodsId, boolean checkCfg, OnGetGoodsInfoListener listener) {
        // With checkCfg false the config is never fetched and its is_open flag is not consulted.
        if (!checkCfg) {
            requestGiftGoods(context, goodsId, listener);
            return;
        }
        DHCC_NetManager.getInstance().getApiService().getCashGiftConfig("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_TaoLiJinCfgEntity>(context) {
                    @Override
                    public void success(DHCC_TaoLiJinCfgEntity entity) {
                        super.success(entity);
                        // Only is_open equal to 1 continues. Any other value is reported as an
                        // error carrying the config's tip text.
                        if (entity.getIs_open() == 1) {
                            requestGiftGoods(context, goodsId, listener);
                        } else {
                            listener.onError(entity.getTip());
                        }
                    }

                    @Override
                    public void error(int status, String msg) {
                        // The status is dropped; the listener only gets the message.
                        listener.onError(msg);
                    }
                });
    }

    /**
     * Any successful reply counts as takeable, and the entity's content is not read. The method is
     * public, so callers can skip the config check by calling it directly.
     */
    public void requestGiftGoods(Context context, String goodsId, OnGetGoodsInfoListener listener) {
        DHCC_NetManager.getInstance().getApiService().getCashGiftGoodsInfo(goodsId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(context) {
                    @Override
                    public void success(DHCC_BaseEntity entity) {
                        super.success(entity);
                        listener.onSuccess();
                    }

                    @Override
                    public void error(int status, String msg) {
                        listener.onError(msg);
                    }
                });
    }
}
