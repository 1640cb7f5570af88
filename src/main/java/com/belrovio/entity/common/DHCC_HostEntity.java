/*
 * Immutable pair of an environment type and its server address. Both are fixed at construction and
 * only read afterwards.
 */
package com.belrovio.entity.common;

/**
 * 服务器环境：类型（RELEASE 为正式环境）和地址
 */
public class DHCC_HostEntity {
    private final String type;
    private final String host;

    public DHCC_HostEntity(String type, String host) {
        this.type = type;
        this.host = host;
    }

    public String getType() {
        return type;
    }

    public String getHost() {
        return host;
    }
}
