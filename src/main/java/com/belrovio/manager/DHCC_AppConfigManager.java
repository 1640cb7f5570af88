/*
 * One process-wide holder, created eagerly as INSTANCE, for the app config, the common config and
 * the custom shop settings keyed by app key. Both config fields start as empty entities rather
 * than null, so their getters return an object before any load. The settings map is a
 * ConcurrentHashMap, so threads can read and write it at the same time.
 */
package com.belrovio.manager;

import com.belrovio.entity.DHCC_AppConfigEntity;
import com.belrovio.entity.DHCC_CSActSettingEntity;
import com.belrovio.entity.DHCC_CommonCfgEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the app's settings for the whole process. */
public class DHCC_AppConfigManager {
    public static final DHCC_AppConfigManager INSTANCE = new DHCC_AppConfigManager();
    public DHCC_AppConfigEntity config = new DHCC_AppConfigEntity();
    public DHCC_CommonCfgEntity commonCfg = new DHCC_CommonCfgEntity();
    public final Map<String, DHCC_CSActSettingEntity> csActSettings = new ConcurrentHashMap<>();

    public static DHCC_AppConfigManager getInstance() {
        return INSTANCE;
    }

    public DHCC_AppConfigEntity getConfig() {
        return config;
    }

    public DHCC_CommonCfgEntity getCommonCfg() {
        return commonCfg;
    }

    /** The custom shop's activity settings, by app key; null when none came. */
    public DHCC_CSActSettingEntity getCSActSetting(String appKey) {
        // A null appKey throws NullPointerException, because ConcurrentHashMap rejects null keys.
        return csActSettings.get(appKey);
    }

    public boolean isClipCheckDisabled() {
        return config.getClip_check_off() == 1;
    }
}
