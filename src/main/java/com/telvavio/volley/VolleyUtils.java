/*
 * Wraps a shared Volley request queue with helpers for GET and POST calls that return either raw
 * strings or JSON. A caller first passes its NetDataCallBack to getInstance, then calls one
 * request method with a url, a tag and an integer flag. That method snapshots the current
 * callback, tags and enqueues the request, and on success passes the body as a string together
 * with the same flag. Failures never reach the callback: depending on the method they are logged,
 * shown as a toast or ignored.
 */
package com.telvavio.volley;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.telvavio.application.Baseapplication;
import com.telvavio.utils.SharePreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single shared helper that builds Volley requests and sends each successful body to the callback
 * that was current when the request was made.
 */
public class VolleyUtils {
	private ApplicationController application;
	/**
	 * Shared by every caller and null until getInstance first runs; request methods read it when a
	 * request is built, not when its response arrives.
	 */
	private static NetDataCallBack callBack;
	private VolleyUtils(){
		application = ApplicationController.getInstance();
	}

	public static VolleyUtils utils;

	/**
	 * Each call sets the callback for the requests made next; a request keeps the one it was made
	 * with, so a pending response still reaches the caller that asked for it.
	 */
	public static VolleyUtils getInstance(NetDataCallBack call){
		callBack = call;
		if(utils==null){
			utils = new VolleyUtils();
		}
		return utils;
	}
	


	@SuppressWarnings("deprecation")
	public void GetPostStringRequest(String url, final String TAG, final int flag){
		// The anonymous listener captures this local copy; reading VolleyUtils.callBack inside
		// onResponse would reach whichever caller set it last.
		final NetDataCallBack callBack = VolleyUtils.callBack;
		// There is no getParams override, so this POST sends no form fields.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				Log.e("TAG", TAG+"---------"+result);
				callBack.GetData(result, flag);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("TAG", TAG+"-失败-"+error);
			}
		}){
		};
		stringRequest.setTag(TAG);
		application.addToRequestQueue(stringRequest);
        
	}


	public void GetPostJsonObjectRequest1(String url, JSONObject obj, final String TAG, final int flag){
		final NetDataCallBack callBack = VolleyUtils.callBack;
		System.out.println(obj);
		// JsonObjectRequest sends obj's toString as the body with a JSON content type; a null obj
		// sends no body.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("TAG", TAG+"----------"+response);
						callBack.GetData(response.toString(), flag);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("TAG", TAG+"-失败-"+ error);
						Toast.makeText(application, "网络繁忙",Toast.LENGTH_LONG).show();
					}
				}
				){
			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {   
		        Response<JSONObject> rJsonObj = null; 
		        try {   
		            // This override always decodes the reply as UTF-8 and ignores any charset in
		            // the response headers.
		            String jsonStr = new String(response.data, "UTF-8");   
		            JSONObject jsonObject = new JSONObject(jsonStr);   
		            rJsonObj = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));   
		        } catch (UnsupportedEncodingException e) {   
		            rJsonObj = Response.error(new ParseError(e));   
		        } catch (Exception je) {   
		            // Catching Exception turns JSONException and any other failure into a
		            // ParseError for the error listener.
		            rJsonObj = Response.error(new ParseError(je));   
		        }
		        return rJsonObj;   
		    }   
	};
	jsonObjectRequest.setTag(TAG);
	application.addToRequestQueue(jsonObjectRequest);
	}

	
	public void NormalPostForJson(String url, final Map<String, String> params, final String TAG, final int flag){
		final NetDataCallBack callBack = VolleyUtils.callBack;
		// Json posts params as form fields and parses the reply as a JSON object, which the
		// callback receives re-serialised with toString.
		Request<JSONObject> jsonObjectRequest = new Json(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				callBack.GetData(response.toString(), flag);
				Log.i("TAG", TAG+"----------"+response.toString());
			}
		}, 
		new Response.ErrorListener() {
    		// Errors are dropped here, so on failure the caller hears nothing.
    		@Override
    		public void onErrorResponse(VolleyError error) {
    		}
		}, params); 	   
		jsonObjectRequest.setTag(TAG);
		application.addToRequestQueue(jsonObjectRequest);
	}
	
	@SuppressWarnings("deprecation")
	/**
	 * @param url 访问的url
	 * @param parmas 内容
	 * @param flag 标记
	 * @param TAG 日志内容
	 */
	public void NormalPostForString(String url, final Map<String, String> parmas, final int flag ,final String TAG){
		final NetDataCallBack callBack = VolleyUtils.callBack;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						Log.e("TAG", TAG+"---------"+result);
						callBack.GetData(result, flag);
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("TAG", TAG+"-失败-"+error);
					}
				}){

			// 设置POST参数。
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return parmas;
			}
		};

		// The initial timeout is 50000 ms with one retry and multiplier 1.0: after a first timeout
		// the retry waits 50000 + 50000 × 1.0 = 100000 ms, so up to about 150 seconds pass before
		// the error listener runs.
		stringRequest
		.setRetryPolicy(new DefaultRetryPolicy(
				50000, 1, 1.0f));
		stringRequest.setTag(TAG);
		application.addToRequestQueue(stringRequest);
	}
	
	public void CancelRequest(String TAG){
		// Cancels by the same tag that each request method set with setTag.
		application.cancelPendingRequests(TAG);
	}
	


	@SuppressWarnings("deprecation")
	public void GetForJson(String url, final int flag, final String TAG){
		final NetDataCallBack callBack = VolleyUtils.callBack;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						callBack.GetData(result.toString(), flag);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("request failed!");
					}
				}){
			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {   
		        Response<JSONObject> rJsonObj = null; 
		        try {   
		        	// 保存服务器返回的Cookie
		        	String headerValue =  response.headers.get("Set-Cookie");
		        	// The Set-Cookie header is saved before the body is parsed, so it is stored
		        	// even when the body then fails as JSON.
		        	SharePreferenceHelper helper = new SharePreferenceHelper(Baseapplication.getContext());
		        	Map<String, Object> map = new HashMap<String,Object>();
					map .put("Set-Cookie", headerValue);
					// Saved under the key "cookies" as a one-entry map keyed "Set-Cookie"; when
					// the header is absent, the map holds null.
					helper.saveSharePreference("cookies", map);

		            String jsonStr = new String(response.data, "UTF-8");   
		            JSONObject jsonObject = new JSONObject(jsonStr);   
		            rJsonObj = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));   
		        } catch (UnsupportedEncodingException e) {   
		            rJsonObj = Response.error(new ParseError(e));   
		        } catch (Exception je) {   
		            // An exception from saving the cookie also lands here and becomes a
		            // ParseError, so the callback is not called.
		            rJsonObj = Response.error(new ParseError(je));   
		        }
		        return rJsonObj;   
		    }
	};
	jsonObjectRequest.setTag(TAG);
	application.addToRequestQueue(jsonObjectRequest);
	}
	
	public void GetForString(String url,final int flag,final String TAG){
		final NetDataCallBack callBack = VolleyUtils.callBack;
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {           
			@Override           
			public void onResponse(String response) {             
				callBack.GetData(response, flag);         }       
		}, new Response.ErrorListener() {           
			// The empty error listener means a failed GET is neither logged nor reported.
			@Override           
			public void onErrorResponse(VolleyError error) {               
			}    
		});
		stringRequest.setTag(TAG);
		application.addToRequestQueue(stringRequest);
	}
	
	
}
