/*
 * Turns a Retrofit string response into a typed entity and routes it to subclass hooks on the main
 * thread. onResponse branches on the HTTP status. For 200 it either reports a jump configuration
 * found in the decrypted data or rebuilds the body with parserResponseBody, which merges the
 * envelope fields (code, msg, time, …) into the optionally AES-decrypted data object before Gson
 * maps it to T. Results reach onSuccess or onError through main-looper posts, and both drop the
 * result once the weakly held context is gone or finishing. The instance field flag_server_error
 * carries the outcome of the current response to the final error-log upload at the end of
 * onResponse.
 */
package com.belrovio.util.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.act.DHCC_ICommonRouterService;
import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_ResultJumpEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.model.net.DHCC_NetResponseInterceptor;
import com.belrovio.model.net.callback.DHCC_HttpRequestCallBack;
import com.belrovio.model.net.factory.DHCC_AEsUtils;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.DHCC_MD5Utils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.gson.DHCC_IntDefault0Adapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galderel.baselib.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DHCC_NewSimpleHttpCallback<T extends DHCC_BaseEntity> implements retrofit2.Callback<String>, DHCC_HttpRequestCallBack<T> {
    private final String RSP_MSG_TAG = "rsp_msg";
    private final String RSP_CODE_TAG = "rsp_code";
    private final String RSP_DATA_TAG = "rsp_data";
    private final String DATA_TAG = "data";
    private final String MSG_TAG = "msg";
    private final String CODE_TAG = "code";
    private final String TIME_TAG = "time";
    private final String ENCRYPT_TAG = "encrypt";
    private final String SIGN_TAG = "sign";
    private final String USED_TIME_TAG = "used_time";
    private final String REQS_TAG = "reqs";
    private final String JSON_CONTENG_TYPE = "application/json;charset=UTF-8";
    private final String NET_ERROR_MSG = "网络异常，请检查网络";
    /**
     * Set by each branch of onResponse and read at its end to decide whether to upload an error
     * log; it is instance state, so a branch that does not assign it leaves the value from the
     * previous response.
     */
    private boolean flag_server_error = false;

    private WeakReference<Context> contextWeakReference; // 弱引用持有实例

    // 不需要错误提示的错误码
    private final List<Integer> NO_TOAST_CODE_LIST = Arrays.asList(DHCC_NetResponseInterceptor.CODE_TOKEN_INVALID,
            -1006,
            0,
            -4,
            10000,
            502, 504, -2);

    /**
     * Checked only by error(): for example the local codes -2 and -4 and server code 0 show no
     * toast, while -1 (network) and -3 (timeout) do.
     */
    private boolean isNoNoticeCode(int status) {
        return NO_TOAST_CODE_LIST.contains(status);
    }

    public DHCC_NewSimpleHttpCallback(Context context) {
        contextWeakReference = new WeakReference<Context>(context); // 弱引用包装外部传入的上下文实例
    }

    /**
     * Hook for subclasses; reached only through onSuccess after the server code was 1, the
     * interceptor let the entity pass and the context is still alive.
     */
    public void success(T entity) {

    }

    /**
     * Receives the flattened JSON that parserResponseBody built, after "[]" was replaced, just
     * before Gson turns it into the entity.
     */
    public void dataJson(String dataJson) {

    }

    /**
     * Called by onError only for status 0, after error() ran; 0 is in the no-toast list, so this
     * is the only visible effect of that code.
     */
    public void dispose(int code, T entity) {

    }

    /**
     * Default error handling shows the message as a toast on the application context; subclasses
     * override it to react differently.
     */
    public void error(int status, String msg) {
        if (!isNoNoticeCode(status)) {
            DHCC_ToastUtils.showToast(DHCC_BaseApplication.getInstance(), msg);
        }
    }

    @Override
    public final void onSuccess(T entity) {
        // A collected context means the caller is gone, so the result is silently dropped.
        Context context = contextWeakReference.get();
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        success(entity);
    }

    @Override
    public void onError(int status, T entity, String msg, DHCC_RouteInfoBean routeInfoBean) {
        Context context = contextWeakReference.get();
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }


        // Any progress dialog is closed before routing or error handling, so it does not stay open
        // after a failed request.
        if (context instanceof DHCC_BaseAbActivity) {
            ((DHCC_BaseAbActivity) context).dismissProgressDialog();
        }
        if (status == -40000) {
            // 需要按跳转配置路由的状态码
            if (routeInfoBean == null) {
                return;
            }
            // The server gives the wait in seconds; for example wait 3 becomes 3000 ms, the
            // message is toasted long and navigation happens after that delay, while 0 or less
            // navigates at once without a toast.
            int wait = routeInfoBean.getWait() * 1000;
            if (wait > 0) {
                DHCC_ToastUtils.showToastOnMainThread(context, msg, Toast.LENGTH_LONG);
                // new Handler() binds to the current thread's looper; onError is reached through
                // main-looper posts here, so the delayed navigation runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DHCC_ICommonRouterService commonRouterService = DRouter.build(DHCC_ICommonRouterService.class).getService();
                        commonRouterService.navigate(routeInfoBean);
                    }
                }, wait);
            } else {
                DHCC_ICommonRouterService commonRouterService = DRouter.build(DHCC_ICommonRouterService.class).getService();
                commonRouterService.navigate(routeInfoBean);
            }
        } else {
            error(status, msg);
            if (status == 0) {
                dispose(status, entity);
            }
        }
    }

    /**
     * Both checks and the success/error decision run inside a main-looper post, so hooks never run
     * on the thread that parsed the body.
     */
    private void bodyCallback(final T entity, final DHCC_NewSimpleHttpCallback callback) {

        if (callback == null)
            return;

        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                          @Override
                          public void run() {

                              // The shared interceptor sees every parsed entity first; when it
                              // returns true the response is considered handled and no hook is
                              // called.
                              if (DHCC_NetResponseInterceptor.intercept(entity)) {
                                  return;
                              }

                              if (entity.getRsp_code() == 1) {
                                  callback.onSuccess(entity);
                              } else {
                                  // Non-1 codes go through a second main-looper post, so onError
                                  // runs on a later turn of the loop than this check.
                                  callbackError(entity.getRsp_code(), entity, entity.getRsp_msg(), callback);
                              }
                          }
                      }
                );

    }

    /**
     * Variant that keeps the parsed entity, used when the server answered with a non-success code
     * that still produced an entity.
     */
    private void callbackError(final int status, final T entity, final String msg, final DHCC_HttpRequestCallBack callback) {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(msg)) {
                            LogUtils.d(msg);
                        }
                        callback.onError(status, entity, msg, null);
                    }
                });
    }

    /**
     * @param status 区别于服务端错误码  -1：网络异常，请检查网络  -2：数据请求异常  -3：请求超时  -4：网络请求异常
     */
    private void callbackError(final int status, final String msg, final DHCC_HttpRequestCallBack callback) {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(msg)) {
                            LogUtils.d(msg);
                        }
                        callback.onError(status, null, msg, null);
                    }
                });
    }

    /**
     * Only this variant passes a route bean; onResponse uses it with status -40000, which makes
     * onError navigate instead of calling error().
     */
    private void callbackError(final int status, final String msg, final DHCC_RouteInfoBean infoBean, final DHCC_HttpRequestCallBack callback) {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(msg)) {
                            LogUtils.d(msg);
                        }
                        callback.onError(status, null, msg, infoBean);
                    }
                });
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The check is on the exception's text, case-insensitive: a socket timeout whose class
        // name contains "timeout" maps to -3, and anything else maps to -1.
        if (t.toString().toLowerCase().contains("timeout")) {
            callbackError(-3, "请求超时", this);
        } else {
            callbackError(-1, NET_ERROR_MSG, this);
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String report_msg_content = "";
        // For non-2xx replies the text comes from errorBody, so the status branches below can
        // still parse the server's JSON error.
        String bodyString = response.isSuccessful() ? response.body() : errorBodyString(response);
        if(bodyString ==null){
            callbackError(-4, "网络请求异常", this);
            return;
        }
        try {
            byte[] byteArray = bodyString.getBytes();
            // An empty body is treated like a missing one and ends the call with -4 before any
            // parsing.
            if (byteArray == null || byteArray.length == 0) {
                callbackError(-4, "网络请求异常", this);
                return;
            }
            int httpCode = response.code();
            if (httpCode == HttpURLConnection.HTTP_OK) {
                // 处理完跳转配置后跳过正文解析，仍走下方的错误上报判断
                parseBody:
                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    //状态码为1时是成功，其它都是失败
                    int rspCode = jsonObject.optInt(CODE_TAG);
                    // Only failing server codes are checked for a jump configuration; the
                    // decrypted data must be a JSON object with a "jump_config" member.
                    if (rspCode != 1) {
                        try {
                            String dataStr = jsonObject.optString(DATA_TAG);
                            String dataJson = getRealData(jsonObject, dataStr);
                            JSONObject object = new JSONObject(dataJson);
                            JSONObject jump_config = object.optJSONObject("jump_config");
                            if (jump_config != null) {
                                DHCC_ResultJumpEntity resultJumpEntity = DHCC_JsonUtils.fromJson(dataJson, DHCC_ResultJumpEntity.class);
                                // The jump config is passed as a route with -40000, so onError
                                // navigates instead of toasting; any parse error here is printed
                                // and normal parsing continues below.
                                callbackError(-40000, jsonObject.optString(MSG_TAG), resultJumpEntity.getJump_config(), this);
                                break parseBody;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Parsing throws on malformed JSON, which the outer catch turns into -2 with
                    // an error-log upload.
                    T entity = parserResponseBody(bodyString, this);

                    if (entity == null) {
                        //解析bytearray
                        entity = parseResponseByteArray(byteArray);
                    }
                    // A null entity is treated as a server fault: it is reported as -4 and the raw
                    // body is kept for the error-log upload.
                    if (entity == null) {
                        report_msg_content = "code 1===" + bodyString;
                        flag_server_error = true;
                        callbackError(-4, "网络请求异常", this);
                    } else {
                        flag_server_error = false;
                        bodyCallback(entity, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    report_msg_content = "code 3===" + e.getMessage();
                    flag_server_error = true;
                    callbackError(-2, "数据请求异常", this);
                }

            } else if (httpCode == HttpURLConnection.HTTP_NOT_FOUND || httpCode == HttpURLConnection.HTTP_UNAVAILABLE || httpCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                // These statuses are not parsed at all; they are reported as -4, which the
                // no-toast list keeps silent.
                flag_server_error = true;
                callbackError(-4, "网络请求异常", this);
            } else {
                // Any other HTTP status still has its body parsed so the server's own code and
                // message can be passed to onError.
                flag_server_error = true;
                report_msg_content = "code 2===" + report_msg_content;
                //解析BaseEntity
                T entity = parserResponseBody(new String(byteArray, StandardCharsets.UTF_8), this);
                // The entity-free callbackError is used here, so onError receives the server code
                // with a null entity.
                if (entity == null) {
                    callbackError(-4, "网络请求异常", this);
                } else {
                    //服务器返回错误数据

                    callbackError(entity.getRsp_code(), entity.getRsp_msg(), this);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            report_msg_content = "code 3===" + e.getMessage();
            flag_server_error = true;
            callbackError(-2, "数据请求异常", this);
        }
        // Runs after every branch, including those that posted a callback, so the upload happens
        // alongside the user-facing error.
        if (flag_server_error) {
            submitAppError(call.request().url().toString(), call.request().body() == null ? "" : call.request().body().toString(), DHCC_StringUtils.nullToEmpty(report_msg_content), response.code() + "");
        }
    }

    // Retrofit keeps the body of a non-2xx reply apart: read there, so the status branches below see it
    private String errorBodyString(Response<String> response) {
        try {
            // Reading the error body can fail on I/O; null then takes the -4 path in onResponse.
            return response.errorBody() == null ? null : response.errorBody().string();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * Returns the "data" text ready for JSON parsing: an empty array literal becomes null, and
     * when "encrypt" is 1 the text is AES-decrypted.
     */
    private String getRealData(JSONObject jsonObject, String dataStr) {
        String dataJson = dataStr;
        if (!TextUtils.isEmpty(dataStr)) {
            dataJson = dataStr.replace("[]", "null");
        }
        // The "encrypt" value is cast to Integer, so it must be a JSON integer; any other type
        // throws ClassCastException, which callers catch.
        int encrypt = jsonObject.has(ENCRYPT_TAG) ?
                (Integer) jsonObject.opt(ENCRYPT_TAG) : 0;
        if (encrypt == 1) {//解密
            String time = "";
            if (jsonObject.has(TIME_TAG)) {
                time = jsonObject.opt(TIME_TAG).toString();
            }
            String sign = "";
            if (jsonObject.has(SIGN_TAG)) {
                sign = jsonObject.opt(SIGN_TAG).toString();
            }
            String key = "";
            // The AES key is the first 16 hex characters of the MD5 of the response's "sign"
            // value, and an absent sign is hashed as the empty string.
            sign = DHCC_MD5Utils.getMD5(sign);
            key = sign.substring(0, 16);

            // The IV is derived from the response's "time": MD5 of "key_" followed by that time,
            // cut to 16 characters, so the same body always decrypts with the same key pair.
            String iv = "key_" + time;
            iv = DHCC_MD5Utils.getMD5(iv);
            iv = iv.substring(0, 16);
            dataJson = DHCC_AEsUtils.decrypt(dataJson, key, iv);
        }

        return dataJson;
    }

    /**
     * 解析数据
     *
     * @param bodyStr 从服务器获取的Body数据
     */
    private <T extends DHCC_BaseEntity> T parserResponseBody(String bodyStr, DHCC_NewSimpleHttpCallback<T> callback) throws Exception {
        // An empty body yields null, which onResponse treats as a failed parse.
        if (TextUtils.isEmpty(bodyStr)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(bodyStr);
        String dataStr = jsonObject.has(DATA_TAG) ? jsonObject.opt(DATA_TAG).toString() : "";
        //解密数据 根据接口列表返回的data参数
        dataStr = getRealData(jsonObject, dataStr);
        LogUtils.d("realData==>" + dataStr);

        JSONObject dataObj = null;
        // For a failing code the data is dropped unless it is an object with "beian_info"; in that
        // case the code is forced to 1, so the entity later counts as a success.
        if (jsonObject.has(CODE_TAG) && jsonObject.getInt(CODE_TAG) != 1) {
            if (!TextUtils.isEmpty(dataStr) && !TextUtils.equals("null", dataStr)) {
                JSONObject object = new JSONObject(dataStr);
                if (!object.has("beian_info")) {
                    // In org.json a put with a null value removes the key, so the envelope no
                    // longer carries "data".
                    jsonObject.put(DATA_TAG, null);
                    dataStr = "";
                } else {
                    jsonObject.put(CODE_TAG, 1);
                }
            } else {
                jsonObject.put(DATA_TAG, null);
                dataStr = "";
            }
        }
        // The data shape decides what Gson sees: an array is wrapped as {"data":[...]}, an object
        // is used as the root, and any other text is kept on the envelope under "rsp_data".
        if (TextUtils.isEmpty(dataStr)) {
            dataObj = null;
        } else if (dataStr.startsWith("[")) {

            dataObj = new JSONObject();
            dataObj.put(DATA_TAG, new JSONArray(dataStr));

        } else if (dataStr.startsWith("{")) {

            dataObj = new JSONObject(dataStr);

        } else {
            jsonObject.put(RSP_DATA_TAG, dataStr);
        }
        String newBody = "";
        // Without a data object the envelope itself is mapped, with "msg" and "code" copied to the
        // rsp_ names the entity reads.
        if (dataObj == null) {
            if (jsonObject.has(MSG_TAG)) {
                jsonObject.put(RSP_MSG_TAG, jsonObject.optString(MSG_TAG));
            }
            if (jsonObject.has(CODE_TAG)) {
                jsonObject.put(RSP_CODE_TAG, jsonObject.opt(CODE_TAG));
            }
            newBody = jsonObject.toString();
        } else {

            // With a data object, the envelope fields are copied onto it so the entity gets its
            // rsp_code and rsp_msg next to the payload fields.
            if (jsonObject.has(TIME_TAG)) {
                dataObj.put(TIME_TAG, jsonObject.opt(TIME_TAG));
            }
            if (jsonObject.has(MSG_TAG)) {
                dataObj.put(RSP_MSG_TAG, jsonObject.opt(MSG_TAG));
            }
            if (jsonObject.has(CODE_TAG)) {
                dataObj.put(RSP_CODE_TAG, jsonObject.opt(CODE_TAG));
            }

            if (jsonObject.has(ENCRYPT_TAG)) {
                dataObj.put(ENCRYPT_TAG, jsonObject.opt(ENCRYPT_TAG));
            }

            if (jsonObject.has(SIGN_TAG)) {
                dataObj.put(SIGN_TAG, jsonObject.opt(SIGN_TAG));
            }

            if (jsonObject.has(USED_TIME_TAG)) {
                dataObj.put(USED_TIME_TAG, jsonObject.opt(USED_TIME_TAG));
            }

            if (jsonObject.has(REQS_TAG)) {
                dataObj.put(REQS_TAG, jsonObject.opt(REQS_TAG));
            }

            newBody = dataObj.toString();

        }
        // The adapter is registered for boxed Integer fields only, so primitive int fields keep
        // Gson's default handling.
        DHCC_IntDefault0Adapter intDefault0Adapter = new DHCC_IntDefault0Adapter();
        Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, intDefault0Adapter).create();

        // T is recovered by reflection from the runtime class of the callback, so only a subclass
        // with a concrete type argument yields a type other than the base entity.
        Type actualType = DHCC_BaseEntity.class;
        Type[] genInterfaces = callback.getClass()
                .getGenericInterfaces();
        if (genInterfaces != null && genInterfaces.length > 0) {
            if (genInterfaces[0] instanceof ParameterizedType) {
                actualType = ((ParameterizedType) genInterfaces[0])
                        .getActualTypeArguments()[0];
            }
        } else {
            // An anonymous subclass such as new DHCC_NewSimpleHttpCallback<UserEntity>(ctx){}
            // declares no interfaces of its own, so its generic superclass supplies UserEntity.
            actualType = callback.getClass()
                    .getGenericSuperclass();
            if (actualType instanceof ParameterizedType) {
                actualType = ((ParameterizedType) actualType)
                        .getActualTypeArguments()[0];
            }
        }

        // Empty arrays anywhere in the rebuilt body become null, so list fields come out null
        // rather than empty.
        newBody = newBody.replace("[]", "null");
        callback.dataJson(newBody);
        return gson.fromJson(newBody, actualType);
    }

    /**
     * bytearray的聚合实体类
     */
    private <T extends DHCC_BaseEntity> T parseResponseByteArray(byte[] byteArray) {
        if (byteArray == null) return null;
        // The cast to T is unchecked: the object is always a plain base entity holding a copy of
        // the raw body bytes.
        T entity = (T) new DHCC_BaseEntity();
        entity.setImgByteArray(byteArray.clone());
        return entity;
    }

    /**
     * @param url             访问地址
     * @param param           参数信息
     * @param responseContent Json响应信息（错误的json）
     */
    private void submitAppError(String url,String param, String responseContent, String error_code) {
        // Requests to the error-log endpoint itself are excluded from uploading.
        if (url.contains("/api/error/addAppErrorLog")) {
            return;//不上报自己的错误
        }
        DHCC_AppErrorUploadManager.uploadErrorLog("", "", "", url,param,responseContent, error_code);
    }
}
