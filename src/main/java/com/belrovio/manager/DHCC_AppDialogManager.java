/*
 * Builds the goods dialog shown for copied clipboard text and wires its buttons to the caller's
 * listener. Each call to with makes a new wrapper around DHCC_DialogManager.getInstance(context).
 * showGlobalSearchGoodsDialog fills the title, price with coupon and earnings line, then shows the
 * dialog. It returns the dialog so the caller can dismiss it later.
 */
package com.belrovio.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.util.DHCC_StringUtils;

/** The app's goods dialogs; the buttons hand the goods to the caller's listener. */
public class DHCC_AppDialogManager {
    public final DHCC_DialogManager dialogs;

    public DHCC_AppDialogManager(Context context) {
        dialogs = DHCC_DialogManager.getInstance(context);
    }

    public static DHCC_AppDialogManager with(Context context) {
        return new DHCC_AppDialogManager(context);
    }

    public interface OnGlobalSearchGoodsDialogListener {
        void onConvertLink(Dialog dialog, String clip);

        void onJumpWithTag(Dialog dialog, DHCC_CommodityInfoBean bean, String tag);

        void onJumpDirect(Dialog dialog, DHCC_CommodityInfoBean bean);

        void onGoodsDetail(Dialog dialog, DHCC_CommodityInfoBean bean);

        void onCancel();
    }

    /**
     * The goods the clipboard text names. Style 1 shows the share earnings line as well.
     */
    public Dialog showGlobalSearchGoodsDialog(int style, String clip, DHCC_CommodityInfoBean goods, OnGlobalSearchGoodsDialogListener listener) {
        Dialog dialog = dialogs.create(R.layout.dhcc_dialog_global_search_goods);
        ((TextView) dialog.findViewById(R.id.clip_goods_title)).setText(DHCC_StringUtils.nullToEmpty(goods.getName()));
        // The coupon adds a suffix only when present. A price of "19.9" with coupon "5" gives
        // "￥19.9  券5", and an empty coupon gives just "￥19.9".
        String coupon = TextUtils.isEmpty(goods.getCoupon()) ? "" : "  券" + goods.getCoupon();
        ((TextView) dialog.findViewById(R.id.clip_goods_price)).setText("￥" + DHCC_StringUtils.nullToEmpty(goods.getRealPrice()) + coupon);
        TextView brokerage = dialog.findViewById(R.id.clip_goods_brokerage);
        brokerage.setText("分享赚￥" + DHCC_StringUtils.nullToEmpty(goods.getBrokerage()));
        // Any style other than 1 hides the earnings line, although its text is still set above.
        brokerage.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        // Only cancel dismisses the dialog here. Every other button passes the dialog to the
        // listener, which decides whether to close it.
        DHCC_DialogManager.onClick(dialog, R.id.clip_cancel, v -> {
            dialog.dismiss();
            listener.onCancel();
        });
        DHCC_DialogManager.onClick(dialog, R.id.clip_convert_link, v -> listener.onConvertLink(dialog, clip));
        DHCC_DialogManager.onClick(dialog, R.id.clip_goods_detail, v -> listener.onGoodsDetail(dialog, goods));
        // Share goes through the tag jump with "share", the tag that
        // DHCC_CbPageManager.openGoodsDetail passes on to the goods page.
        DHCC_DialogManager.onClick(dialog, R.id.clip_goods_share, v -> listener.onJumpWithTag(dialog, goods, "share"));
        DHCC_DialogManager.onClick(dialog, R.id.clip_goods_buy, v -> listener.onJumpDirect(dialog, goods));
        dialog.show();
        return dialog;
    }
}
