/*
 * Base handler for request results, meant to have onSuccess and reportError overridden.
 * dispatchResult calls onSuccess and logs anything it throws. handleError takes the status from a
 * NetworkError message parsed as JSON, or uses -1 for other throwables, and passes it to
 * reportError, which by default logs both values.
 */
package com.mob.pushsdk.net.bind;

import com.mob.MobCommunicator;
import com.mob.pushsdk.net.log.PushLogger;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

public class ResultHandler {
	private Hashon jsonParser;

	public ResultHandler() {
		jsonParser = new Hashon();
	}

	/**
	 * 处理异常
	 *
	 * @param t throwable
	 */
	public void handleError(Throwable t) {
		try {
			if (t instanceof MobCommunicator.NetworkError) {
				Map<?, ?> data = jsonParser.fromJson(t.getMessage());
				// A NetworkError whose message parses to a null or empty map is not reported. A
				// missing or uncastable status becomes -1.
				if (data != null && !data.isEmpty()) {
					int status = ResHelper.forceCast(data.get("status"), -1);
					reportError(status, t);
				}
			} else {
				reportError(-1, t);
			}
		} catch (Throwable t1) {
			PushLogger.getInstance().debug(t1);
		}
	}

	/**
	 * 分发结果
	 *
	 * @param response 响应结果
	 */
	public void dispatchResult(final Object response) {
		try {
			onSuccess(response);
		} catch (Throwable e) {
			PushLogger.getInstance().debug(e);
		}
	}

	/**
	 * 上报异常结果
	 *
	 * @param status 响应码
	 * @param t      异常信息
	 */
	public void reportError(final int status, Throwable t) {
		PushLogger.getInstance().error(status);
		PushLogger.getInstance().error(t);
	}

	/**
	 * 处理请求成功后的结果
	 *
	 * @param response 响应结果
	 */
	public void onSuccess(Object response) {
	}
}
