/*
 * Turns each chat bean into one coloured line by building a short HTML string and parsing it with
 * Html.fromHtml. The bean's type picks the colour and wording. The nickname is escaped in every
 * case, and ordinary message text is escaped too, so markup typed by users shows as plain text.
 */
package com.belrovio.live;

import android.content.Context;
import android.text.Html;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;
import com.belrovio.base.DHCC_BaseImManager;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RecyclerViewBaseAdapter;
import com.belrovio.widget.DHCC_ViewHolder;

import java.util.List;

/**
 * The live room's chat: system lines (type -1, HTML), chat lines "name：text" and leave notices.
 */
public class DHCC_LiveRoomMsgAdapter extends DHCC_RecyclerViewBaseAdapter<DHCC_LiveImMsgBean> {

    public DHCC_LiveRoomMsgAdapter(Context context, List<DHCC_LiveImMsgBean> data) {
        super(context, R.layout.dhcc_item_live_room_msg, data);
    }

    @Override
    public void convert(DHCC_ViewHolder holder, DHCC_LiveImMsgBean item) {
        String name = Html.escapeHtml(DHCC_StringUtils.nullToEmpty(item.getNickName()));
        String line;
        // For type -1 only the name is escaped, so the message's own HTML tags are rendered as
        // markup.
        if (item.getType() == -1) {
            line = "<font color='#FFD54F'>" + name + "：</font>" + DHCC_StringUtils.nullToEmpty(item.getMsg());
        } else if (item.getType() == DHCC_BaseImManager.MsgEventType.EXIT_ROOM) {
            line = "<font color='#B0BEC5'>" + name + " 离开了直播间</font>";
        } else {
            line = "<font color='#80DEEA'>" + name + "：</font>" + Html.escapeHtml(DHCC_StringUtils.nullToEmpty(item.getMsg()));
        }
        holder.setText(R.id.live_msg_text, Html.fromHtml(line, Html.FROM_HTML_MODE_LEGACY));
    }

    /** Shows the last line. */
    public void scrollToBottom(RecyclerView recyclerView) {
        // The guard is needed because an empty list would otherwise ask to scroll to position -1.
        if (getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(getItemCount() - 1);
        }
    }
}
