package com.mob.pushsdk.net.bind;

import android.content.Context;
import android.os.Build;

import com.mob.MobCommunicator;
import com.mob.MobSDK;
import com.mob.pushsdk.net.log.InfoLogger;
import com.mob.pushsdk.net.log.PushLogger;
import com.mob.tools.utils.Hashon;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the push server: the parameters every request carries, the AES key of this process,
 * and the call itself (the parameters as a JSON object, the answer parsed back into a map).
 */
final class BindRequests {
	/**
	 * One parser is shared by every call. It writes the request body and reads the reply.
	 */
	static final Hashon jsonParser = new Hashon();
	/** The system property that holds the push server's address, a setting the host sets (this machine when unset). */
	static final String SERVER_KEY = "belrovio.push.server";
	/**
	 * One client serves all calls, so requests share its connection pool and dispatcher threads.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static byte[] aesKey;

	static HashMap<String, Object> createBaseParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Every request starts with these. appver is left out when the package lookup fails, and
		// the request still goes.
		params.put("plat", 1);
		params.put("sysver", Build.VERSION.RELEASE);
		try {
			Context context = MobSDK.getContext();
			params.put("appver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Throwable t) {
			PushLogger.getInstance().debug(t);
		}
		return params;
	}

	/** A random key of 16 hex digits, made once per process. */
	static synchronized byte[] getAesKey() {
		// Synchronized so that two threads racing on the first call still end up with one key.
		if (aesKey == null) {
			SecureRandom random = new SecureRandom();
			StringBuilder key = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				// Each character is one of 0-f, so the key is 16 ASCII bytes (128 bits long)
				// holding 64 random bits.
				key.append(Integer.toHexString(random.nextInt(16)));
			}
			aesKey = key.toString().getBytes(StandardCharsets.UTF_8);
		}
		return aesKey;
	}

	/** Posts the parameters to the server's path; the answer goes to the handler on the network thread. */
	static void request(String path, final String tag, final HashMap<String, Object> params, final MapResultHandler handler) {
		Request request = new Request.Builder().url(System.getProperty(SERVER_KEY, "http://127.0.0.1") + path)
				.post(RequestBody.create(JSON, jsonParser.fromHashMap(params))).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.handleErrorWithParams(e, params);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the status check so that the error case can carry the
				// server's text.
				String body = response.body().string();
				InfoLogger.getInstance().info(tag + " answered " + response.code());
				if (response.isSuccessful()) {
					handler.dispatchResult(jsonParser.fromJson(body));
				} else {
					handler.handleErrorWithParams(new MobCommunicator.NetworkError(body), params);
				}
			}
		});
	}
}
