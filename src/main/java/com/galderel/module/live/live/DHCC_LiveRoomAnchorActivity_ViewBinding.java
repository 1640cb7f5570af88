/*
 * Binds the anchor live-room activity's fields to views found under a source view, and routes
 * clicks on twelve views to the activity's single onViewClicked handler. The constructor does
 * every lookup and listener wiring in one pass, using ids from this module's resource class and
 * from the com.belrovio one. Each clickable view is also kept in a field of this binding so unbind
 * can detach its listener later. unbind may run only once: it clears the activity's fields,
 * removes the listeners and nulls the target, and a second call throws.
 */
package com.galderel.module.live.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrovio.widget.DHCC_JoinRommCustomView;
import com.belrovio.widget.DHCC_TimeCountDownButton2;
import com.galderel.module.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class DHCC_LiveRoomAnchorActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  public DHCC_LiveRoomAnchorActivity target;

  /**
   * The twelve view fields hold every clicked view, including the four (close, message input,
   * explain close, empty goto) that have no activity field, so unbind can reach all of them.
   */
  public View liveRoomOpenCommodityView;

  public View roomGoodsAddView;

  public View roomGoodsEditView;

  public View commodityLayoutView;

  public View imMsgOpenMoreView;

  public View liveRecordPlaybackView;

  public View liveCameraToggleView;

  public View liveRoomShareView;

  public View liveRoomCloseView;

  public View btnMessageInputView;

  public View liveCommodityExplainCloseView;

  public View liveRoomCommodityEmptyGotoView;

  @UiThread
  public DHCC_LiveRoomAnchorActivity_ViewBinding(DHCC_LiveRoomAnchorActivity target) {
    // The lookup root is the window's decor view, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DHCC_LiveRoomAnchorActivity_ViewBinding(final DHCC_LiveRoomAnchorActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw when an id is absent from source, and the quoted
    // description names the field in that error; the AsType form also checks the view's class.
    target.mPusherView = Utils.findRequiredViewAsType(source, R.id.pusher_tx_cloud_view, "field 'mPusherView'", TXCloudVideoView.class);
    // Temporary reused for each clickable view: found once, cast into the activity field, stored
    // here for unbind, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.live_room_open_commodity, "field 'live_room_open_commodity' and method 'onViewClicked'");
    target.live_room_open_commodity = Utils.castView(view, R.id.live_room_open_commodity, "field 'live_room_open_commodity'", ImageView.class);
    liveRoomOpenCommodityView = view;
    // Butter Knife's debouncing listener ignores further clicks until its reset runs on the main
    // thread, so a double tap reaches onViewClicked once; every clickable view shares that
    // handler, which has only the passed view to tell which was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.live_room_loading = Utils.findRequiredView(source, R.id.live_room_loading, "field 'live_room_loading'");
    target.commodityExplainLayout = Utils.findRequiredView(source, R.id.live_room_explain_goods_layout, "field 'commodityExplainLayout'");
    target.live_room_explain_goods_pic = Utils.findRequiredViewAsType(source, R.id.live_room_explain_goods_pic, "field 'live_room_explain_goods_pic'", ImageView.class);
    target.live_room_explain_goods_price = Utils.findRequiredViewAsType(source, R.id.live_room_explain_goods_price, "field 'live_room_explain_goods_price'", TextView.class);
    // This id and several below come from the com.belrovio resource class, so the layout must
    // contain views carrying those ids.
    target.room_goods_title_num = Utils.findRequiredViewAsType(source, com.belrovio.R.id.room_goods_title_num, "field 'room_goods_title_num'", TextView.class);
    view = Utils.findRequiredView(source, com.belrovio.R.id.room_goods_add, "field 'room_goods_add' and method 'onViewClicked'");
    target.room_goods_add = Utils.castView(view, com.belrovio.R.id.room_goods_add, "field 'room_goods_add'", TextView.class);
    roomGoodsAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrovio.R.id.room_goods_edit, "field 'room_goods_edit' and method 'onViewClicked'");
    target.room_goods_edit = Utils.castView(view, com.belrovio.R.id.room_goods_edit, "field 'room_goods_edit'", TextView.class);
    roomGoodsEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrovio.R.id.live_room_commodity_layout, "field 'commodityLayout' and method 'onViewClicked'");
    // Bound as a plain View with no cast, as are live_camera_toggle and live_room_share.
    target.commodityLayout = view;
    commodityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commodityRecyclerView = Utils.findRequiredViewAsType(source, com.belrovio.R.id.live_room_commodity_recyclerView, "field 'commodityRecyclerView'", RecyclerView.class);
    target.live_room_commodity_empty_layout = Utils.findRequiredView(source, com.belrovio.R.id.live_room_commodity_empty_layout, "field 'live_room_commodity_empty_layout'");
    target.anchor_head_photo = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_head_photo, "field 'anchor_head_photo'", ImageView.class);
    target.anchor_head_name = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_head_name, "field 'anchor_head_name'", TextView.class);
    target.anchor_spectator_number = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_spectator_number, "field 'anchor_spectator_number'", TextView.class);
    target.anchor_attention_layout = Utils.findRequiredView(source, com.belrovio.R.id.anchor_attention_layout, "field 'anchor_attention_layout'");
    target.anchor_attention_layout_tv = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_attention_layout_tv, "field 'anchor_attention_layout_tv'", TextView.class);
    target.live_room_commodity_num = Utils.findRequiredViewAsType(source, R.id.live_room_commodity_num, "field 'live_room_commodity_num'", TextView.class);
    target.im_msg_recyclerView = Utils.findRequiredViewAsType(source, R.id.im_msg_recyclerView, "field 'im_msg_recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.im_msg_open_more, "field 'im_msg_open_more' and method 'onViewClicked'");
    target.im_msg_open_more = Utils.castView(view, R.id.im_msg_open_more, "field 'im_msg_open_more'", TextView.class);
    imMsgOpenMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.im_os_notice = Utils.findRequiredViewAsType(source, R.id.im_os_notice, "field 'im_os_notice'", DHCC_JoinRommCustomView.class);
    target.layout_live_record_playback = Utils.findRequiredView(source, R.id.layout_live_record_playback, "field 'layout_live_record_playback'");
    // The record ball is looked up by the id anchor_iv_record_ball but stored in mRecordBall; the
    // lookup id and the field name differ.
    target.mRecordBall = Utils.findRequiredView(source, R.id.anchor_iv_record_ball, "field 'mRecordBall'");
    view = Utils.findRequiredView(source, R.id.live_record_playback, "field 'live_record_playback' and method 'onViewClicked'");
    target.live_record_playback = Utils.castView(view, R.id.live_record_playback, "field 'live_record_playback'", ImageView.class);
    liveRecordPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Required to be a DHCC_TimeCountDownButton2; a view of another class under this id makes the
    // typed lookup throw.
    target.anchor_record_time = Utils.findRequiredViewAsType(source, R.id.anchor_record_time, "field 'anchor_record_time'", DHCC_TimeCountDownButton2.class);
    view = Utils.findRequiredView(source, R.id.live_camera_toggle, "field 'live_camera_toggle' and method 'onViewClicked'");
    target.live_camera_toggle = view;
    liveCameraToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_room_share, "field 'live_room_share' and method 'onViewClicked'");
    target.live_room_share = view;
    liveRoomShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only bound, with no listener attached here.
    target.live_more_bt = Utils.findRequiredView(source, com.belrovio.R.id.live_more_bt, "field 'live_more_bt'");
    // From here the views are click-only: no activity field is assigned, so this binding's fields
    // are the only references unbind can use to detach them.
    view = Utils.findRequiredView(source, com.belrovio.R.id.live_room_close, "method 'onViewClicked'");
    liveRoomCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message_input, "method 'onViewClicked'");
    btnMessageInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_commodity_explain_close, "method 'onViewClicked'");
    liveCommodityExplainCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrovio.R.id.live_room_commodity_empty_goto_bt, "method 'onViewClicked'");
    liveRoomCommodityEmptyGotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before any other work makes a second call
    // fail at the check below instead of touching fields already cleared.
    DHCC_LiveRoomAnchorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor assigned, so the activity no longer holds the
    // views after unbind.
    target.mPusherView = null;
    target.live_room_open_commodity = null;
    target.live_room_loading = null;
    target.commodityExplainLayout = null;
    target.live_room_explain_goods_pic = null;
    target.live_room_explain_goods_price = null;
    target.room_goods_title_num = null;
    target.room_goods_add = null;
    target.room_goods_edit = null;
    target.commodityLayout = null;
    target.commodityRecyclerView = null;
    target.live_room_commodity_empty_layout = null;
    target.anchor_head_photo = null;
    target.anchor_head_name = null;
    target.anchor_spectator_number = null;
    target.anchor_attention_layout = null;
    target.anchor_attention_layout_tv = null;
    target.live_room_commodity_num = null;
    target.im_msg_recyclerView = null;
    target.im_msg_open_more = null;
    target.im_os_notice = null;
    target.layout_live_record_playback = null;
    target.mRecordBall = null;
    target.live_record_playback = null;
    target.anchor_record_time = null;
    target.live_camera_toggle = null;
    target.live_room_share = null;
    target.live_more_bt = null;

    // Each listener is removed before its reference is dropped; the anonymous listeners capture
    // target, so a view that kept its listener would keep the activity reachable.
    liveRoomOpenCommodityView.setOnClickListener(null);
    liveRoomOpenCommodityView = null;
    roomGoodsAddView.setOnClickListener(null);
    roomGoodsAddView = null;
    roomGoodsEditView.setOnClickListener(null);
    roomGoodsEditView = null;
    commodityLayoutView.setOnClickListener(null);
    commodityLayoutView = null;
    imMsgOpenMoreView.setOnClickListener(null);
    imMsgOpenMoreView = null;
    liveRecordPlaybackView.setOnClickListener(null);
    liveRecordPlaybackView = null;
    liveCameraToggleView.setOnClickListener(null);
    liveCameraToggleView = null;
    liveRoomShareView.setOnClickListener(null);
    liveRoomShareView = null;
    liveRoomCloseView.setOnClickListener(null);
    liveRoomCloseView = null;
    btnMessageInputView.setOnClickListener(null);
    btnMessageInputView = null;
    liveCommodityExplainCloseView.setOnClickListener(null);
    liveCommodityExplainCloseView = null;
    // Last of the twelve clicked views; a view added to the constructor needs a matching field and
    // a removal step here, or its listener and the captured activity remain attached.
    liveRoomCommodityEmptyGotoView.setOnClickListener(null);
    liveRoomCommodityEmptyGotoView = null;
  }
}
