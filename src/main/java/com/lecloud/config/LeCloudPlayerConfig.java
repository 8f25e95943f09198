/*
 * Holds the player's global settings in one lazily created instance: developer mode (on by
 * default), a device-type flag spf (app "0" unless setIsTv or setIsPad change it) and a
 * live-to-VOD switch (off by default). Each setter returns the same instance, so calls can be
 * chained on getInstance().
 */
package com.lecloud.config;

/**
 * 播放器配置类
 */
public class LeCloudPlayerConfig {

    /**
     * The three spf values are the only ones the setters assign; getSpf returns one of them.
     */
    public static final String SPF_APP = "0";
    public static final String SPF_TV = "1";
    public static final String SPF_PAD = "2";

    // 开发者模式默认开启
    private boolean developerMode = true;
    private static LeCloudPlayerConfig instance;

    private boolean useLiveToVod;

    // 设备类型标识
    private String spf;

    private LeCloudPlayerConfig() {
        spf = SPF_APP;
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance; later calls return
     * that instance and never reset the settings it holds.
     */
    public static synchronized LeCloudPlayerConfig getInstance() {
        if (instance == null) {
            instance = new LeCloudPlayerConfig();
        }
        return instance;
    }

    /**
     * 是否为开发者模式
     */
    public boolean isDeveloperMode() {
        return developerMode;
    }

    /**
     * 设置开发者模式，true为调试模式，false为发布版本
     * 默认为调试(开发者)模式
     */
    public LeCloudPlayerConfig setDeveloperMode(boolean developerMode) {
        this.developerMode = developerMode;
        return this;
    }

    /**
     * 获取设备类型
     */
    public String getSpf() {
        return spf;
    }

    /**
     * 指定设备类型为app(手机客户端)
     */
    public LeCloudPlayerConfig setIsApp() {
        spf = SPF_APP;
        return this;
    }

    /**
     * 指定设备类型为tv(电视端)
     */
    public LeCloudPlayerConfig setIsTv() {
        spf = SPF_TV;
        return this;
    }

    /**
     * 指定设备类型为pad(平板)
     */
    public LeCloudPlayerConfig setIsPad() {
        spf = SPF_PAD;
        return this;
    }

    public boolean isUseLiveToVod() {
        return useLiveToVod;
    }

    /**
     * 设置是否使用直播转点播
     */
    public LeCloudPlayerConfig setUseLiveToVod(boolean useLiveToVod) {
        this.useLiveToVod = useLiveToVod;
        return this;
    }

}
