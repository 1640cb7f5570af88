/*
 * Server reply that nests the H5 settings in one HostCfg object. Callers go through getCfg and
 * then the HostCfg getters for the URL path and xid.
 */
package com.belrovio.entity.common;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * H5域名配置
 */
public class DHCC_WebH5HostEntity extends DHCC_BaseEntity {
    private HostCfg cfg;

    public HostCfg getCfg() {
        return cfg;
    }

    public static class HostCfg {
        private String h5_url_path;
        private String xid;

        public String getH5_url_path() {
            return h5_url_path;
        }

        public String getXid() {
            return xid;
        }
    }
}
