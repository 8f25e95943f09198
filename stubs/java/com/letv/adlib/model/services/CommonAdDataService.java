// Stand-in for the ad library (an ad service that cannot be had): plain, it finds no ads, so the player goes straight to the video.
package com.letv.adlib.model.services;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.types.ArkAdReqParam;

import java.util.ArrayList;

public class CommonAdDataService {

    /** Synchronous ad fetch; always an empty list. */
    public static ArrayList<AdElementMime> getAdData(ArkAdReqParam reqParam) {
        return new ArrayList<AdElementMime>();
    }
}
