/*
 * Builds the parameter map for the token bind request once the device-info response arrives, then
 * sends it to the bind endpoint. onCallback hands the response to handleResponse. That method
 * records timings into the shared costMap, reads cached values from PushCache and the device
 * state, and fills a HashMap step by step. Screen size and first start time are computed once and
 * written back to PushCache, so later binds reuse them. The finished map is passed to a
 * BindTokenResultHandler, together with this callback, the chosen reason, regId, deviceToken and
 * firstRd.
 */
package com.mob.pushsdk.net.bind;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.impl.PushConfig;
import com.mob.pushsdk.net.log.InfoLogger;
import com.mob.pushsdk.net.log.PushLogger;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.pushsdk.utils.CollectionUtils;
import com.mob.pushsdk.utils.NotificationPermissions;
import com.mob.pushsdk.utils.ObjectUtils;
import com.mob.tools.utils.DH.DHResponse;
import com.mob.tools.utils.DH.SyncMtd;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BindTokenCallback implements MobPushCallback<DHResponse> {
	/**
	 * Timing map shared with the caller; millisecond durations are added under fixed keys.
	 */
	public final Map costMap;
	/**
	 * DHInfo and allParamCostTime are both measured from this moment, so allParamCostTime includes
	 * the wait for the device-info response.
	 */
	public final long startTime;
	public final MobPushCallback callback;
	public final int type;
	public final String requestTag;

	public BindTokenCallback(Map costMap, long currentTimeMillis, MobPushCallback callback, int type, String requestTag) {
		this.costMap = costMap;
		this.startTime = currentTimeMillis;
		this.callback = callback;
		this.type = type;
		this.requestTag = requestTag;
	}

	/**
	 * 绑定 token
	 *
	 * @param response 响应结果
	 */
	public void handleResponse(final DHResponse response) {
		try {
			// Time from construction until the device-info response arrived.
			costMap.put("DHInfo", System.currentTimeMillis() - this.startTime);
			final PackageInfo appInfo = response.getPInfo(0);
			long commonRequestStartTime = System.currentTimeMillis();
			final HashMap params = BindRequests.createBaseParams();
			long commonRequestCost = System.currentTimeMillis() - commonRequestStartTime;
			costMap.put("commonRequestCostTime", commonRequestCost);
			String key = new String(BindRequests.getAesKey(), "utf-8");
			params.put("aeskey", key);
			// 是否开启推送位置
			try {
				params.put("locationPush", PushCache.isLocationPush() ? 1 : 0);
				params.put("openLocation", SyncMtd.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) ? 1 : 0);
			} catch (Throwable t) {
				PushLogger.getInstance().error(t);
			}
			params.put("apppkg", SyncMtd.getPackageName());
			String regId = PushCache.getRegId();
			if (!TextUtils.isEmpty(regId)) {
				params.put("regId", regId);
			}

			String channelName = PushCache.getChannelName();
			String channelUser = PushCache.getChannelUser();
			// Channel precedence is the user channel, then the cached channel name, then a fixed
			// default. Lower-casing with Locale.ROOT keeps the value the same whatever the device
			// locale is.
			if (!TextUtils.isEmpty(channelUser)) {
				InfoLogger.getInstance().info("request channelUser success:" + channelUser);
				params.put("channel", channelUser.toLowerCase(Locale.ROOT));
			} else if (!TextUtils.isEmpty(channelName)) {
				params.put("channel", channelName.toLowerCase(Locale.ROOT));
			} else {
				params.put("channel", "mobpush");
			}
			try {
				/*上报通道权重值*/
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationManager mNotificationManager =
							(NotificationManager) MobSDK.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
					List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
					if (CollectionUtils.isEmpty(channels)) {
						PushLogger.getInstance().warn("bind no channels");
					} else {
						Map<String, Integer> channelWeight = new HashMap<String, Integer>();
						for (NotificationChannel channel : channels) {
							channelWeight.put(channel.getId(), channel.getImportance());
						}
						params.put("channelWeight", channelWeight);
					}
				}
			} catch (Throwable t) {
				PushLogger.getInstance().warn(t);
			}

			// Notification permission counts as enabled when the package info or its
			// applicationInfo is missing.
			boolean status = true;
			if (ObjectUtils.isNotNull(appInfo) && ObjectUtils.isNotNull(appInfo.applicationInfo)) {
				status = NotificationPermissions.getInstance().isNotificationEnabled(appInfo.applicationInfo);
			}
			// 通知权限
			params.put("notifyPerm", status ? 1 : 0);
			// 0：表示关闭，非0：表示打开
			params.put("pushService", PushCache.isPushServiceStopped() ? 0 : 1);
			// openPush is 1 only when notifications are allowed and the push service is not
			// stopped.
			if (status && !PushCache.isPushServiceStopped()) {
				//开启推送
				params.put("openPush", 1);
			} else {
				//关闭
				params.put("openPush", 0);
			}
			try {
				//安装时间
				if (ObjectUtils.isNotNull(appInfo)) {
					params.put("firstInstallTime", appInfo.firstInstallTime);
				}
			} catch (Throwable t) {
				PushLogger.getInstance().warn(t);
			}

			// 系统语言
			String language = PushCache.getLanguage();
			// A cached language wins. Otherwise only Chinese gets the country appended, so zh with
			// country CN gives zh-CN, while any other language is sent as is.
			if (!TextUtils.isEmpty(language)) {
				params.put("languageEncode", language);
			} else {
				String osLanguage = SyncMtd.getOSLanguage();
				if (!TextUtils.isEmpty(osLanguage) && "zh".equalsIgnoreCase(osLanguage)) {
					params.put("languageEncode", osLanguage + "-" + SyncMtd.getOSCountry());
				} else {
					params.put("languageEncode", osLanguage);
				}
			}

			try {
				String ssValue = PushCache.getScreenSize();
				// The size is computed only when nothing is cached, then saved, so later binds
				// send the stored string.
				if (TextUtils.isEmpty(ssValue)) {
					int[] wh = ResHelper.getScreenSize(MobSDK.getContext());
					// 横屏时交换宽高，按竖屏方向记录
					if (MobSDK.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						ssValue = wh[1] + "*" + wh[0];
					} else {
						ssValue = wh[0] + "*" + wh[1];
					}
					PushCache.saveScreenSize(ssValue);
				}
				// 宽*高
				params.put("ss", ssValue);
			} catch (Throwable t) {
				PushLogger.getInstance().error(t);
			}
			try {//第一次启动时间
				long firstStartTime = PushCache.getFirstStartTime();
				// A missing or non-positive cached value is fetched once and stored. It is sent
				// only when the fetched value is positive.
				if (firstStartTime <= 0) {
					firstStartTime = ResHelper.getFLT();
					PushCache.setFirstStartTime(firstStartTime);
				}
				if (firstStartTime > 0) {
					params.put("firstStartTime", firstStartTime);
				}
			} catch (Throwable t) {
				PushLogger.getInstance().error(t);
			}

			String firstRd = PushCache.getFirstRd();
			if (!TextUtils.isEmpty(firstRd)) {
				params.put("firstRd", firstRd);
			}
			String deviceToken = PushCache.getDeviceToken();
			// reason is 2 while push is enabled. When push is disabled, it is 1 if a device token
			// is cached and 3 if not.
			int reason = 2;
			if (!PushConfig.isPushEnabled()) {
				reason = !TextUtils.isEmpty(deviceToken) ? 1 : 3;
			}
			if (!TextUtils.isEmpty(deviceToken)) {
				//token cache
				InfoLogger.getInstance().info("request deviceToken success:" + deviceToken);
				params.put("deviceToken", deviceToken);
				String lastDeviceToken = PushCache.getLastDeviceToken();
				// deviceTokenNew is 0 only when the token equals the last recorded one; a missing
				// last token counts as new.
				if (deviceToken.equals(lastDeviceToken)) {
					params.put("deviceTokenNew", 0);
				} else {
					params.put("deviceTokenNew", 1);
				}
			}
			try {
				//fcm json cache
				String fcmJson = PushCache.getFcmJson();
				// The cached FCM token is used only when no device token was added above. It then
				// replaces both channel and deviceToken.
				boolean fcmJsonParamsFlag = !params.containsKey("deviceToken") || TextUtils.isEmpty((String) params.get("deviceToken"));
				if (fcmJsonParamsFlag && !TextUtils.isEmpty(fcmJson)) {
					HashMap map = BindRequests.jsonParser.fromJson(fcmJson);
					String fcmToken = String.valueOf(map.get("fcm"));
					params.put("channel", "fcm");
					params.put("deviceToken", fcmToken);
				}
			} catch (Throwable t) {
				PushLogger.getInstance().debug(t);
			}
			params.put("tcpFlag", "1");
			// 手机品牌
			params.put("brand", SyncMtd.getBrand());
			//手机型号
			params.put("model", SyncMtd.getModel());
			params.put("poid", PushConfig.poid);
			// The response's DrId is stored only when PushCache asks for it and the value is
			// non-empty; it is never added to params.
			if (PushCache.shouldSaveDrId()) {
				try {
					if (!TextUtils.isEmpty(response.getDrID())) {
						PushCache.saveDrId(response.getDrID());
					}
				} catch (Throwable t) {
					PushLogger.getInstance().debug(t);
				}
			}
			if (!TextUtils.isEmpty(PushCache.getAdRid())) {
				params.put("adrid", PushCache.getAdRid());
			}
			// Total time from construction to a complete parameter map.
			costMap.put("allParamCostTime", System.currentTimeMillis() - startTime);

			//绑定token
			BindRequests.request(
					"/v3/bind",
					"/v3/bind",
					params,
					new BindTokenResultHandler(this, reason, params, regId, deviceToken, firstRd));
		} catch (Throwable t) {
			// Any failure before the request is only logged, so no bind request is sent.
			PushLogger.getInstance().warn("MobPush getToken Throwable: " + t);
		}
	}

	@Override
	public void onCallback(final DHResponse response) {
		handleResponse(response);
	}
}
