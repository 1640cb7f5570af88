/*
 * Tests DeviceInfo's helpers for the local IP, app version and MAC address, and its capability
 * check based on CPU speeds. core() writes a fake cpuN/cpufreq/cpuinfo_max_freq file under a
 * temporary folder, and CpuInfo.cpuDir is pointed at that folder. initCpuInfo must run before
 * isDeviceCapable can see the cores, and it must run again after cores are added.
 */
package com.taobao.avplayer.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the frequency with a trailing newline, as such files hold it. The value is in kHz:
     * "2208000" is the 2.208 GHz mentioned below.
     */
    private void core(int n, String maxFreq) throws Exception {
        File dir = new File(tmp.getRoot(), "cpu" + n + "/cpufreq");
        assertTrue(dir.mkdirs());
        Files.writeString(new File(dir, "cpuinfo_max_freq").toPath(), maxFreq + "\n");
    }

    @Test
    public void localIpVersionAndMac() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The IP may be null when no suitable address exists; when one is returned, it must be
        // neither loopback nor link-local.
        String ip = DeviceInfo.getLocalIpAddress();
        if (ip != null) {
            InetAddress address = InetAddress.getByName(ip);
            assertFalse(address.isLoopbackAddress() || address.isLinkLocalAddress());
        }
        assertEquals("1.0", DeviceInfo.getAppVersionName(app));
        assertEquals("0a:ff:00", DeviceInfo.bytesToHex(new byte[]{0x0A, (byte) 0xFF, 0}));
        // The pattern accepts an empty string or colon-separated lowercase hex pairs, the same
        // format bytesToHex produces above.
        assertTrue(DeviceInfo.getMacAddress(app).matches("|([0-9a-f]{2}:)*[0-9a-f]{2}"));
    }

    @Test
    public void cpuCheck() throws Exception {
        // No core data has been loaded yet, so the check fails even for a low threshold.
        assertFalse(DeviceInfo.isDeviceCapable("1.0")); // not read yet
        core(0, "1800000");
        core(1, "1800000");
        core(2, "2208000");
        core(3, "2208000");
        // The name has no core number, so the reader must skip this directory.
        new File(tmp.getRoot(), "cpufreq").mkdirs(); // not a core
        CpuInfo.cpuDir = tmp.getRoot().getPath();
        DeviceInfo.initCpuInfo();
        assertTrue(DeviceInfo.isDeviceCapable("2.0"));  // 2.208 GHz is above
        assertFalse(DeviceInfo.isDeviceCapable("2.5"));
        assertTrue(DeviceInfo.isDeviceCapable("0.5"));  // below 1.2 counts as 1.8
        // An empty or non-numeric threshold yields false rather than an exception.
        assertFalse(DeviceInfo.isDeviceCapable(""));
        assertFalse(DeviceInfo.isDeviceCapable("fast"));

        // The fastest core, 2.208 GHz, misses a 3.0 threshold, yet six cores pass it, so the core
        // count can satisfy the check on its own; initCpuInfo is rerun to pick up cores 4 and 5.
        core(4, "1000000");
        core(5, "1000000");
        DeviceInfo.initCpuInfo();
        assertTrue(DeviceInfo.isDeviceCapable("3.0")); // six cores suffice
    }
}
