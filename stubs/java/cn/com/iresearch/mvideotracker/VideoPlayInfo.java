// Stand-in for the iResearch video tracker (analytics; plain): the record of one play, which is never sent, so nothing is kept.
package cn.com.iresearch.mvideotracker;

public class VideoPlayInfo {

    public void setVideoID(String videoID) {
    }

    public void setUid(String uid) {
    }

    public void setCustomVal(String customVal) {
    }

    public void setAction(String action) {
    }

    public void setVideoLength(long videoLength) {
    }

    public void setPlayTime(long playTime) {
    }
}
