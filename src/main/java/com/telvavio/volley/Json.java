/*
 * Builds a Volley POST request that sends a string map as form fields and returns the reply parsed
 * as a JSON object. Volley calls getParams to build the body and parseNetworkResponse to decode
 * the reply bytes. It calls deliverResponse only when parsing succeeded; parse failures reach the
 * error listener as a ParseError.
 */
package com.telvavio.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Json extends Request<JSONObject>{
	private Response.Listener<JSONObject> mListener;
	
	private Map<String, String> mMap;
	
    private String jsonstr;
    
    private StringEntity entity;

	
    public Json(  String url, 
			      Response.Listener<JSONObject> listener,
			      Response.ErrorListener errorlistener,
			      Map<String, String> map ){    
			      super(Method.POST,url,errorlistener);
			      this.mListener = listener;
			      this.mMap = map;
			      
			      
    }
    
    // 以表单形式提交参数
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }
    
    @Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
		Response<JSONObject> result;
        try {

            // The charset comes from the Content-Type header, and Volley's parser falls back to
            // ISO-8859-1 when the header gives none.
            String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));

            // A body that is not a single JSON object, such as an array or an empty string, throws
            // JSONException and becomes a ParseError.
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(networkResponse));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
 
        return result;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
		
	}

}
