/*
 * Backend stand-in module for the app's base calls (replaces the server's request signing, users
 * and tokens, api/error/addAppErrorLog, api/index/webH5Host and api/user/getAuthCode): users
 * signed in by a test's own call, the H5 host config and the error logs, kept in memory.
 */
package com.belrovio.stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BaseEndpoints implements BackendServer.Module {
    public static final int NOT_SIGNED_IN = 401;
    public static final int BAD_SIGN = -1;
    /** The apps this backend serves: cloud id and its signing salt (the test cloud only). */
    static final Map<String, String> SALTS = Map.of("YOUR_TEST_CLOUD_ID", "YOUR_TEST_SIGN_SALT");
    public static final String BIND_PHONE_PAGE = "/android/BindPhonePage";

    public static class User {
        public final String user_id, nickname, mobile;
        /** Every auth code issued to this user. */
        public final List<String> authCodes = Collections.synchronizedList(new ArrayList<>());

        User(String user_id, String nickname, String mobile) {
            this.user_id = user_id;
            this.nickname = nickname;
            this.mobile = mobile;
        }
    }

    /** Users by token. */
    public static final Map<String, User> users = new ConcurrentHashMap<>();
    /** Error logs received: their fields, msg decoded. */
    public static final List<Map<String, String>> errorLogs = Collections.synchronizedList(new ArrayList<>());
    /** The site id the H5 pages are opened with. */
    public static volatile String h5Xid = UUID.randomUUID().toString().substring(0, 8);

    /** Signs a user in and answers the token the app sends for them. */
    public static String signIn(String userId, String nickname, String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        users.put(token, new User(userId, nickname, mobile));
        return token;
    }

    /** The request's user, by its "token" header. */
    public static User user(BackendServer.Request r) throws BackendServer.ApiError {
        User user = users.get(r.header("token"));
        if (user == null) throw new BackendServer.ApiError(NOT_SIGNED_IN, "请先登录");
        return user;
    }

    /** Checks the signature of DHCC_HeadInterceptor's headers before the endpoint answers. */
    public static BackendServer.Endpoint signed(BackendServer.Endpoint endpoint) {
        return r -> {
            String salt = SALTS.get(r.header("cloudid"));
            if (salt == null) throw new BackendServer.ApiError(BAD_SIGN, "未知的应用");
            String text = r.header("cloudid") + salt + "/" + r.path.toLowerCase() + r.header("time") + r.header("device")
                    + r.header("version") + r.header("token") + r.header("custom");
            if (!BackendServer.md5(text).equals(r.header("sign"))) throw new BackendServer.ApiError(BAD_SIGN, "签名错误");
            return endpoint.handle(r);
        };
    }

    /** One page of a list: "page" from 1, "pagesize" items (20 when not sent). */
    public static <T> List<T> page(List<T> all, BackendServer.Request r) {
        int size = Math.max(1, r.intParam("pagesize", 20));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    @Override
    public void install(BackendServer server) {
        server.register("api/error/addAppErrorLog", signed(r -> {
            Map<String, String> log = new ConcurrentHashMap<>(r.params);
            log.put("msg", new String(Base64.getDecoder().decode(r.param("msg")), StandardCharsets.UTF_8));
            errorLogs.add(log);
            return null;
        }));
        server.register("api/index/webH5Host", signed(r -> Map.of("cfg", Map.of("h5_url_path", server.url() + "h5/", "xid", h5Xid))));
        server.register("api/user/getAuthCode", signed(r -> {
            User user = user(r);
            if (user.mobile == null || user.mobile.isEmpty()) {
                throw new BackendServer.ApiError(0, "请先绑定手机号", Map.of("jump_config",
                        Map.of("type", "native", "page", BIND_PHONE_PAGE, "page_name", "绑定手机号", "wait", 0)));
            }
            String code = UUID.randomUUID().toString().substring(0, 12);
            user.authCodes.add(code);
            return new BackendServer.Encrypted(Map.of("code", code));
        }));
    }
}
