/*
 * Stand-in for the mini-program renderer's engine (a host program, not available here):
 * keeps the native modules the app registers by name, as the mini-programs would call them.
 */
package com.taobao.weex;

import com.taobao.weex.common.WXException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    /** Registered modules by name. */
    public static final Map<String, Class<?>> modules = new ConcurrentHashMap<>();

    public static boolean registerModule(String moduleName, Class<?> moduleClass) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            throw new WXException("invalid module: " + moduleName);
        }
        modules.put(moduleName, moduleClass);
        return true;
    }
}
