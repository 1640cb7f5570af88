package cn.peldevo.commons;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.peldevo.tools.utils.DH;

/**
 * The device data the code may collect: phone-state data only while READ_PHONE_STATE is granted;
 * without it the network type comes from the connectivity service.
 */
public class CSCenter {
    /**
     * Created eagerly when the class loads, so every caller shares this one instance.
     */
    private static final CSCenter INSTANCE = new CSCenter();

    public static CSCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Checked on every call, so a grant or revoke at run time takes effect at once.
     */
    public boolean isPhoneStateDataEnable() {
        return DH.SyncMtd.checkPermission(Manifest.permission.READ_PHONE_STATE);
    }

    /** The mobile network's type (TelephonyManager.NETWORK_TYPE_*) of the active connection; unknown when it is not mobile. */
    @SuppressWarnings("deprecation")
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) DH.SyncMtd.getSystemServiceSafe(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both end in NETWORK_TYPE_UNKNOWN below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
}
