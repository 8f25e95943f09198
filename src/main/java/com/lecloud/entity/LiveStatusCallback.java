/*
 * Callback for a live status request: either a parsed LiveStatus or the Volley error.
 */
package com.lecloud.entity;

import com.android.volley.VolleyError;

public interface LiveStatusCallback {

    public void onSuccess(LiveStatus liveStatus);

    public void onFail(VolleyError volleyError);

}
