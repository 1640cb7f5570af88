/*
 * Stand-in for the app's backend (the `api/...` endpoints of DHCC_BaseNetApi and DHCC_NetApi):
 * a small JDK HttpServer on 127.0.0.1 with in-memory state. Each area of the app keeps its
 * endpoints in its own Module; every answer is the app's envelope {code, msg, data}.
 */
package com.belrovio.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** One area's endpoints. */
    public interface Module {
        void install(BackendServer server);
    }

    /** Answers one API call with the envelope's data (any object Gson can write, or null). */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** Answers a path below a prefix with raw bytes (files, images); null is a 404. */
    public interface RawEndpoint {
        byte[] handle(Request request);
    }

    /** An answer with another code than 1, with data (e.g. a jump_config) or none. */
    public static class ApiError extends Exception {
        public final int code;
        public final Object data;

        public ApiError(int code, String msg) {
            this(code, msg, null);
        }

        public ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** Data the envelope carries encrypted (encrypt 1): AES of its JSON, keys from sign and time. */
    public static class Encrypted {
        final Object data;

        public Encrypted(Object data) {
            this.data = data;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params;

        Request(String path, Map<String, String> headers, Map<String, String> params) {
            this.path = path;
            this.headers = headers;
            this.params = params;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A header, by its name in any case. */
        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return "";
        }
    }

    /** Every module of the app's areas. */
    private static final Module[] MODULES = {
            new BaseEndpoints(),
            new ShopEndpoints(),
            new UniEndpoints(),
            new LiveEndpoints(),
            new AnchorEndpoints(),
            new ClipEndpoints(),
            new UtilEndpoints(),
    };

    private static BackendServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new ConcurrentHashMap<>();
    /** Every request received, in order: the tests read what the app sent. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    public final Gson gson = new Gson();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        for (Module m : MODULES) {
            m.install(this);
        }
        http.start();
    }

    /** Starts the server once for this process, on a free port of this machine. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** The base URL, with a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(strip(path), endpoint);
    }

    public void registerRaw(String prefix, RawEndpoint endpoint) {
        rawEndpoints.put(strip(prefix), endpoint);
    }

    /** The last request to a path, or null. */
    public Request last(String path) {
        String p = strip(path);
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(p)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    private static String strip(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getOrDefault("Content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request req = new Request(strip(ex.getRequestURI().getPath()), headers, params);
            received.add(req);

            Endpoint endpoint = endpoints.get(req.path);
            if (endpoint != null) {
                JsonObject envelope = new JsonObject();
                try {
                    Object data = endpoint.handle(req);
                    envelope.addProperty("code", 1);
                    envelope.addProperty("msg", "");
                    if (data instanceof Encrypted) {
                        encrypt(envelope, toJson(((Encrypted) data).data).toString());
                    } else {
                        envelope.add("data", data == null ? new JsonObject() : toJson(data));
                    }
                } catch (ApiError e) {
                    envelope.addProperty("code", e.code);
                    envelope.addProperty("msg", e.getMessage());
                    envelope.add("data", e.data == null ? JsonNull.INSTANCE : toJson(e.data));
                }
                send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Map.Entry<String, RawEndpoint> e : rawEndpoints.entrySet()) {
                if (req.path.startsWith(e.getKey() + "/") || req.path.equals(e.getKey())) {
                    byte[] bytes = e.getValue().handle(req);
                    if (bytes != null) {
                        send(ex, 200, "application/octet-stream", bytes);
                        return;
                    }
                }
            }
            send(ex, 404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void encrypt(JsonObject envelope, String json) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = Long.toHexString(new java.security.SecureRandom().nextLong());
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(md5(sign).substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec(md5("key_" + time).substring(0, 16).getBytes(StandardCharsets.UTF_8)));
            envelope.addProperty("data", java.util.Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        envelope.addProperty("encrypt", 1);
        envelope.addProperty("time", time);
        envelope.addProperty("sign", sign);
    }

    /** Lower-case hex MD5. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement toJson(Object data) {
        return data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
