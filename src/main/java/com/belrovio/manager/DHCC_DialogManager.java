/*
 * Builds the app's dialogs on the context the manager was made with. create() sets the layout on a
 * dialog with a see-through window. Each show method fills its views, wires its buttons through
 * onClick, shows the dialog and returns it, so the caller can dismiss it later. A button that
 * reports to the listener dismisses the dialog first, except convert-link, which leaves it open.
 * Nothing is shared between calls.
 */
package com.belrovio.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_LoadingDialog;

/**
 * The app's common dialogs, each shown over the context it was made with; every button calls the
 * caller's listener.
 */
public class DHCC_DialogManager {
    public final Context context;

    public DHCC_DialogManager(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new manager, so two calls never share a context or any state.
     */
    public static DHCC_DialogManager getInstance(Context context) {
        return new DHCC_DialogManager(context);
    }

    public interface OnTaoLiJinGoodsShowListener {
        void onConfirm(String goodsId);
    }

    public interface OnGlobalSearchDialogListener {
        /**
         * Gets the dialog while it is still open, since the convert button does not dismiss it;
         * the listener decides when to close it.
         */
        void onConvertLink(Dialog dialog, String clip);

        /** @param type the platform picked: 1 Taobao, 3 JD, 4 Pinduoduo */
        void onSearch(int type, String clip);

        /**
         * Only the cancel button leads here. No cancel listener is set, so closing with the back
         * key reports nothing.
         */
        void onCancel();
    }

    public interface OnBeiAnTipDialogListener {
        void onConfirm();
    }

    /**
     * Used by showTipDialog; onClickCancel can only fire while the cancel button is visible.
     */
    public interface OnClickListener {
        void onClickConfirm();

        void onClickCancel();
    }

    public interface DialogEditTextClick {
        void onConfirm(String text);
    }

    /** A dialog over the layout, its window see-through around the layout's own background. */
    public Dialog create(int layout) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog.setContentView(layout);
        // Without the transparent drawable the theme's own window background would show around the
        // layout's corners and edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /** The common loading dialog over the context; the back key closes it. */
    public Dialog showDialog() {
        Dialog dialog = new DHCC_LoadingDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * The id must exist in the dialog's layout: findViewById returns null otherwise, and setting
     * the listener then throws.
     */
    public static void onClick(Dialog dialog, int id, View.OnClickListener listener) {
        dialog.findViewById(id).setOnClickListener(listener);
    }

    public Dialog showTaoLiJinGoodsDialog(DHCC_CommodityInfoBean goods, OnTaoLiJinGoodsShowListener listener) {
        Dialog dialog = create(R.layout.dhcc_dialog_taolijin_goods);
        ((TextView) dialog.findViewById(R.id.clip_goods_title)).setText(DHCC_StringUtils.nullToEmpty(goods.getName()));
        ((TextView) dialog.findViewById(R.id.clip_goods_price)).setText("￥" + DHCC_StringUtils.nullToEmpty(goods.getRealPrice()));
        // Cancel only closes the dialog; the listener hears nothing.
        onClick(dialog, R.id.clip_cancel, v -> dialog.dismiss());
        onClick(dialog, R.id.clip_confirm, v -> {
            // Dismissing before the callback means a page or dialog the listener opens does not
            // sit under this one.
            dialog.dismiss();
            listener.onConfirm(goods.getCommodityId());
        });
        dialog.show();
        return dialog;
    }

    public Dialog showGlobalSearchDialog(String clip, OnGlobalSearchDialogListener listener) {
        Dialog dialog = create(R.layout.dhcc_dialog_global_search);
        ((TextView) dialog.findViewById(R.id.clip_search_text)).setText(clip);
        // Read when search is clicked, not now, so the user's last pick counts.
        RadioGroup platform = dialog.findViewById(R.id.clip_search_platform);
        onClick(dialog, R.id.clip_cancel, v -> {
            dialog.dismiss();
            listener.onCancel();
        });
        onClick(dialog, R.id.clip_convert_link, v -> listener.onConvertLink(dialog, clip));
        onClick(dialog, R.id.clip_search, v -> {
            // The checked id is mapped to a type: the JD button gives 3, the PDD button gives 4,
            // and anything else gives 1. When no button is checked the id is -1, so the type is 1.
            int checked = platform.getCheckedRadioButtonId();
            dialog.dismiss();
            listener.onSearch(checked == R.id.clip_search_jd ? 3 : checked == R.id.clip_search_pdd ? 4 : 1, clip);
        });
        dialog.show();
        return dialog;
    }

    /** A message with a confirm and a cancel button; an empty title or cancel text hides that part. */
    public Dialog showTipDialog(String title, String content, String cancelText, String confirmText, OnClickListener listener) {
        Dialog dialog = create(R.layout.dhcc_dialog_live_tip);
        TextView titleView = dialog.findViewById(R.id.live_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.live_dialog_content)).setText(content);
        TextView cancel = dialog.findViewById(R.id.live_dialog_cancel);
        cancel.setText(cancelText);
        // A null or empty cancelText hides the button, so onClickCancel cannot be reached; the
        // confirm button is always shown.
        cancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.live_dialog_confirm)).setText(confirmText);
        onClick(dialog, R.id.live_dialog_cancel, v -> {
            dialog.dismiss();
            listener.onClickCancel();
        });
        onClick(dialog, R.id.live_dialog_confirm, v -> {
            dialog.dismiss();
            listener.onClickConfirm();
        });
        dialog.show();
        return dialog;
    }

    /**
     * An input line with a send button; send hands over the trimmed text when it has at least
     * minLength (and 1) characters. maxLength limits the input; 0 is no limit.
     */
    public Dialog showEditTextDialog(String hint, long maxLength, long minLength, DialogEditTextClick listener) {
        Dialog dialog = create(R.layout.dhcc_dialog_live_edit_text);
        EditText edit = dialog.findViewById(R.id.live_dialog_edit);
        edit.setHint(hint);
        if (maxLength > 0) {
            // setFilters replaces any filters the layout declared, and the long is cut to an int
            // for LengthFilter.
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) maxLength)});
        }
        onClick(dialog, R.id.live_dialog_send, v -> {
            String text = edit.getText().toString().trim();
            // minLength 0 or below still needs one character. With minLength 3, the input "  ab "
            // trims to "ab", which has length 2, so the dialog stays open and gives no feedback.
            if (text.length() >= Math.max(minLength, 1)) {
                dialog.dismiss();
                listener.onConfirm(text);
            }
        });
        dialog.show();
        return dialog;
    }

    /** @param type the platform to file with: 1 or 2 Taobao, 4 Pinduoduo, 9 Vipshop */
    public Dialog showBeiAnTipDialog(int type, OnBeiAnTipDialogListener listener) {
        Dialog dialog = create(R.layout.dhcc_dialog_beian_tip);
        // Only 4 and 9 pick their own name; every other type, 1 and 2 included, falls through to
        // the default name.
        String platform = type == 4 ? "拼多多" : type == 9 ? "唯品会" : "淘宝";
        ((TextView) dialog.findViewById(R.id.clip_beian_content)).setText("根据" + platform + "要求，需完成授权备案后才能购买并获得收益");
        // Cancel only closes the dialog and does not report to the listener.
        onClick(dialog, R.id.clip_cancel, v -> dialog.dismiss());
        onClick(dialog, R.id.clip_confirm, v -> {
            dialog.dismiss();
            listener.onConfirm();
        });
        dialog.show();
        return dialog;
    }
}
