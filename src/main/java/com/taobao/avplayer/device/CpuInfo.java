package com.taobao.avplayer.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the CPU cores and their highest frequencies from the kernel's cpu folder.
 */
public class CpuInfo {
    static String cpuDir = "/sys/devices/system/cpu";

    /** The number of cpuN folders, or the JVM's processor count when the folder can't be read. */
    public static int getCoreCount() {
        // Matches cpu0, cpu12 and so on, but not cpufreq or cpuidle, which share the folder.
        File[] cores = new File(cpuDir).listFiles((dir, name) -> name.matches("cpu[0-9]+"));
        // listFiles gives null when the folder is missing or unreadable. That case and zero
        // matches both fall back.
        return cores == null || cores.length == 0 ? Runtime.getRuntime().availableProcessors() : cores.length;
    }

    /** The core's cpuinfo_max_freq in kHz as written there, or null when it can't be read. */
    public static String getMaxFreq(int core) {
        File file = new File(cpuDir, "cpu" + core + "/cpufreq/cpuinfo_max_freq");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // Returns only the first line, as read. A core with no such file gives null.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
