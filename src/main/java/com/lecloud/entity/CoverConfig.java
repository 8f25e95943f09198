/*
 * Bundles the logo setting with a list of watermark settings, each a WaterConfig with picture,
 * link and corner position.
 */
package com.lecloud.entity;

import java.util.List;

public class CoverConfig {
    private WaterConfig logoConfig;
    private List<WaterConfig> waterMarks;

    public WaterConfig getLogoConfig() {
        return logoConfig;
    }

    public void setLogoConfig(WaterConfig logoConfig) {
        this.logoConfig = logoConfig;
    }

    public List<WaterConfig> getWaterMarks() {
        return waterMarks;
    }

    public void setWaterMarks(List<WaterConfig> waterMarks) {
        this.waterMarks = waterMarks;
    }
}
