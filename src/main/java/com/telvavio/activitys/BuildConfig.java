package com.telvavio.activitys;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
