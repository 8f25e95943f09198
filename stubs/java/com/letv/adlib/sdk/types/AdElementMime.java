// Stand-in for the ad library (an ad service that cannot be had): one ad as the ad service describes it.
package com.letv.adlib.sdk.types;

import java.io.Serializable;

public class AdElementMime implements Serializable {
    private static final long serialVersionUID = 1L;

    /** length in seconds */
    public int duration;
    public String mediaFileUrl;
    /** 2 opens the click-through in the built-in browser */
    public int clickShowType;

    private String clickThrough;
    private String shortPath;

    public String getClickThrough() {
        return clickThrough;
    }

    public String getShortPath() {
        return shortPath;
    }
}
