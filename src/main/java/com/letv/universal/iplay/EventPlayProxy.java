/*
 * Integer codes for the play-proxy layer, grouped by range: 4000s for proxy results, 4030s for
 * proxy events, 4100s for player kinds, and 4200s for ad, live-id and time-shift signals.
 */
package com.letv.universal.iplay;

public interface EventPlayProxy {
    int PROXY_WAITING_SELECT_DEFNITION_PLAY = 4000;
    int PROXY_WATING_SELECT_ACTION_LIVE_PLAY = 4001;
    int PROXY_GET_URL_SUCCESS = 4002;
    int PROXY_REQUEST_ERROR = 4003;
    int PROXY_VIDEO_INFO_REFRESH = 4004;

    /**
     * These event codes are named after IPlayProxy's requestAsync, setParameter, stop, release and
     * requestByDefination calls.
     */
    int PROXY_EVENT_REQUESTASYNC = 4030;
    int PROXY_EVENT_SETPARAMETERS = 4031;
    int PROXY_EVENT_STOP = 4032;
    int PROXY_EVENT_RELEASE = 4033;
    int PROXY_EVENT_REQUESTBYDEFINATION = 4034;

    int PLAYER_VOD = 4100;
    int PLAYER_LIVE = 4101;
    int PLAYER_ACTION_LIVE = 4102;

    int PROXY_GET_AD = 4201;
    int PROXY_SET_ACTION_LIVE_CURRENT_LIVE_ID = 4209;

    int PLAYER_PROXY_AD_START = 4211;
    int PLAYER_PROXY_AD_END = 4212;
    int PLAYER_PROXY_AD_POSITION = 4213;
    int PLAYER_TIME_SHIRT = 4214;
    int PLAYER_TIME_SHIRT_SEEK = 4215;
    int PLAYER_TIME_SHIRT_SEEK_COMPLETE = 4216;
    int PLAYER_TIME_SHIRT_SEEK_ERROR = 4217;
}
