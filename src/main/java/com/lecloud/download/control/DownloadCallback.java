/*
 * Receives the download URL once BaseDownloadCenter has fetched it.
 */
package com.lecloud.download.control;

/**
 * 下载地址请求成功的回调（BaseDownloadCenter.getDownloadUrl 在主线程调用）
 */
public interface DownloadCallback {

	public void onDownloadUrlSuccess(String url);

}
