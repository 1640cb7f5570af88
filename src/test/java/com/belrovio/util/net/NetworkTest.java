/*
 * Runs the app's Retrofit client against a local BackendServer under Robolectric and checks how
 * replies reach a DHCC_NewSimpleHttpCallback subclass: typed entities on success, "status:msg"
 * strings on error, toasts, route starts and error-log reports. setUp starts the server, points
 * the host property at its URL, clears recorded route starts and initializes the app's components.
 * tearDown clears both host properties and the user token, so each test starts signed out on the
 * debug host type. Every request goes through send, which enqueues the call and polls with await
 * until the callback has recorded something.
 */
package com.belrovio.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_IntegralCodeEntity;
import com.belrovio.entity.common.DHCC_WebH5HostEntity;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.BaseEndpoints;
import com.belrovio.util.DHCC_ToastUtils;
import com.didi.drouter.api.DRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private BackendServer server;
    /**
     * The Robolectric application, cast to DHCC_BaseApplication in setUp, so the test application
     * must be of that type.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A path the backend does not serve. */
    interface MissingApi {
        /**
         * Form POST with a field; the backend has no handler for it, so it answers 404.
         */
        @POST("api/test/missing")
        @FormUrlEncoded
        Call<String> missing(@Field("id") String id);

        /**
         * Same missing path with no request body, used to check that bodiless requests are also
         * reported.
         */
        @GET("api/test/missing")
        Call<String> missingGet();

        /**
         * Only failureWithoutDataKeepsTheServersMessage registers an answer for this path, just
         * before calling it.
         */
        @GET("api/test/refused")
        Call<String> refused();
    }

    /** Records what reached success or error. */
    static class Result<T extends DHCC_BaseEntity> extends DHCC_NewSimpleHttpCallback<T> {
        /**
         * Holds either the entity or a "status:msg" string; null means no callback has fired yet,
         * which is what send's polling waits on.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        Result(Context context) {
            super(context);
        }

        @Override
        public void success(T entity) {
            // Stores the parsed entity unchanged, so tests cast it back to the type argument they
            // used.
            got.set(entity);
        }

        @Override
        public void error(int status, String msg) {
            // The base handling runs first (the tests see it toast for some codes and stay silent
            // for 401), then the outcome is recorded, e.g. "401:请先登录".
            super.error(status, msg);
            got.set(status + ":" + msg);
        }
    }

    @Before
    public void setUp() {
        server = BackendServer.start();
        // The host key property carries the per-test server URL for DHCC_HostManager.
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        // Route starts left over from earlier tests would otherwise satisfy the wait in
        // jumpConfigOfAFailedReplyOpensItsRoute at once.
        DRouter.started.clear();
        // the host has no process name for the app: start its main-process parts as the app does
        ((DHCC_BaseApplication) context).initComponents();
    }

    @After
    public void tearDown() {
        System.clearProperty(DHCC_HostManager.HOST_KEY);
        // Undoes the RELEASE host type set in errorCodesReachErrorWithAToastUnlessTheCodeIsQuiet.
        System.clearProperty(DHCC_HostManager.HOST_TYPE_KEY);
        // An empty token means signed out for the next test.
        DHCC_CommonConstant.userToken = "";
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and then idling the main looper so posted callbacks
     * run; about 10 s at worst before the final assertion fails the test.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns whatever the callback recorded first-seen by the poll: the entity on success or the
     * "status:msg" text on error.
     */
    private Object send(Call<String> call, Result<?> callback) {
        call.enqueue(callback);
        await(() -> callback.got.get() != null);
        return callback.got.get();
    }

    @Test
    public void signedRequestTurnsIntoTheTypedEntity() {
        // signIn takes id, name and phone and returns the token the backend will accept.
        String token = BaseEndpoints.signIn("7", "Ann", "13800000007");
        DHCC_CommonConstant.userToken = token;
        // The empty braces make an anonymous subclass, which keeps the entity type argument in its
        // generic superclass at runtime.
        Object reply = send(DHCC_NetManager.getInstance().getApiService().getWebH5Host(""), new Result<DHCC_WebH5HostEntity>(context) {
        });
        // the stand-in answers only requests whose sign matches their headers
        assertEquals(BaseEndpoints.h5Xid, ((DHCC_WebH5HostEntity) reply).getCfg().getXid());
        // The server keeps the last request per path, so the header sent can be checked after the
        // reply.
        assertEquals(token, server.last("api/index/webH5Host").header("token"));
    }

    @Test
    public void encryptedReplyIsDecrypted() {
        String token = BaseEndpoints.signIn("8", "Bo", "13800000008");
        DHCC_CommonConstant.userToken = token;
        Object reply = send(DHCC_NetManager.getInstance().getApiService().getAuthCode(""), new Result<DHCC_IntegralCodeEntity>(context) {
        });
        // The decrypted code must equal the first auth code the backend holds for this token's
        // user.
        assertEquals(BaseEndpoints.users.get(token).authCodes.get(0), ((DHCC_IntegralCodeEntity) reply).getCode());
    }

    @Test
    public void errorCodesReachErrorWithAToastUnlessTheCodeIsQuiet() {
        // Baseline, since toasts from other tests stay counted.
        int toasts = ShadowToast.shownToastCount();
        // No token is set, so the backend answers 401; the equal count below shows this code shows
        // no toast.
        assertEquals("401:请先登录", send(DHCC_NetManager.getInstance().getApiService().getAuthCode(""), new Result<DHCC_IntegralCodeEntity>(context) {
        }));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // a release build's cloud is unknown to this backend
        System.setProperty(DHCC_HostManager.HOST_TYPE_KEY, "RELEASE");
        assertEquals("-1:未知的应用", send(DHCC_NetManager.getInstance().getApiService().getWebH5Host(""), new Result<DHCC_WebH5HostEntity>(context) {
        }));
        // Exactly one toast for the -1 reply, and its text is the server's message.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("未知的应用", DHCC_ToastUtils.toastMessage.getText().toString());
    }

    @Test
    public void jumpConfigOfAFailedReplyOpensItsRoute() {
        // An empty phone makes the backend's failed reply carry a jump config to the bind-phone
        // page.
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("9", "Cy", "");
        Result<DHCC_IntegralCodeEntity> callback = new Result<DHCC_IntegralCodeEntity>(context) {
        };
        DHCC_NetManager.getInstance().getApiService().getAuthCode("").enqueue(callback);
        // Waits on the route start rather than the callback, because this reply reaches neither
        // success nor error, as the null check after it shows.
        await(() -> !DRouter.started.isEmpty());
        assertEquals(BaseEndpoints.BIND_PHONE_PAGE, DRouter.started.get(0).path);
        assertNull(callback.got.get());
    }

    @Test
    public void failedReplyIsReportedToTheErrorLog() {
        // Index of the first log entry this test adds.
        int logs = BaseEndpoints.errorLogs.size();
        // A 404 reaches error as code -4 with the generic network message.
        assertEquals("-4:网络请求异常", send(DHCC_NetManager.getInstance().getApiService(MissingApi.class).missing("1"), new Result<DHCC_BaseEntity>(context) {
        }));
        // The error-log report is sent separately from the callback, so it is awaited on its own.
        await(() -> BaseEndpoints.errorLogs.size() > logs);
        Map<String, String> log = BaseEndpoints.errorLogs.get(logs);
        assertTrue(log.get("url").endsWith("api/test/missing"));
        assertEquals("404", log.get("http_code"));

        // a request without a body is reported too
        assertEquals("-4:网络请求异常", send(DHCC_NetManager.getInstance().getApiService(MissingApi.class).missingGet(), new Result<DHCC_BaseEntity>(context) {
        }));
        // The GET without a body adds a second entry.
        await(() -> BaseEndpoints.errorLogs.size() > logs + 1);
    }

    @Test
    public void failureWithoutDataKeepsTheServersMessage() {
        // Code 0 with a message and no data field.
        server.registerRaw("api/test/refused", r -> "{\"code\":0,\"msg\":\"库存不足\"}".getBytes());
        // error receives the server's code and message as they are, not the generic -4 text.
        assertEquals("0:库存不足", send(DHCC_NetManager.getInstance().getApiService(MissingApi.class).refused(), new Result<DHCC_BaseEntity>(context) {
        }));
    }
}
