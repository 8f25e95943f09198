// Stand-in for xUtils 2 (a library no registry serves): the callbacks of the small HTTP client HttpUtils, run on the main thread.
package com.lecloud.xutils.http.callback;

import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.ResponseInfo;

/**
 * Only the two outcomes are called here. xUtils 2 also calls onStart, onLoading and onCancelled.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
