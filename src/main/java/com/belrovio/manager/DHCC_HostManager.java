package com.belrovio.manager;

import com.belrovio.entity.common.DHCC_HostEntity;

/**
 * 服务器地址管理。The host is a setting, not a constant: the start command or a test writes the
 * system property {@link #HOST_KEY} (the backend's base URL, ending in "/") before the first
 * request, and {@link #HOST_TYPE_KEY} ("RELEASE" or "TEST", TEST when unset).
 */
public class DHCC_HostManager {
    public static final String HOST_KEY = "belrovio.host";
    public static final String HOST_TYPE_KEY = "belrovio.host.type";
    private static final String LOCAL_HOST = "http://127.0.0.1/";

    private static final DHCC_HostManager instance = new DHCC_HostManager();

    public static DHCC_HostManager getInstance() {
        return instance;
    }

    public DHCC_HostEntity getHostEntity() {
        // The properties are read on every call, so a change takes effect on the next call. When
        // they are unset, the type is TEST and the host is the loopback address.
        return new DHCC_HostEntity(System.getProperty(HOST_TYPE_KEY, "TEST"), System.getProperty(HOST_KEY, LOCAL_HOST));
    }

    /**
     * A module's own host: the setting {@link #HOST_KEY}.MODULE, else the app's host.
     *
     * @param h5 unused: a module has one host for its API and its pages
     */
    public String getHostUrl(String module, boolean h5) {
        // For example, module "shop" reads "belrovio.host.shop". When that is unset, it falls back
        // to the app's host.
        return System.getProperty(HOST_KEY + "." + module, getHostEntity().getHost());
    }
}
