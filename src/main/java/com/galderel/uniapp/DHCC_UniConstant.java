/*
 * Event names shared by the native side and the mini-programs. DHCC_UniAppManager sends the pay,
 * login and share-mini-app events, and routes received login, share-mini-app and share-picture
 * events to its listener.
 */
package com.galderel.uniapp;

public class DHCC_UniConstant {

    /***
     * 分享小程序
     */
    public final static String EVENT_SHARE_MINI_APP = "event_shareminiapp";

    /***
     * 微信支付
     */
    public final static String EVENT_WX_PAY = "event_wx_pay";
    /***
     * 登录成功
     */
    public final static String EVENT_LOGIN = "event_login";
    /***
     * 分享图片
     */
    public final static String EVENT_SHARE_PIC = "event_share_pic";



}
