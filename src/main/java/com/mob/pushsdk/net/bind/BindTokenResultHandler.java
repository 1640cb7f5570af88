/*
 * Handles the server's answer to a token bind request. On success it may store the bound regId and
 * the sent device token, records how long the bind took, logs it and passes the bound regId to the
 * bind's callback. On either error path the callback gets null instead. The constructor keeps the
 * request's reason, params, earlier regId, token and firstRd, so the answer can be compared and
 * logged against them.
 */
package com.mob.pushsdk.net.bind;

import android.text.TextUtils;

import com.mob.pushsdk.net.log.InfoLogger;
import com.mob.pushsdk.pushcache.PushCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer to a token bind: records the regId the server bound and the token sent in PushCache,
 * then calls the bind's callback back with the regId (null when the bind failed).
 */
final class BindTokenResultHandler extends MapResultHandler {
	private final BindTokenCallback bind;
	private final int reason;
	private final HashMap params;
	private final String regId;
	private final String deviceToken;
	private final String firstRd;

	BindTokenResultHandler(BindTokenCallback bind, int reason, HashMap params, String regId, String deviceToken, String firstRd) {
		this.bind = bind;
		this.reason = reason;
		this.params = params;
		this.regId = regId;
		this.deviceToken = deviceToken;
		this.firstRd = firstRd;
	}

	@Override
	public void onSuccess(Object response) {
		Map res = (Map) ((Map) response).get("res");
		// A missing "res" map gives a null regId, and that null is still logged and passed to the
		// callback below.
		String boundRegId = res == null ? null : (String) res.get("regId");
		// Saved only when non-empty and different from the regId the request was sent with, so an
		// unchanged regId causes no write.
		if (!TextUtils.isEmpty(boundRegId) && !boundRegId.equals(regId)) {
			PushCache.saveRegId(boundRegId);
		}
		if (!TextUtils.isEmpty(deviceToken)) {
			PushCache.saveLastDeviceToken(deviceToken);
		}
		// Milliseconds since bind.startTime, kept in the bind's shared cost map under
		// "bindCostTime".
		bind.costMap.put("bindCostTime", System.currentTimeMillis() - bind.startTime);
		InfoLogger.getInstance().info(bind.requestTag + " type:" + bind.type + " reason:" + reason + " channel:"
				+ params.get("channel") + " regId:" + boundRegId + " firstRd:" + firstRd);
		if (bind.callback != null) {
			bind.callback.onCallback(boundRegId);
		}
	}

	@Override
	public void reportError(int status, Throwable t) {
		super.reportError(status, t);
		if (bind.callback != null) {
			bind.callback.onCallback(null);
		}
	}

	@Override
	public void reportErrorWithParams(int status, Throwable t, Map<String, Object> params) {
		// The extra params are ignored and the plain error path runs, so the callback still
		// receives null.
		reportError(status, t);
	}
}
