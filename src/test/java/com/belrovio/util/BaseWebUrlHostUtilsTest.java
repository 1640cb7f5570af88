/*
 * Tests DHCC_BaseWebUrlHostUtils with the local backend as host. It checks that the H5 base URL is
 * fetched and then served from the cache, that {device_id} and {phone} are filled in, and that a
 * {phone} URL without a bound phone routes to the bind-phone page. It also checks that /integral/
 * URLs gain the user's code. setUp points the host property at the server and clears routes;
 * tearDown clears the host, the token and the user, so each test starts signed out.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.BaseEndpoints;
import com.didi.drouter.api.DRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BaseWebUrlHostUtilsTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        DRouter.started.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty(DHCC_HostManager.HOST_KEY);
        DHCC_CommonConstant.userToken = "";
        DHCC_UserManager.getInstance().setUserInfo(null);
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and then idling the main looper, which is about ten
     * seconds. On timeout it returns null instead of failing, so the caller's assert shows what
     * arrived.
     */
    private static String await(AtomicReference<String> got) {
        for (int i = 0; i < 500 && got.get() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    private String matchUrl(String url) {
        AtomicReference<String> got = new AtomicReference<>();
        DHCC_BaseWebUrlHostUtils.matchUrl(context, url, got::set);
        // Only /integral/ URLs are awaited because they need a request; every other URL is
        // expected to reach the callback synchronously, and a null result means no callback came.
        return url.contains("/integral/") ? await(got) : got.get();
    }

    private void signIn(String mobile) {
        // The token comes from the backend's own sign-in, and the user entity set beside it
        // carries the phone that {phone} is filled from.
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("11", "Dee", mobile);
        DHCC_UserManager.getInstance().setUserInfo(new DHCC_UserEntity("11", "Dee", "", mobile));
    }

    @Test
    public void h5UrlComesFromTheHostConfigThenFromTheCache() {
        // Blank host and xid values force the first getH5Url call to fetch the config from the
        // server.
        DHCC_BaseWebUrlHostUtils.setH5Host("");
        DHCC_BaseWebUrlHostUtils.setH5Xid("");
        String expected = server.url() + "h5/transformUrl/index.html?xid=" + BaseEndpoints.h5Xid + "#";
        AtomicReference<String> first = new AtomicReference<>();
        DHCC_BaseWebUrlHostUtils.getH5Url(context, first::set);
        assertEquals(expected, await(first));

        // Clearing the received requests lets the next lines prove that the second call answered
        // synchronously, with no request to api/index/webH5Host.
        server.received.clear();
        AtomicReference<String> second = new AtomicReference<>();
        DHCC_BaseWebUrlHostUtils.getH5Url(context, second::set);
        assertEquals(expected, second.get());
        assertNull(server.last("api/index/webH5Host"));

        // With xid null, the third call must still end with the same URL; it is awaited because it
        // may go back to the server.
        DHCC_BaseWebUrlHostUtils.setH5Xid(null); // a cfg without xid was stored
        AtomicReference<String> third = new AtomicReference<>();
        DHCC_BaseWebUrlHostUtils.getH5Url(context, third::set);
        assertEquals(expected, await(third));
    }

    @Test
    public void placeholdersTakeTheDeviceIdAndTheBoundPhone() {
        DHCC_CommonConstant.deviceId = "dev-1";
        signIn("13800000011");
        assertEquals("https://h.test/a?d=dev-1&p=13800000011", matchUrl("https://h.test/a?d={device_id}&p={phone}"));
        // When preferredDeviceId is set, it is used instead of deviceId; it is reset afterwards so
        // later tests see only deviceId.
        DHCC_CommonConstant.preferredDeviceId = "pref-2";
        assertEquals("https://h.test/a?d=pref-2", matchUrl("https://h.test/a?d={device_id}"));
        DHCC_CommonConstant.preferredDeviceId = "";
    }

    @Test
    public void phoneUrlWithoutABoundPhoneOpensTheBindPhonePage() {
        signIn("");
        // With an empty phone the callback never fires and the bind-phone page is the first route
        // started. A URL without placeholders still passes through unchanged.
        assertNull(matchUrl("https://h.test/a?p={phone}"));
        assertEquals(DHCC_CbPageManager.PAGE_BIND_PHONE, DRouter.started.get(0).path);
        assertEquals("https://h.test/b", matchUrl("https://h.test/b"));
    }

    @Test
    public void integralUrlGetsTheUsersCodeOrStaysPlainWhenNoneIsGiven() {
        // Signed out, an integral URL comes back as it was. After sign-in it must carry the first
        // auth code the backend issued for this token.
        assertEquals("https://h.test/integral/mall", matchUrl("https://h.test/integral/mall"));
        signIn("13800000012");
        String url = matchUrl("https://h.test/integral/mall");
        String code = BaseEndpoints.users.get(DHCC_CommonConstant.userToken).authCodes.get(0);
        assertEquals("https://h.test/integral/mall?code=" + code, url);
    }
}
