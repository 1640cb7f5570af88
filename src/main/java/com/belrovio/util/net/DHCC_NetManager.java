/*
 * Single entry point for HTTP. getApiService builds Retrofit on demand over one shared OkHttp
 * client and caches one proxy per service interface. The cache is rebuilt when DHCC_HostManager
 * reports a different host. downloadFile uses the same client to stream a URL into a file, posting
 * progress, completion and failure to the main thread. Service lookups and rebuilds are serialised
 * on this object.
 */
package com.belrovio.util.net;

import android.os.Handler;
import android.os.Looper;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.manager.DHCC_HostManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求入口：Retrofit over OkHttp, every request signed by DHCC_HeadInterceptor, on the host of
 * DHCC_HostManager (a setting: when it changes, the services follow it).
 */
public class DHCC_NetManager {
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one manager and one
     * client.
     */
    private static DHCC_NetManager instance;

    /**
     * Shared by the Retrofit services and downloadFile, so the timeouts and the header interceptor
     * apply to downloads too.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(DHCC_CommonConstant.timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(DHCC_CommonConstant.timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(DHCC_CommonConstant.timeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(new DHCC_HeadInterceptor())
            .build();
    /**
     * Maps each service interface to its proxy for the current base URL. It is emptied whenever
     * the Retrofit instance is rebuilt.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private Retrofit retrofit;

    public static synchronized DHCC_NetManager getInstance() {
        if (instance == null) {
            instance = new DHCC_NetManager();
        }
        return instance;
    }

    public DHCC_BaseNetApi getApiService() {
        return getApiService(DHCC_BaseNetApi.class);
    }

    /**
     * Synchronized so the host check, the rebuild and the cache clear happen together and no
     * caller gets a proxy from an outdated Retrofit.
     */
    public synchronized <T> T getApiService(Class<T> api) {
        // HttpUrl.get throws IllegalArgumentException if the stored host is not a valid http or
        // https URL.
        HttpUrl host = HttpUrl.get(DHCC_HostManager.getInstance().getHostEntity().getHost());
        // A changed host rebuilds Retrofit and drops the old proxies, so the next call goes to the
        // new host.
        if (retrofit == null || !retrofit.baseUrl().equals(host)) {
            retrofit = new Retrofit.Builder().baseUrl(host).client(client)
                    .addConverterFactory(ScalarsConverterFactory.create()).build();
            services.clear();
        }
        // computeIfAbsent creates a proxy once per interface per base URL. Later calls reuse it.
        return api.cast(services.computeIfAbsent(api, retrofit::create));
    }

    /**
     * 下载文件到 dir/fileName，回调在主线程：进度、完成（文件已写好）或失败
     */
    public void downloadFile(String url, String fileName, String dir, NewReqProgressCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed and reported as an IOException like "HTTP 404" through
                // the same failure path.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try (ResponseBody body = response.body()) {
                    File folder = new File(dir);
                    folder.mkdirs();
                    // contentLength is -1 when the server sends no length, and that -1 reaches
                    // onProgress as totalBytes.
                    long total = body.contentLength();
                    long written = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            // done is an effectively final copy of the running total for the
                            // lambda. Each chunk read posts one progress callback.
                            long done = written += n;
                            main.post(() -> callBack.onProgress(call, done, total));
                        }
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Completion is posted only after both streams are closed, so the callback sees
                // the whole file. An IOException it throws is sent to onFailure on the main
                // thread.
                main.post(() -> {
                    try {
                        callBack.onResponse(call, response);
                    } catch (IOException e) {
                        callBack.onFailure(call, e);
                    }
                });
            }
        });
    }

    /**
     * All three methods are called on the main thread.
     */
    public interface NewReqProgressCallBack {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response) throws IOException;

        void onProgress(Call call, long writtenBytes, long totalBytes);
    }
}
