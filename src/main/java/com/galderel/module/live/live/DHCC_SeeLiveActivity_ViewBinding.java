/*
 * Connects DHCC_SeeLiveActivity to its layout through ButterKnife's Unbinder. The constructor
 * looks up each view by id and writes it into the activity's fields. For clickable views it also
 * installs a debouncing listener that forwards to the activity's onViewClicked. It keeps its own
 * reference to every clickable view so that unbind can later remove those listeners and null the
 * activity's fields. The constructor runs on the UI thread, and a second unbind throws.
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
import com.galderel.module.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Binds the viewer activity's @BindView fields to views in its layout and routes its @OnClick views
 * to onViewClicked; unbind must be called exactly once.
 */
public class DHCC_SeeLiveActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  public DHCC_SeeLiveActivity target;

  /**
   * This and the following View fields hold the thirteen clickable views, kept so that unbind can
   * clear their listeners.
   */
  public View liveMoreBtView;

  public View anchorAttentionLayoutView;

  public View imMsgOpenMoreView;

  public View liveRoomOpenCommodityView;

  public View liveRoomCommodityLayoutView;

  public View liveRoomExplainGoodsLayoutView;

  public View liveRoomCloseView;

  public View liveCommodityExplainCloseView;

  public View toolbarOpenBackView;

  public View gotoLookMoreLiveView;

  public View gotoAnchorPageView;

  public View btnMessageInputView;

  public View liveRoomShareView;

  @UiThread
  public DHCC_SeeLiveActivity_ViewBinding(DHCC_SeeLiveActivity target) {
    // Searches the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit source, so the views can be looked up under a view other than the window.
   */
  @UiThread
  public DHCC_SeeLiveActivity_ViewBinding(final DHCC_SeeLiveActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the lookup result is written to the activity, saved in a
    // field of this class, then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mView = Utils.findRequiredViewAsType(source, R.id.mView, "field 'mView'", TXCloudVideoView.class);
    view = Utils.findRequiredView(source, R.id.live_more_bt, "field 'live_more_bt' and method 'onViewClicked'");
    target.live_more_bt = view;
    liveMoreBtView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too closely,
    // then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here forwards in the same way, so onViewClicked has to tell views apart
        // by the view it receives.
        target.onViewClicked(p0);
      }
    });
    // Display-only views get a typed lookup and no listener.
    target.anchor_attention_layout_icon = Utils.findRequiredViewAsType(source, R.id.anchor_attention_layout_icon, "field 'anchor_attention_layout_icon'", ImageView.class);
    target.anchor_attention_layout_tv = Utils.findRequiredViewAsType(source, R.id.anchor_attention_layout_tv, "field 'anchor_attention_layout_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.anchor_attention_layout, "field 'anchor_attention_layout' and method 'onViewClicked'");
    target.anchor_attention_layout = view;
    anchorAttentionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.anchor_head_photo = Utils.findRequiredViewAsType(source, R.id.anchor_head_photo, "field 'anchor_head_photo'", ImageView.class);
    target.anchor_spectator_number = Utils.findRequiredViewAsType(source, R.id.anchor_spectator_number, "field 'anchor_spectator_number'", TextView.class);
    target.anchor_head_name = Utils.findRequiredViewAsType(source, R.id.anchor_head_name, "field 'anchor_head_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_msg_open_more, "field 'im_msg_open_more' and method 'onViewClicked'");
    // Unlike live_more_bt, this view goes through castView, so the activity field is typed as
    // TextView and a view of another class throws.
    target.im_msg_open_more = Utils.castView(view, R.id.im_msg_open_more, "field 'im_msg_open_more'", TextView.class);
    imMsgOpenMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_room_open_commodity, "field 'live_room_open_commodity' and method 'onViewClicked'");
    target.live_room_open_commodity = Utils.castView(view, R.id.live_room_open_commodity, "field 'live_room_open_commodity'", ImageView.class);
    liveRoomOpenCommodityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.im_msg_recyclerView = Utils.findRequiredViewAsType(source, R.id.im_msg_recyclerView, "field 'im_msg_recyclerView'", RecyclerView.class);
    target.im_os_notice = Utils.findRequiredViewAsType(source, R.id.im_os_notice, "field 'im_os_notice'", DHCC_JoinRommCustomView.class);
    // Here the activity field name differs from the id, so renaming either side means editing the
    // matching argument in this lookup.
    view = Utils.findRequiredView(source, R.id.live_room_commodity_layout, "field 'commodityLayout' and method 'onViewClicked'");
    target.commodityLayout = view;
    liveRoomCommodityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commodityRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_room_commodity_recyclerView, "field 'commodityRecyclerView'", RecyclerView.class);
    target.live_room_commodity_num = Utils.findRequiredViewAsType(source, R.id.live_room_commodity_num, "field 'live_room_commodity_num'", TextView.class);
    target.room_goods_title_num = Utils.findRequiredViewAsType(source, R.id.room_goods_title_num, "field 'room_goods_title_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_room_explain_goods_layout, "field 'commodityExplainLayout' and method 'onViewClicked'");
    target.commodityExplainLayout = view;
    liveRoomExplainGoodsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.live_room_explain_goods_pic = Utils.findRequiredViewAsType(source, R.id.live_room_explain_goods_pic, "field 'live_room_explain_goods_pic'", ImageView.class);
    target.live_room_explain_goods_price = Utils.findRequiredViewAsType(source, R.id.live_room_explain_goods_price, "field 'live_room_explain_goods_price'", TextView.class);
    // Looked up without a type, so the activity receives it as a plain View.
    target.layout_live_room_live_quit = Utils.findRequiredView(source, R.id.layout_live_room_live_quit, "field 'layout_live_room_live_quit'");
    target.live_room_loading = Utils.findRequiredView(source, R.id.live_room_loading, "field 'live_room_loading'");
    // From here on, the views have only a click handler and no activity field, so unbind clears
    // their listeners but has no field to null.
    view = Utils.findRequiredView(source, R.id.live_room_close, "method 'onViewClicked'");
    liveRoomCloseView = view;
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
    view = Utils.findRequiredView(source, R.id.toolbar_open_back, "method 'onViewClicked'");
    toolbarOpenBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_look_more_live, "method 'onViewClicked'");
    gotoLookMoreLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_anchor_page, "method 'onViewClicked'");
    gotoAnchorPageView = view;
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
    view = Utils.findRequiredView(source, R.id.live_room_share, "method 'onViewClicked'");
    liveRoomShareView = view;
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
    DHCC_SeeLiveActivity target = this.target;
    // A second call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field and listener steps, so the binding counts as unbound even if a
    // later step throws.
    this.target = null;

    // Nulls all 21 fields that the constructor set, so the activity no longer points at its views.
    target.mView = null;
    target.live_more_bt = null;
    target.anchor_attention_layout_icon = null;
    target.anchor_attention_layout_tv = null;
    target.anchor_attention_layout = null;
    target.anchor_head_photo = null;
    target.anchor_spectator_number = null;
    target.anchor_head_name = null;
    target.im_msg_open_more = null;
    target.live_room_open_commodity = null;
    target.im_msg_recyclerView = null;
    target.im_os_notice = null;
    target.commodityLayout = null;
    target.commodityRecyclerView = null;
    target.live_room_commodity_num = null;
    target.room_goods_title_num = null;
    target.commodityExplainLayout = null;
    target.live_room_explain_goods_pic = null;
    target.live_room_explain_goods_price = null;
    target.layout_live_room_live_quit = null;
    target.live_room_loading = null;

    // Each listener captured the activity; removing it stops clicks from reaching onViewClicked
    // after unbind, and nulling the field drops the view.
    liveMoreBtView.setOnClickListener(null);
    liveMoreBtView = null;
    anchorAttentionLayoutView.setOnClickListener(null);
    anchorAttentionLayoutView = null;
    imMsgOpenMoreView.setOnClickListener(null);
    imMsgOpenMoreView = null;
    liveRoomOpenCommodityView.setOnClickListener(null);
    liveRoomOpenCommodityView = null;
    liveRoomCommodityLayoutView.setOnClickListener(null);
    liveRoomCommodityLayoutView = null;
    liveRoomExplainGoodsLayoutView.setOnClickListener(null);
    liveRoomExplainGoodsLayoutView = null;
    // The click-only views are reachable here only through their saved fields, so without those
    // fields their listeners would stay set.
    liveRoomCloseView.setOnClickListener(null);
    liveRoomCloseView = null;
    liveCommodityExplainCloseView.setOnClickListener(null);
    liveCommodityExplainCloseView = null;
    toolbarOpenBackView.setOnClickListener(null);
    toolbarOpenBackView = null;
    gotoLookMoreLiveView.setOnClickListener(null);
    gotoLookMoreLiveView = null;
    gotoAnchorPageView.setOnClickListener(null);
    gotoAnchorPageView = null;
    btnMessageInputView.setOnClickListener(null);
    btnMessageInputView = null;
    // The last of the thirteen saved views, cleared like the others, so every saved view is
    // released.
    liveRoomShareView.setOnClickListener(null);
    liveRoomShareView = null;
  }
}
