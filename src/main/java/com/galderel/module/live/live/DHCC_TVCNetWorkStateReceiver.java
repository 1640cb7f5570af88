/*
 * Decides, on each connectivity broadcast, whether a network looks usable, and if so asks the
 * DHCC_TXUGCPublishOptCenter singleton to refresh. The check depends on the platform level. Before
 * Lollipop it reads the Wi-Fi and mobile NetworkInfo objects. From Lollipop on it scans every
 * network the ConnectivityManager reports. When the system gives too little information to decide,
 * the receiver counts the device as connected, so it refreshes rather than skips.
 */
package com.galderel.module.live.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.galderel.module.live.live.impl.DHCC_TXUGCPublishOptCenter;

/**
 * 监听网络变化
 *
 */
public class DHCC_TVCNetWorkStateReceiver extends BroadcastReceiver {
    public static final String TAG = "TVC-NetWorkMonitor";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean hasConnected = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mWiFiNetworkInfo != null && mMobileNetworkInfo != null) {
                // The three cases together amount to "Wi-Fi or mobile is connected"; only both
                // being down leaves hasConnected false.
                if ((mWiFiNetworkInfo.isConnected() && mMobileNetworkInfo.isConnected()) ||
                        (mWiFiNetworkInfo.isConnected() && !mMobileNetworkInfo.isConnected()) ||
                        (!mWiFiNetworkInfo.isConnected() && mMobileNetworkInfo.isConnected())) {
                    hasConnected = true;
                }
            } else {
                // If either NetworkInfo is missing the state can't be compared, so this counts as
                // connected.
                hasConnected = true;
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network [] networks = cm.getAllNetworks();
            // Starts true so that a null or empty network array still counts as connected; only a
            // non-empty array that is scanned can make it false.
            boolean hasNetwork = true;
            if (networks != null && networks.length > 0) {
                hasNetwork = false;
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
                    // 无法获取网络信息时也视为有网络
                    if (networkInfo != null) {
                        if (!networkInfo.isConnected()) {
                            continue;
                        }
                    }
                    // Reached for a connected network or one with unreadable info. Example: one
                    // disconnected network and one with null info gives true.
                    hasNetwork = true;
                }
            }
            if (hasNetwork) {
                hasConnected = true;
            }
        }

        if (hasConnected) {
            // Runs only when a connection was found; a disconnect broadcast makes no call.
            DHCC_TXUGCPublishOptCenter.getInstance().refresh();
        }
    }

}
