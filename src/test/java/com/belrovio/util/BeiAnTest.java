package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.belrovio.ClipboardTest;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.R;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.ClipEndpoints;
import com.galderel.modulemapsuper.DHCC_LocationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BeiAnTest {

    @After
    public void tearDown() {
        System.clearProperty(DHCC_HostManager.HOST_KEY);
        MemberSDK.getService(LoginService.class).logout();
    }

    @Test
    public void filedUserPassesUnfiledUserSignsInAndFiles() {
        BackendServer server = BackendServer.start();
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        ClipEndpoints.reset();
        DHCC_CommonConstant.userToken = "tok-3";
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
        assertNull(server.last("api/user/beian"));
        assertEquals(0, passed.get());

        MemberSDK.getService(LoginService.class).signIn("tb-9", "tea lover", "http://127.0.0.1/a.png");
        DHCC_CheckBeiAnUtils.getInstance().checkBeiAn(activity, 1, listener);
        ClipboardTest.click(ClipboardTest.awaitDialog(R.id.clip_beian_content), R.id.clip_confirm);
        ClipboardTest.await(() -> ClipEndpoints.filed.contains("tok-3:1"));
        assertEquals("tea lover", server.last("api/user/beian").param("taobao_user_nick"));
        assertFalse(server.last("api/user/beian").param("access_token").isEmpty());

        DHCC_CheckBeiAnUtils.getInstance().checkBeiAn(activity, 1, listener);
        ClipboardTest.await(() -> passed.get() == 1);
    }
}
