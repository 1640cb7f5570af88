/*
 * Collects device facts as static helpers: the first routable local IP, the app's version name,
 * the MAC address of the interface holding that IP, and a cached CPU core count and peak
 * frequency. initCpuInfo fills the three static fields and isDeviceCapable reads them, so
 * initCpuInfo must run first; until then every capability check returns false. Most helpers catch
 * their failures and return null or an empty string instead of throwing.
 */
package com.taobao.avplayer.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.taobaoavsdk.log.AvLogger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {
    /**
     * Set in initCpuInfo's finally block, so it turns true even when reading CPU data failed or
     * the API level was below Lollipop.
     */
    private static boolean initialized = false;
    private static float maxCpuFreq = 0.0F;
    private static float cpuCount = 0.0F;

    /**
     * Returns the first address, IPv4 or IPv6, that is neither loopback nor link-local, in the
     * order the interfaces enumerate; returns null if there is none or enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            AvLogger.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }


    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text "null"; only a failed lookup
            // returns null.
            return String.valueOf(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Caches the core count and, on devices with at least 4 cores, the highest max frequency (scaled by 1e6).
    public static void initCpuInfo() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cpuCount = CpuInfo.getCoreCount();
                // With fewer than 4 cores maxCpuFreq keeps its current value. Example: a reading
                // of "1800000" divides to 1.8, the scale that isDeviceCapable compares against.
                if (cpuCount >= 4.0f) {
                    float maxFrequency = 0;
                    for (int i = 0; i < cpuCount; i++) {
                        float freq = NumberUtils.parseNumber(CpuInfo.getMaxFreq(i)) / 1000000.0f;
                        if (freq > maxFrequency) {
                            maxFrequency = freq;
                        }
                    }
                    maxCpuFreq = maxFrequency;
                }
            }
        } catch (Throwable e) {
            // Any failure, including a parse error on one core, resets both values so a partial
            // read never counts.
            cpuCount = 0.0f;
            maxCpuFreq = 0.0f;
        } finally {
            initialized = true;
        }
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            // If no IP was found, getByName(null) yields the loopback address; any exception on
            // the way, such as a null hardware address, leaves the empty string as the result.
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
            byte[] mac = networkInterface.getHardwareAddress();
            macAddress = bytesToHex(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length);
        String sTemp;
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending into eight hex digits;
            // each byte becomes two lowercase digits, so {0x0A, (byte)0xFF} gives "0a:ff" and an
            // empty array gives "".
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() == 1) {
                sb.append("0");
                sb.append(sTemp);
            } else {
                sb.append(sTemp);
            }
            if (i != len - 1) {
                sb.append(":");
            }
        }
        return String.valueOf(sb);
    }

    public static boolean isDeviceCapable(String cpuFreqLimit) {
        try {
            if (TextUtils.isEmpty(cpuFreqLimit)) {
                return false;
            }
            float threshold = Float.parseFloat(cpuFreqLimit);
            // Limits under 1.2 fall back to 1.8, so "1.0" means a peak above 1.8 is needed; six or
            // more cores pass regardless of frequency. Empty or non-numeric input, or a cache not
            // yet initialized, gives false.
            threshold = threshold < 1.2f ? 1.8f : threshold;
            if (initialized) {
                return (cpuCount >= 6.0F) || (maxCpuFreq > threshold && threshold >= 1.2f);
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
