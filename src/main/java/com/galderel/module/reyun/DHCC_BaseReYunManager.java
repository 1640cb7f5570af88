/*
 * Static entry points for SDK setup, user identification and event and page-duration tracking. The
 * page helpers pass a fixed page name and the caller's start value to trackPageDuration. The
 * reportEvent methods pass a fixed event name and null parameters to trackEvent. No state is kept,
 * the other method bodies are empty, and getStartTime returns 0.
 */
package com.galderel.module.reyun;

import android.app.Application;

import java.util.Map;

public class DHCC_BaseReYunManager{

     public static void init() {
     }

     public static void initSdkWithKey(Application application, String appKey){

     }
     public static void initSdk(Application application, boolean isDebug,  String logDirPathPrefix, String appKey,String channel) {

     }


     public static void setUserId(long userId) {

     }


     public static long getStartTime() {
          return 0;
     }

     public static void setUserAttribute(String userId, String gender) {
     }


     public static void trackPageName(String pageName) {
     }

     public static void trackPageDuration(String pageName, long start) {
     }

     /**
      * The four page helpers differ only in the fixed page name they hand on.
      */
     public static void trackProductDetailPage(long start) {
          trackPageDuration("商品详情页",start);
     }

     public static void trackHomePage(long start) {
          trackPageDuration("首页",start);
     }

     public static void trackSignInPage(long start) {
          trackPageDuration("签到页",start);
     }

     public static void trackUpgradePage(long start) {
          trackPageDuration("升级页",start);
     }


     public static void trackEvent(String eventName, Map<String, Object> eventParam) {

     }

     public static void trackStringEvent(String eventName, String subEventName) {

     }

     public static void trackValueEvent(String eventName, float eventValue) {

     }

     /**
      * Null stands for no extra event parameters.
      */
     public static void reportEvent4() {
          trackEvent("event_4", null);
     }
     public static void reportEvent3() {
          trackEvent("event_3", null);
     }
     public static void reportEvent2() {
          trackEvent("event_2", null);
     }
}
