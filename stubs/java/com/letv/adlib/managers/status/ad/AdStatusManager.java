// Stand-in for the ad library (an ad service that cannot be had): plain, the ad tracking records nothing.
package com.letv.adlib.managers.status.ad;

import com.letv.adlib.sdk.types.AdElementMime;

import java.io.Serializable;

public class AdStatusManager implements Serializable {
    private static final long serialVersionUID = 1L;

    public AdStatusManager(AdElementMime adElementMime) {
    }

    public void onAdClicked() {
    }

    public void onAdPlayStart() {
    }

    public void onAdLoadError() {
    }

    public void onAdPlayComplete() {
    }

    public void onAdResumed() {
    }

    public void onAdPaused() {
    }
}
