/*
 * Holds app-wide values shared through statics. Final keys, limits and SDK settings sit beside
 * non-final public static fields that other classes read and write at runtime. Examples of the
 * latter are clipboardText, the user id and token, device ids and consent flags. Nothing here is
 * initialised lazily; every field has its value once the class loads.
 */
package com.belrovio;

public class DHCC_CommonConstant {

    public final static String routerServicePath="/app/routerservice";

    //IM和直播licence
    public final static int imSdkAppId=1400000000;//YOUR_IM_SDK_APP_ID
    public final static String liveLicenceUrl="YOUR_LIVE_LICENCE_URL";
    public final static String liveLicenceKey="YOUR_LIVE_LICENCE_KEY";

    //粘贴板数据
    public static String clipboardText="";
    public static String lastClipText ="";


    /**
     * Final static primitives and strings are compile-time constants that Java inlines into the
     * classes using them, so changing one needs those classes recompiled.
     */
    public final static boolean debugLogEnabled=false;
    public final static boolean enableTracking=true;
    public final static boolean enableCrashReport=false;
    //默认每页大小
    public final static int pageSize=20;
    public final static int retryCount=3;
    //最大并发请求数
    public final static int maxConcurrentRequests=3;


    //开屏图广告
    public final static String splashAdEntityKey="SplashADEntity";
    public final static String userServiceKey="USER_SERVICE";
    public final static String userPermissionKey="USER_PERMISSION";



    public final static int timeoutSeconds=30;
    public final static int maxItemCount=36;
    public final static int gridSpan=6;


    //分类信息key
    public final static String sectorCategoryKey="sector_category";
    //用户id
    public static String userId="";
    //用户token
    public static String userToken="";
    //android标识
    public static String deviceId="";
    //渠道
    public static String channelName="";
    //设备信息（同意隐私协议后才上报）
    public static boolean deviceInfoEnabled=false;
    public static boolean deviceIdEnabled=false;
    /**
     * The device ids default to empty strings and stay empty until other code fills them.
     */
    public static String imei="";
    public static String utdid="";
    public static String oaid="";
    //优先使用的设备id，为空时用deviceId
    public static String preferredDeviceId="";

    public static  boolean hasShownClip=false;

    //零时参数
    public static String tempUrl = "";

    public final static String searchTbImgKey="KEY_SEARCH_TB_IMG";

    public final static String personalRecommendSwitchKey="KEY_PERSONAL_RECOMMEND_SWITCH";


    /**
     * Runtime flags that start false and are set by other classes.
     */
    public static boolean isAgreed=false;
    public static boolean isLoginChecked=false;


    //加入共创key
    public final static String personJoinCropsKey = "KEY_PERSON_JOIN_CROPS";

    //商品详情的dialog  不再提醒key
    public static String goodsDetailRewardAdNoTipKey="GOODS_DETAIL_REWARD_AD_DIALOG_NO_TIP";

    /**
     * Final, unlike goodsDetailRewardAdNoTipKey above, which is a non-final static and can be
     * reassigned.
     */
    public static final String searchTbTipKey="KEY_SEARCH_TB_TIP";


}
