/*
 * Extends IPlayer with a play context, bit-type switching, replay from a new url and a completion
 * check; its codes sit outside IPlayer's ranges.
 */
package com.letv.universal.iplay;

public interface ISplayer extends IPlayer {

    int PLAYER_EVENT_RATE_TYPE_CHANGE = 250;
    int PLAYER_EVENT_RATE_TYPE_LEVEL = 251;
    int PLAYER_EVENT_RESET_PLAY = 268;
    int PLAYER_PROXY_ERROR = 400;
    String PLAYER_REPLAY = "replay";

    void setPlayContext(Object context);

    Object getPlayContext();

    void playedByDefination(int bitType);

    void resetPlay(String url);

    boolean isComplete();

}
