/*
 * Launches downloaded uni-app mini-programs through the uni-app SDK. releaseWgtAndStart unpacks a
 * .wgt package into the SDK's run path and, on code 1, hands off to startUniApp. startUniApp opens
 * the app with the custom splash view and a JSON object of extra launch properties. Errors in
 * either step are printed and swallowed, and a failed release shows a toast instead.
 */
package com.galderel.uniapp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrovio.manager.DHCC_HostManager;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;

public class DHCC_UniAppUtil {

    /***
     * 启动小程序
     * @param context Context
     * @param wxAppId uniapp的地址，或者下载的应用名称
     * @param wxOriginId 小程序的原始id
     */
    public static void startUniApp(Context context, String wxAppId, String wxOriginId) {
        try {
            // The SDK app id is the package name without '.wgt', so 'app1.wgt' becomes 'app1'; a
            // name without the suffix passes unchanged.
            String dCloudAppid = wxAppId.replace(".wgt", "");//应用id
            // Cloud id and sign key depend on whether the host entity's type equals 'RELEASE'; the
            // same host URL is sent in both cases.
            String cloudId = TextUtils.equals("RELEASE", DHCC_HostManager.getInstance().getHostEntity().getType()) ? "YOUR_RELEASE_CLOUD_ID" : "YOUR_TEST_CLOUD_ID";
            String signKey = TextUtils.equals("RELEASE", DHCC_HostManager.getInstance().getHostEntity().getType()) ? "YOUR_RELEASE_SIGN_KEY" : "YOUR_TEST_SIGN_KEY";
            String url = DHCC_HostManager.getInstance().getHostEntity().getHost();

            JSONObject DHCloudStreamAppProps = new JSONObject();
            DHCloudStreamAppProps.put("cloudid", cloudId);
            DHCloudStreamAppProps.put("sign_key", signKey);
            DHCloudStreamAppProps.put("url", url);
            DHCloudStreamAppProps.put("newVersion", 1);

            DCUniMPSDK.getInstance().startApp(context, dCloudAppid, DHCC_MySplashView.class, wxOriginId, DHCloudStreamAppProps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 释放下载的资源包并启动小程序
     * @param newWgtPath 获取下载的文件地址
     */
    public static void releaseWgtAndStart(Context context, String newWgtPath, String newWgtName, String wxOriginId) {
        try {
            // 释放wgt包到running路径下
            String releaseName = newWgtName.replace(".wgt", "");//释放名称
            DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(releaseName, newWgtPath, new ICallBack() {
                @Override
                public Object onCallBack(int code, Object pArgs) {
                    // Any code other than 1 counts as a failed release, and the app is not
                    // started.
                    if (code == 1) {
                        startUniApp(context, releaseName, wxOriginId);
                    } else {
                        Toast.makeText(context, "资源释放失败", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
