package com.mob.pushsdk.net.bind;

import com.mob.MobCommunicator;
import com.mob.pushsdk.net.log.PushLogger;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

/**
 * Adds handlers that also receive the request parameters. The default bodies do nothing.
 */
public class MapResultHandler extends ResultHandler {
	/**
	 * 处理异常
	 *
	 * @param t      throwable
	 * @param params 请求参数
	 */
	public void handleErrorWithParams(Throwable t, Map<String, Object> params) {
		try {
			// Network errors still go to reportError without params. Only other throwables reach
			// reportErrorWithParams, with status -1.
			if (t instanceof MobCommunicator.NetworkError) {
				Map<?, ?> data = new Hashon().fromJson(t.getMessage());
				if (data != null && !data.isEmpty()) {
					int status = ResHelper.forceCast(data.get("status"), -1);
					reportError(status, t);
				}
			} else {
				reportErrorWithParams(-1, t, params);
			}
		} catch (Throwable t1) {
			PushLogger.getInstance().debug(t1);
		}
	}

	/**
	 * 上报异常结果
	 *
	 * @param status 响应码
	 * @param t      异常信息
	 * @param params 请求参数
	 */
	public void reportErrorWithParams(final int status, Throwable t, Map<String, Object> params) {

	}

	/**
	 * 处理成功结果
	 *
	 * @param response 响应结果
	 * @param params   请求参数
	 */
	public void onSuccessWithParams(Object response, Map<String, Object> params) {

	}
}
