/*
 * Backend stand-in module for mini-programs: serves each app folder's version.txt and .wgt
 * packages under uniapp/<app folder>/<file>, from files kept in memory.
 */
package com.belrovio.stub.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UniEndpoints implements BackendServer.Module {
    public static final String PREFIX = "uniapp";
    /** Files by "<app folder>/<file>". */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void install(BackendServer server) {
        server.registerRaw(PREFIX, request -> files.get(request.path.replaceFirst("^" + PREFIX + "/?", "")));
    }
}
