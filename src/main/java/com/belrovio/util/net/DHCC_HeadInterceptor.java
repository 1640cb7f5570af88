/*
 * Adds signed headers to each outgoing OkHttp request. intercept moves requests whose host_module
 * header is MODULE_AGENT onto that module's configured host, then asks getHeaders for a fresh map
 * built from the request path and appends every entry. getHeaders chooses release or test values
 * by the host entity's type, takes the token from DHCC_UniAppUtil or DHCC_UserManager depending on
 * the path, encrypts enabled device identifiers into uuid, and derives sign from a concatenation
 * of the values.
 */
package com.belrovio.util.net;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.model.net.factory.DHCC_AEsUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_UniAppUtil;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DHCC_HeadInterceptor implements Interceptor {

    /**
     * The salt goes only into the sign input and is never sent as a header. cloudId, time, device,
     * version, token and custom are both sent and signed, so each header must carry the same value
     * that went into the sign.
     */
    public static Map<String, String> getHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        // Whole seconds: integer division drops the remainder, so 5999 ms gives 5.
        long timeStamp = System.currentTimeMillis() / 1000;
        String customParam = randomString(11);
        String cloudId = "YOUR_TEST_CLOUD_ID";
        if(TextUtils.equals("RELEASE",DHCC_HostManager.getInstance().getHostEntity().getType())){
            cloudId = "YOUR_CLOUD_ID";
        }

        String clientDevice = "unknown";
        String phoneType = "unknown";
        if(DHCC_CommonConstant.deviceInfoEnabled) {
            clientDevice = DHCC_CommonUtils.getDeviceName();
            phoneType = Build.BRAND;
        }

        // Lowercased before both the token-source check and the sign, so /api/Foo is signed as
        // /api/foo.
        String apiurl = extractPath(url).toLowerCase();

        String commonSalt;
        if(TextUtils.equals("RELEASE",DHCC_HostManager.getInstance().getHostEntity().getType())){
            commonSalt = "YOUR_SIGN_SALT";
        }else{
            commonSalt = "YOUR_TEST_SIGN_SALT";
        }


        // If the chosen source returns null, string concatenation puts the text null into the sign
        // input, and the token header is left out.
        String token = null;
        if (DHCC_UniAppUtil.isUniAppApi(apiurl)){
            token = DHCC_UniAppUtil.getToken(DHCC_BaseApplication.getInstance());
        }else{
            token = DHCC_UserManager.getInstance().getToken();
        }
        headers.put("os",Build.VERSION.RELEASE+"_" + Build.VERSION.SDK_INT);
        headers.put("custom",customParam);//随机字符串
        headers.put("cloudid",cloudId);
        headers.put("time",timeStamp+"");
        headers.put("device",clientDevice);
        headers.put("version", "v4.2.15.20260203");
        headers.put("channel", TextUtils.isEmpty(DHCC_CommonConstant.channelName) ? "unknown" : DHCC_CommonConstant.channelName);
        headers.put("phonetype",phoneType);
        headers.put("apiversion", "1.0.0");
        headers.put("appclient", "android");
        headers.put("appversion", "0.0.11");
        headers.put("risktoken", DHCC_DuoJinBaoUtil.getPddPati());

        // With no enabled identifiers the object serialises as {} and is still encrypted, so the
        // uuid header is always sent.
        JsonObject object = new JsonObject();

        // isUniAppApi paths get a User-Agent built from the http.agent system property, cloudId
        // and the build version, and never carry imei or utdid. oaid below is added for either
        // kind of path.
        if (DHCC_UniAppUtil.isUniAppApi(apiurl)) {
            headers.put("User-Agent", String.format("%s;@%s@Brightmall_Android@%s", System.getProperty("http.agent"), cloudId, "v4.2.15.20260203"));
        } else {
            headers.put("User-Agent", DHCC_CommonConstants.getUserAgent());
            if (DHCC_CommonConstant.deviceInfoEnabled) {
                if (DHCC_CommonConstant.deviceIdEnabled) {
                    if (!TextUtils.isEmpty(DHCC_CommonConstant.imei)) {
                        object.addProperty("imei", DHCC_CommonConstant.imei);
                    }
                    if (!TextUtils.isEmpty(DHCC_CommonConstant.utdid)) {
                        object.addProperty("utdid", DHCC_CommonConstant.utdid);
                    }
                }
            }
        }


        if (DHCC_CommonConstant.deviceInfoEnabled) {
            if (DHCC_CommonConstant.deviceIdEnabled) {
                if (!TextUtils.isEmpty(DHCC_CommonConstant.oaid)) {
                    object.addProperty("oaid",DHCC_CommonConstant.oaid);
                }
            }
        }

        // The regex removes whitespace and line-break characters from the encrypted text so it
        // stays a single header value.
        String encrypt = DHCC_AEsUtils.encrypt(object.toString(),"AES_KEY_16_BYTES","AES_IV__16_BYTES").replaceAll("[\\s*\t\n\r]", "");
        headers.put("uuid",encrypt);

        headers.put("native","1");
        headers.put("encrypt","5");


        // Any change to the order or content of these concatenated pieces changes the sign value.
        headers.put("sign", DHCC_AEsUtils.getSign(cloudId+commonSalt+apiurl+timeStamp+clientDevice+"v4.2.15.20260203"+token+customParam));

        if (!TextUtils.isEmpty(token)) {
            headers.put("token",token);
        }
        return headers;
    }

    /**
     * Each character is drawn independently from the 62-character alphabet with a new Random.
     * Length 11 gives 11 characters, and length 0 gives an empty string.
     */
    public static String randomString(int length) {
        Random random = new Random();
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        final char[] chars = new char[length];
        int len = alphabet.length();
        for (int i = 0; i < length; i++) {
            chars[i] = alphabet.charAt(random.nextInt(len));
        }
        return new String(chars);
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // getPath carries no scheme or query, so extractPath returns it unchanged, as with
        // /api/live/watchLive.
        String url = oldRequest.url().url().getPath();
        String oldHost = oldRequest.url().host();

        Request newRequest = oldRequest;

        // 标记为 MODULE_AGENT 的请求改用对应模块的域名
        if(TextUtils.equals(oldRequest.header("host_module"),"MODULE_AGENT")){
            // Only scheme, host and port are replaced, keeping the path, query and body. If the
            // configured URL fails to parse, the request keeps its original host.
            String hostUrl = DHCC_HostManager.getInstance().getHostUrl("MODULE_AGENT",false);
            HttpUrl parseUrl = HttpUrl.parse(hostUrl);
            if (parseUrl != null) {
                HttpUrl newBaseUrl = newRequest.url().newBuilder().scheme(parseUrl.scheme()).host(parseUrl.host()).port(parseUrl.port()).build();
                newRequest = newRequest.newBuilder().url(newBaseUrl).build();
            }
        }
        Map<String, String> headers = getHeaders(url);

        Request.Builder builder = newRequest.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        return chain.proceed(builder.build());
    }

    /**
     * 从url中提取路径（去掉域名和查询参数）
     *
     * @param url
     * @return
     */
    public static String extractPath(String url) {
        if (url.contains("//")) {
            url = url.split("//")[1];
        }
        url = url.substring(url.indexOf("/"));
        if (url.contains("?")) {
            url = url.split("\\?")[0];
        }
        return url;
    }


}
