/*
 * Tests DHCC_CheckBeiAnUtils.checkBeiAn, which shows a dialog whose confirm button starts the
 * filing step. Without a Taobao sign-in, confirming sends no filing request and does not pass.
 * After MemberSDK signs in, confirming sends api/user/beian with the Taobao nick and a token, and
 * the next check passes without any click. For platform 4 with the PDD package installed,
 * confirming opens a pinduoduo link to the backend's filing page.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.belrovio.ClipboardTest;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.R;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.BaseEndpoints;
import com.belrovio.stub.backend.ClipEndpoints;
import com.galderel.modulemapsuper.DHCC_LocationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BeiAnTest {

    /**
     * The host property and the Taobao login are process-wide, so both are cleared to keep them
     * out of later tests.
     */
    @After
    public void tearDown() {
        System.clearProperty(DHCC_HostManager.HOST_KEY);
        MemberSDK.getService(LoginService.class).logout();
    }

    @Test
    public void filedUserPassesUnfiledUserSignsInAndFiles() {
        BackendServer server = BackendServer.start();
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        // Clears the backend's filing records so the filed check below only sees this test's
        // filing.
        ClipEndpoints.reset();
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("u3", "Cy", "13800000003");
        // A real activity gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(DHCC_LocationActivity.class).setup().get();
        AtomicInteger passed = new AtomicInteger();
        DHCC_CheckBeiAnUtils.SimpleBeiAnListener listener = new DHCC_CheckBeiAnUtils.SimpleBeiAnListener() {
            @Override
            public void onPass() {
                passed.incrementAndGet();
            }
        };

        DHCC_CheckBeiAnUtils.getInstance().checkBeiAn(activity, 1, listener);
        ClipboardTest.click(ClipboardTest.awaitDialog(R.id.clip_beian_content), R.id.clip_confirm);
        // No filing request and no pass: without a Taobao login, confirming does not file.
        assertNull(server.last("api/user/beian"));
        assertEquals(0, passed.get());

        // The arguments are an id, a nick and an avatar URL; the nick is what must reach the
        // filing request.
        MemberSDK.getService(LoginService.class).signIn("tb-9", "tea lover", "http://127.0.0.1/a.png");
        DHCC_CheckBeiAnUtils.getInstance().checkBeiAn(activity, 1, listener);
        ClipboardTest.click(ClipboardTest.awaitDialog(R.id.clip_beian_content), R.id.clip_confirm);
        // Waits until the backend lists this user and platform as filed.
        ClipboardTest.await(() -> ClipEndpoints.filed.contains("u3:1"));
        assertEquals("tea lover", server.last("api/user/beian").param("taobao_user_nick"));
        assertFalse(server.last("api/user/beian").param("access_token").isEmpty());

        // The user is now filed for platform 1, so the check passes with no dialog click, and
        // onPass is heard once.
        DHCC_CheckBeiAnUtils.getInstance().checkBeiAn(activity, 1, listener);
        ClipboardTest.await(() -> passed.get() == 1);
    }

    @Test
    public void pddFilingWithTheAppInstalledOpensTheLinkInIt() {
        BackendServer server = BackendServer.start();
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        ClipEndpoints.reset();
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("u4", "Dee", "13800000004");
        Application app = RuntimeEnvironment.getApplication();
        // Installing a package under the PDD name makes the shadow package manager report the app
        // as present; it is given an ApplicationInfo with the same package name.
        PackageInfo pdd = new PackageInfo();
        pdd.packageName = DHCC_AppCheckUtils.PackNameValue.PDD;
        pdd.applicationInfo = new ApplicationInfo();
        pdd.applicationInfo.packageName = pdd.packageName;
        shadowOf(app.getPackageManager()).installPackage(pdd);
        Activity activity = Robolectric.buildActivity(DHCC_LocationActivity.class).setup().get();

        // Platform 4 with a listener that overrides nothing, since only the started intent is
        // checked.
        DHCC_CheckBeiAnUtils.getInstance().checkBeiAn(activity, 4, new DHCC_CheckBeiAnUtils.SimpleBeiAnListener());
        ClipboardTest.click(ClipboardTest.awaitDialog(R.id.clip_beian_content), R.id.clip_confirm);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link is the pinduoduo scheme carrying the encoded backend filing page for platform
        // 4.
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/?url=" + Uri.encode(server.url() + "h5/beian?platform=4"), opened.getDataString());
    }
}
