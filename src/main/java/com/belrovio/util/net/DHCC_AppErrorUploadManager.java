/*
 * Reports client errors to the backend error-log endpoint. reportError wraps a bare message with
 * empty location fields, and uploadErrorLog adds device, app and network details, Base64-encodes
 * the message and enqueues an asynchronous form POST through addAppErrorLog.
 */
package com.belrovio.util.net;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.util.DHCC_Base64Utils;
import com.belrovio.util.DHCC_CommonUtils;

public class DHCC_AppErrorUploadManager {

    /**
     * 日志存储
     * @param msg 内容
     */
    public static void reportError(String msg){
        // Empty strings instead of nulls keep url.contains in uploadErrorLog from throwing, and an
        // empty url never matches the skipped path, so every message passed here is sent.
        uploadErrorLog("","","","","", msg,"");
    }

    /**
     * 异常日志上传
     * @param source
     * @param lineno
     * @param colno
     * @param url
     * @param param
     * @param msg
     * @param http_code
     */
    public static void uploadErrorLog(String source, String lineno, String colno, String url, String param, String msg,String http_code) {
        // 避免上传日志接口自身出错时循环上报
        if(url.contains("/api/error/addAppErrorLog")){
            return;
        }
        String  device_name = DHCC_CommonUtils.getDeviceName();
        String device_model = DHCC_CommonUtils.getDeviceModel();
        String system_version = DHCC_CommonUtils.getSystemVersion();
        String app_name = DHCC_CommonUtils.getAppName(DHCC_BaseApplication.getInstance());
        String connection_type = DHCC_CommonUtils.getNetworkType(DHCC_BaseApplication.getInstance());

        // Arguments map to addAppErrorLog's fields by position, so the hard-coded version strings,
        // the text false for debug and android for ui_mode must keep their slots.
        DHCC_NetManager.getInstance().getApiService().addAppErrorLog(
                source,
                lineno,
                colno,
                app_name,
                "0.0.11",
                "v4.2.15.20260203",
                device_name,
                system_version,
                false+"",
                connection_type,
                "",
                "android",
                device_model,
                "",
                "",
                url,
                param,
                DHCC_Base64Utils.encode(msg),http_code)
        .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(DHCC_BaseApplication.getInstance()));
    }

}
