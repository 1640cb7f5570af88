package com.galderel.module.live.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.stub.backend.BackendServer;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The live tests' setting: the backend stand-in as host, the events posted and the IM messages heard. */
public class LiveRule extends ExternalResource {
    /**
     * Types of the event-bus events posted between before() and after(), in arrival order.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Each client with the listener inbox() gave it, so after() can detach them.
     */
    private final Map<V2TIMManager, V2TIMSimpleMsgListener> heard = new HashMap<>();
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        // Started first, because the host property below carries its url.
        server = BackendServer.start();
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        ((DHCC_BaseApplication) RuntimeEnvironment.getApplication()).initComponents();
        // ButterKnife takes no click until its re-enable post runs: a test that ended just after a click leaves it off
        java.lang.reflect.Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static, hence the null target.
        clicks.setBoolean(null, true);
        DHCC_EventBusManager.getInstance().register(this);
    }

    @Override
    protected void after() {
        // Unregistered first, so nothing posted during teardown lands in events.
        DHCC_EventBusManager.getInstance().unregister(this);
        // Each entry is a client and its listener, which are the two values
        // removeSimpleMsgListener takes.
        heard.forEach(V2TIMManager::removeSimpleMsgListener);
        // Cleared so the next test's host comes from its own server.
        System.clearProperty(DHCC_HostManager.HOST_KEY);
    }

    @Subscribe
    public void on(DHCC_EventBusBean event) {
        events.add(event.getType());
    }

    /** Another phone's IM client, set up as the app sets up its own. */
    public static V2TIMManager client() {
        V2TIMManager client = new V2TIMManager();
        client.initSDK(null, 1, null, null);
        return client;
    }

    /** The custom group messages an IM client receives from now on. */
    public List<DHCC_LiveImMsgBean> inbox(V2TIMManager client) {
        List<DHCC_LiveImMsgBean> got = new ArrayList<>();
        V2TIMSimpleMsgListener listener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
                // The payload is the JSON of a DHCC_LiveImMsgBean, read with the platform default
                // charset.
                got.add(new Gson().fromJson(new String(data), DHCC_LiveImMsgBean.class));
            }
        };
        client.addSimpleMsgListener(listener);
        heard.put(client, listener);
        return got;
    }

    /** Idles the main looper until done: replies come from other threads, so it waits in real time (30 s at most). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        // Idles before the first check as well, so work already posted counts.
        for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Polls every 20 ms.
            LockSupport.parkNanos(20_000_000);
        }
    }

    /** Taps a view; ButterKnife's click listeners take the next tap once the looper ran. */
    public static void click(View v) {
        v.performClick();
        // The idle runs ButterKnife's re-enable post, so the next click is taken.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A list's row at a position, laid out. */
    public static View row(RecyclerView list, int position) {
        // Rows get view holders only after layout, here at an exact 1080 by 1600 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        // The position must be among the rows that fit in those 1600 px, since other rows have no
        // holder to take itemView from.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
