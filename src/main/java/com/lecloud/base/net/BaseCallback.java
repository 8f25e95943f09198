/*
 * A Callback whose success value is a ResultJson wrapping the payload type.
 */
package com.lecloud.base.net;

import com.lecloud.base.net.json.ResultJson;

public interface BaseCallback<T> extends Callback<ResultJson<T>> {

}
