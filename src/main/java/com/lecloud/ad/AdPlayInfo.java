/*
 * Serializable holder for the three values AdCallBack.onAdBack delivers on success: muri, total ad
 * duration and the combined ad elements.
 */
package com.lecloud.ad;

import com.lecloud.ad.types.BaseAdElement;

import java.io.Serializable;
import java.util.ArrayList;

public class AdPlayInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String muri;
    public int adDuration;
    public ArrayList<BaseAdElement> adElementMimes;

    public AdPlayInfo(String muri, int adDuration, ArrayList<BaseAdElement> adElementMimes) {
        this.muri = muri;
        this.adDuration = adDuration;
        this.adElementMimes = adElementMimes;
    }
}
