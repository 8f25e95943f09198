/*
 * A BaseCallback that can also decide, from a result, whether to retry.
 */
package com.lecloud.base.net;

import com.lecloud.base.net.json.ResultJson;

public interface BaseNeedRetryCallback<T> extends BaseCallback<T> {
	public boolean isNeedRetry(ResultJson<T> result);
}
