/*
 * Tests the bind step of push registration against a local PushServer, checking both what each
 * request carried and what the answer left behind. setUp points BindRequests at that server
 * through a system property, and tearDown clears it so no later test inherits the address. bind()
 * hands a BindTokenCallback a DHResponse built from the app's own package info, then waits on a
 * latch for the MobPushCallback result. server.lastBind() exposes the parameters of the latest
 * request. The "push_cache" preferences carry state from one bind to the next, and the
 * "MobPushInfo" log tag shows the reason code each answer recorded.
 */
package com.mob.pushsdk.net.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.mob.MobCommunicator;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.server.PushServer;
import com.mob.tools.utils.DH;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushBindTest {
    /**
     * Started once when the class loads and shared by every test, so lastBind() always reflects
     * whichever bind ran most recently; each assertion on sent params must come right after its
     * own bind.
     */
    private static final PushServer server = PushServer.start();
    private Application app;
    private SharedPreferences cache;

    @Before
    public void setUp() {
        // The bind takes its server address from this property, so it must be set before any bind
        // runs; the last test overrides it to show what a failed connection does.
        System.setProperty(BindRequests.SERVER_KEY, server.url());
        app = RuntimeEnvironment.getApplication();
        // These are the same preferences the bind reads its inputs from and writes its results to;
        // mode 0 is MODE_PRIVATE.
        cache = app.getSharedPreferences("push_cache", 0);
    }

    @After
    public void tearDown() {
        System.clearProperty(BindRequests.SERVER_KEY);
    }

    /** Runs a bind with the app's own package info; returns what the callback got. */
    private String bind() throws Exception {
        // The callback may run on another thread, so the latch makes the test wait for it, and the
        // one-element array lets the lambda hand the regId back out.
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        MobPushCallback<String> callback = regId -> {
            result[0] = regId;
            done.countDown();
        };
        // The response carries "dr1" and the app's own package info; the first test finds "dr1"
        // stored as drId and the app's package name sent as apppkg.
        new BindTokenCallback(new HashMap(), System.currentTimeMillis(), callback, 1, "/v3/bind")
                .onCallback(new DH.DHResponse("dr1", app.getPackageManager().getPackageInfo(app.getPackageName(), 0)));
        // Fails the test after 10 seconds instead of hanging if the callback never runs.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // null when the bind could not reach a server, as the last test checks.
        return result[0];
    }

    /** The last line the bind's answer logged. */
    private static String lastInfo() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobPushInfo");
        // Takes the newest entry, so call it right after the bind whose reason is being checked;
        // it throws if nothing was logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * For tests that inspect only the sent params and ignore the regId.
     */
    private Map<String, Object> bound() throws Exception {
        bind();
        return server.lastBind();
    }

    @Test
    public void bindSendsTheParamsAndRecordsTheAnswer() throws Exception {
        // channelUser wins over every other channel source and is sent lowercased, so "VIP"
        // arrives as "vip".
        cache.edit().putString("channelUser", "VIP").putString("deviceToken", "tok1").apply();
        String regId = bind();
        Map<String, Object> sent = server.lastBind();
        assertNotNull(regId);
        assertEquals(app.getPackageName(), sent.get("apppkg"));
        assertEquals("vip", sent.get("channel"));
        assertEquals("tok1", sent.get("deviceToken"));
        // Numbers come back from the server as Long. deviceTokenNew is 1 here because no
        // lastDeviceToken was stored before this bind.
        assertEquals(1L, sent.get("deviceTokenNew"));
        assertEquals(1L, sent.get("openPush"));
        assertEquals("320*470", sent.get("ss"));
        // Only the length of aeskey, 16 characters, is fixed; its value isn't checked.
        assertEquals(16, ((String) sent.get("aeskey")).length());
        // The answer is recorded in the cache: the returned regId, the token just sent as
        // lastDeviceToken, and drId from the response.
        assertEquals(regId, cache.getString("regId", null));
        assertEquals("tok1", cache.getString("lastDeviceToken", null));
        assertEquals("dr1", cache.getString("drId", null));
        // A first bind that has a token and push open logs reason:2.
        assertTrue(lastInfo().contains("reason:2"));

        // the same device binds again: its regId is sent and kept, the token is no longer new
        assertEquals(regId, bind());
        assertEquals(regId, server.lastBind().get("regId"));
        // lastDeviceToken now equals "tok1", so the token no longer counts as new and 0 is sent.
        assertEquals(0L, server.lastBind().get("deviceTokenNew"));
    }

    @Test
    public void channelFallsBackToNameThenMobpushAndFcmTokenFillsIn() throws Exception {
        // The channel falls through channelUser, then channelName (lowercased, "HuaWei" to
        // "huawei"), then the fixed "mobpush".
        cache.edit().putString("channelName", "HuaWei").apply();
        assertEquals("huawei", bound().get("channel"));
        cache.edit().remove("channelName").apply();
        assertEquals("mobpush", bound().get("channel"));
        // A cached fcmJson switches the channel to "fcm" and supplies its "fcm" value as
        // deviceToken, but only while no deviceToken is cached, as "tok2" shows below.
        cache.edit().putString("fcmJson", "{\"fcm\":\"f1\"}").apply();
        Map<String, Object> sent = bound();
        assertEquals("fcm", sent.get("channel"));
        assertEquals("f1", sent.get("deviceToken"));
        cache.edit().putString("deviceToken", "tok2").apply();
        sent = bound();
        assertEquals("mobpush", sent.get("channel"));
        assertEquals("tok2", sent.get("deviceToken"));
    }

    @Test
    public void stoppedPushBindsClosedWithReasonByToken() throws Exception {
        // A stopped push service sends both pushService and openPush as 0.
        cache.edit().putBoolean("pushServiceStopped", true).apply();
        Map<String, Object> sent = bound();
        assertEquals(0L, sent.get("pushService"));
        assertEquals(0L, sent.get("openPush"));
        // Stopped with no token cached gives reason:3; after "tok3" is cached, the same stopped
        // bind logs reason:1.
        assertTrue(lastInfo().contains("reason:3"));
        cache.edit().putString("deviceToken", "tok3").apply();
        bind();
        assertTrue(lastInfo().contains("reason:1"));
    }

    @Test
    public void screenSizeIsKeptPortraitAndSentFromCache() throws Exception {
        // Under the landscape qualifier the value sent is the same "320*470" the portrait run in
        // the first test sends.
        RuntimeEnvironment.setQualifiers("land");
        assertEquals("320*470", bound().get("ss"));
        // A cached screenSize is sent exactly as stored, whatever it holds.
        cache.edit().putString("screenSize", "1*2").apply();
        assertEquals("1*2", bound().get("ss"));
    }

    @Test
    public void errorsReportTheStatusOfTheMessage() throws Exception {
        List<String> reports = new ArrayList<>();
        // Only the two report methods are overridden, to record what they receive; handleError and
        // handleErrorWithParams are MapResultHandler's own and decide which report to call.
        MapResultHandler handler = new MapResultHandler() {
            @Override
            public void reportError(int status, Throwable t) {
                reports.add("error " + status);
            }

            @Override
            public void reportErrorWithParams(int status, Throwable t, Map<String, Object> params) {
                reports.add("params " + status + " " + params);
            }
        };
        // The status is parsed from the NetworkError's JSON body; a body without status, an empty
        // body and a non-NetworkError all report -1.
        handler.handleError(new MobCommunicator.NetworkError("{\"status\":4001}"));
        handler.handleError(new MobCommunicator.NetworkError("{\"error\":\"x\"}"));
        handler.handleError(new MobCommunicator.NetworkError(""));
        handler.handleError(new IOException());
        // With a parsed status, handleErrorWithParams still goes through reportError ("error 5");
        // only the IOException case reaches reportErrorWithParams, with -1 and the params.
        handler.handleErrorWithParams(new MobCommunicator.NetworkError("{\"status\":5}"), new HashMap<>());
        handler.handleErrorWithParams(new IOException(), new HashMap<>());
        assertEquals(List.of("error 4001", "error -1", "error -1", "error 5", "params -1 {}"), reports);

        // no push server there: the bind calls back without a regId
        System.setProperty(BindRequests.SERVER_KEY, "http://127.0.0.1:1");
        assertNull(bind());
    }
}
