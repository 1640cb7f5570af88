package com.galderel.module.live.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galderel.module.live.DHCC_TXLiveManager;
import com.galderel.module.live.live.impl.DHCC_TXUGCPublishOptCenter;
import com.tencent.rtmp.TXLiveBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TXLiveNetworkTest {

    @Test
    public void initLicenceHandsUrlAndKeyToTheLiveSdk() {
        DHCC_TXLiveManager.initLicence(RuntimeEnvironment.getApplication(), "https://licence.test/live.licence", "key-7");
        assertEquals("https://licence.test/live.licence", TXLiveBase.getInstance().licenceUrl);
        assertEquals("key-7", TXLiveBase.getInstance().licenceKey);
    }

    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Sends the system's connectivity broadcast; answers how many refreshes it caused. */
    private static int broadcast() {
        int before = DHCC_TXUGCPublishOptCenter.getInstance().refreshCount;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return DHCC_TXUGCPublishOptCenter.getInstance().refreshCount - before;
    }

    @Test
    public void connectivityBroadcastRefreshesThePublishCenterOnlyWithANetworkUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network wifi = ShadowNetwork.newInstance(1), mobile = ShadowNetwork.newInstance(2);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(wifi, info(ConnectivityManager.TYPE_WIFI, false));
        shadowOf(cm).addNetwork(mobile, info(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals(0, broadcast());
        shadowOf(cm).addNetwork(mobile, info(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(1, broadcast());
    }
}
