package com.telvavio.volley;

/**
 * Callback for all VolleyUtils requests. The flag is the caller's own value, passed back unchanged
 * to tell responses apart.
 */
public interface NetDataCallBack{
	/**
	 * @param data 获取的回调string数据
	 * @param flag 请求标记
	 */
	public void GetData(String data,int flag);
}
