/*
 * Checks a provider name against a fixed list of four LocationManager provider constants. Any
 * other name, including null, is reported unavailable, and nothing here changes the list after
 * class load.
 */
package cn.peldevo.tools.utils;

import android.location.LocationManager;

import java.util.Arrays;
import java.util.List;

/** Passes the location providers the system knows: gps, network, passive and fused. */
public class ProviderFilter {
    private static final ProviderFilter INSTANCE = new ProviderFilter();
    private static final List<String> PROVIDERS = Arrays.asList(LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER, LocationManager.FUSED_PROVIDER);

    public static ProviderFilter getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(String provider) {
        return PROVIDERS.contains(provider);
    }
}
