package com.belrovio.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.didi.drouter.api.DRouter;

/**
 * Opens the app's pages: each open… member starts the page's route with its extras.
 */
public class DHCC_CbPageManager {
    public static final String PAGE_GOODS_DETAIL = "/android/CommodityDetailsPage";
    public static final String PAGE_TAOLIJIN_ERROR = "/android/TaoLiJinErrorPage";
    public static final String PAGE_H5 = "/android/HWebViewPage";
    public static final String PAGE_SEARCH = "/android/SearchResultPage";
    public static final String PAGE_BIND_PHONE = "/android/BindPhonePage";
    public static final String PAGE_LOGIN = "/android/LoginPage";
    public static final String PAGE_HOME = "/android/HomePage";
    public static final String PAGE_LIVE_GOODS_DETAIL = "/android/LiveGoodsDetailPage";
    public static final String PAGE_LIVE_ANCHOR = "/android/LiveAnchorPage";
    public static final String PAGE_LIVE_ADD_GOODS = "/android/LiveAddGoodsPage";

    /** Pages opened without a screen of the caller's start from the application. */
    public static Context app() {
        // Used where the caller passes no screen of its own.
        return DHCC_BaseApplication.getInstance();
    }

    public static void openGoodsDetail(DHCC_CommodityInfoBean bean) {
        openGoodsDetail(bean, "");
    }

    /** @param tag what the page does once open, e.g. "share"; "" for nothing */
    public static void openGoodsDetail(DHCC_CommodityInfoBean bean, String tag) {
        Bundle extras = new Bundle();
        // The page gets a serialized copy, so changes made there do not reach the caller's bean.
        extras.putSerializable("commodity_info", bean);
        DRouter.build(PAGE_GOODS_DETAIL).putExtra("commodity_id", bean.getCommodityId())
                .putExtra("type", bean.getWebType()).putExtra("tag", tag).putExtras(extras).start(app());
    }

    public static void openTaoLiJinError(String msg, String goodsId) {
        DRouter.build(PAGE_TAOLIJIN_ERROR).putExtra("msg", msg).putExtra("goods_id", goodsId).start(app());
    }

    public static void openH5(Context context, String url, String title) {
        DRouter.build(PAGE_H5).putExtra("url", url).putExtra("title", title).start(context);
    }

    /** Web links open in the app's web page; any other scheme goes to the app that handles it. */
    public static void openUrl(Context context, String url, String title) {
        if (url.startsWith("http")) {
            openH5(context, url, title);
        } else {
            // If no installed app handles the scheme, startActivity throws
            // ActivityNotFoundException.
            openPage(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** @param type the platform to search: 1 Taobao, 3 JD, 4 Pinduoduo */
    public static void openSearch(String keyword, int type) {
        DRouter.build(PAGE_SEARCH).putExtra("keyword", keyword).putExtra("type", type).start(app());
    }

    public static void openBindPhonePage(int type) {
        DRouter.build(PAGE_BIND_PHONE).putExtra("type", type).start(app());
    }

    public static void openLoginPage() {
        DRouter.build(PAGE_LOGIN).start(app());
    }

    public static void openHomePage(Context context) {
        DRouter.build(PAGE_HOME).start(context);
    }

    /** A live room's goods item; from: 1 the anchor, 2 a viewer. */
    public static void openLiveGoodsDetail(Context context, String anchorUserId, String goodsId, int from, int goodsType,
                                           DHCC_LiveGoodsTypeListEntity.GoodsInfoBean bean) {
        Bundle extras = new Bundle();
        extras.putSerializable("goods_info", bean);
        // The item also travels as a serialized copy under "goods_info".
        DRouter.build(PAGE_LIVE_GOODS_DETAIL).putExtra("anchor_user_id", anchorUserId).putExtra("goods_id", goodsId)
                .putExtra("from", from).putExtra("goods_type", goodsType).putExtras(extras).start(context);
    }

    public static void openLiveAnchorPage(String anchorUserId, String anchorName) {
        // Starts from the application rather than from a caller's screen.
        DRouter.build(PAGE_LIVE_ANCHOR).putExtra("anchor_user_id", anchorUserId).putExtra("anchor_name", anchorName).start(app());
    }

    /** Picks goods to add to a live room; type: 1 the anchor's own room. */
    public static void openLiveAddGoodsPage(Context context, int type) {
        DRouter.build(PAGE_LIVE_ADD_GOODS).putExtra("type", type).start(context);
    }

    public static void openPage(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
