/*
 * Where a splash ad came from; one source is defined.
 */
package com.belrovio.ad;

/**
 * 广告来源
 */
public enum DHCC_AD_TYPE {
    TENCENT
}
