/*
 * Stand-in for the push service's server (not available here): a JDK HttpServer on 127.0.0.1, on a
 * free port, taking a device's token bind at POST /v3/bind (a JSON object of the bind parameters).
 * It keeps one registration per regId: a bind without a regId it knows gets a new one, and the
 * parameters sent are recorded under it. The answer is {"status":200,"res":{"regId","deviceToken"}};
 * a bind without the app package is refused with HTTP 400 and {"status":400,"error":...}.
 */
package com.mob.pushsdk.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PushServer {
    private static PushServer running;

    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final HttpServer http;
    private final AtomicInteger lastId = new AtomicInteger();
    /** Every bind received, in order, as sent. */
    public final List<Map<String, Object>> binds = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** The registrations: the last bind of each regId. */
    public final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();

    private PushServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/v3/bind", this::bind);
        http.start();
    }

    /** Starts the server once for this process, on a free port of this machine. */
    public static synchronized PushServer start() {
        if (running == null) {
            try {
                running = new PushServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** The base URL, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Map<String, Object> lastBind() {
        synchronized (binds) {
            return binds.isEmpty() ? null : binds.get(binds.size() - 1);
        }
    }

    private void bind(HttpExchange ex) throws IOException {
        Map<String, Object> answer = new HashMap<>();
        int code = 200;
        try {
            Map<String, Object> params = gson.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
            if (params == null || !"POST".equals(ex.getRequestMethod()) || params.get("apppkg") == null) {
                throw new IllegalArgumentException("apppkg missing");
            }
            binds.add(params);
            Object regId = params.get("regId");
            if (regId == null || !devices.containsKey(regId)) {
                regId = "reg" + lastId.incrementAndGet();
            }
            devices.put((String) regId, params);
            Map<String, Object> res = new HashMap<>();
            res.put("regId", regId);
            res.put("deviceToken", params.get("deviceToken"));
            answer.put("status", 200);
            answer.put("res", res);
        } catch (RuntimeException e) {
            code = 400;
            answer.put("status", 400);
            answer.put("error", e.getMessage());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
