/*
 * Coordinates one playback. init builds the kernel player and, when the context asks for the
 * proxy, also the proxy, event bridge and ad player, all wired to one PlayObservable. With the
 * proxy and no path, prepareAsync asks the proxy for an address, which returns as state 4002
 * through update and reaches the kernel in playUrl. Every state change goes through sendEvent,
 * which stamps the state into a Bundle for the observers and then the installed listener.
 * setPlayContext and init must run before any other call.
 */
package com.letv.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.lecloud.entity.ActionInfo;
import com.lecloud.log.KLog;
import com.letv.controller.interfacev1.OnTimeShirtListener;
import com.letv.universal.iplay.IPlayProxy;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.playercore.BasePlayer;
import com.letv.universal.playercore.LecPlayerPlus;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * 播放器：内核（LecPlayerPlus）播放地址，播放代理（PlayProxy）取地址，广告播放器播放贴片广告。
 * 内核事件经 PlayStateRelay、PlayerHandler 回到 handlePlayerMessage；代理事件经 update 处理。
 * 所有事件都以带 "state" 的 Bundle 通知 PlayObservable 的观察者和应用层的监听。
 */
public class LetvPlayer implements ISplayer, OnTimeShirtListener, Observer {

    private static final long serialVersionUID = 1L;

    /**
     * The same context is handed to the proxy and the ad player in init; it holds the decoder
     * mode, definitions, ad flag, surface and live time.
     */
    PlayContext playContext;
    Handler handler;
    /**
     * 应用层的监听；时移拖动时由 TimeShiftStateListener 临时替换 stateListener，结束后再设回它
     */
    OnPlayStateListener playStateListener;
    /**
     * The listener sendEvent calls; it equals playStateListener except while onGetTimeShirtUrl has
     * installed a time-shift listener.
     */
    private OnPlayStateListener stateListener;
    IPlayer mediaPlayer;
    IPlayProxy playProxy;
    BasePlayer adPlayer;

    private PlayObservable playObservable = new PlayObservable();
    private String path = "";
    /**
     * 内核准备好之前的 seek 位置，准备完成后再 seek
     */
    private long seekPosition;
    /**
     * prepared is cleared on each prepare and set on MEDIA_EVENT_PREPARE_COMPLETE. complete is set
     * on MEDIA_EVENT_PLAY_COMPLETE and cleared only in prepareAsync, not in playUrl.
     */
    private boolean prepared;
    private boolean complete;

    @Override
    public void setPlayContext(Object context) {
        playContext = (PlayContext) context;
    }

    @Override
    public Object getPlayContext() {
        return playContext;
    }

    /**
     * 需先 setPlayContext。播放上下文使用代理时才创建代理、事件桥接和广告播放器。
     */
    @Override
    public void init() {
        handler = new PlayerHandler(this);
        mediaPlayer = new LecPlayerPlus();
        mediaPlayer.init();
        mediaPlayer.setOnPlayStateListener(new PlayStateRelay(this));
        PlayerParamsHelper.setDecoder(mediaPlayer, playContext.getDecoderMode());
        // Added whether or not the proxy is used, so PlayerMonitor sees every event.
        playObservable.addObserver(new PlayerMonitor());
        if (playContext.isUsePlayerProxy()) {
            PlayProxy proxy = new PlayProxy(this, playContext);
            playProxy = proxy;
            // The proxy reports to this player through update and also observes every event this
            // player sends, so proxy states forwarded by update come back to it as notifications.
            proxy.addCallback(this);
            playObservable.addObserver(proxy);
            PlayEventBridge eventBridge = new PlayEventBridge(this, proxy);
            proxy.addCallback(eventBridge);
            playObservable.addObserver(eventBridge);
            AdPlayer ad = new AdPlayer(playContext, new SubstanceEventListener(this));
            adPlayer = ad;
            proxy.addCallback(ad);
        }
        // Sent after all observers are attached, so each one receives it.
        sendEvent(PLAYER_EVENT_INIT, null);
    }

    /**
     * 使用代理：setDataSource 为空时 prepareAsync 由代理请求地址。
     */
    boolean usesPlayProxy() {
        // Both checks are needed: the proxy exists only if init saw the flag, and a context set
        // later by setPlayContext may have it cleared.
        return playProxy != null && playContext.isUsePlayerProxy();
    }

    /**
     * 带 "player_param" 的参数给内核，其余为播放请求参数，交给代理。
     */
    @Override
    public void setParameter(String playerId, Bundle bundle) {
        // Without player_param and without a proxy, the bundle is ignored.
        if (bundle.containsKey(PLAYER_PARAM)) {
            mediaPlayer.setParameter(playerId, bundle);
        } else if (playProxy != null) {
            playProxy.setParameter(bundle);
        }
    }

    @Override
    public void setDataSource(String url) {
        path = url;
    }

    @Override
    public int prepareAsync() {
        // seekPosition is not reset here, so a seek made before prepare is still applied after the
        // new preparation.
        prepared = false;
        complete = false;
        sendEvent(PLAYER_EVENT_PREPARE, null);
        // Returns 0 at once when the proxy will fetch the address, and the kernel prepares later
        // in playUrl. Without the proxy, even an empty path is handed to the kernel.
        if (usesPlayProxy() && TextUtils.isEmpty(path)) {
            playProxy.requestAsync();
            return 0;
        }
        mediaPlayer.setDataSource(path);
        return mediaPlayer.prepareAsync();
    }

    /**
     * 代理事件。4000 选清晰度后请求地址，4002 交给内核播放，4003 作为 400 通知，其余原样转发。
     */
    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        // Proxy events carry an int "state". 4000 and 4002 are intercepted and 4003 is renumbered.
        // Everything else, including 4001 after its ActionInfo is stored, is forwarded unchanged.
        int state = bundle.getInt("state");
        KLog.d("proxy state:" + state);
        switch (state) {
            case 4000:
                // 应用层从 "data" 读清晰度列表
                bundle.putSerializable("data", playContext.getDefinationsList());
                // The list goes out first, then the id the context maps to its current definition
                // type is requested.
                sendEvent(state, bundle);
                playProxy.requestByDefination(playContext.getDefinationIdByType(playContext.getCurrentDefinationType()));
                return;
            case 4001:
                playContext.setActionInfo((ActionInfo) bundle.getSerializable("data"));
                break;
            case 4002:
                // 4002 is not forwarded as is; playUrl sends PLAYER_EVENT_PREPARE with getUrlFlag
                // and the url instead.
                playUrl(bundle.getString("url"), bundle.getString("sid"));
                return;
            case 4003:
                // Listeners receive PLAYER_PROXY_ERROR in place of 4003.
                state = PLAYER_PROXY_ERROR;
                break;
        }
        sendEvent(state, bundle);
    }

    private void playUrl(String url, String sid) {
        Bundle prepare = new Bundle();
        prepare.putBoolean("getUrlFlag", true);
        prepare.putString("url", url);
        prepare.putString("sid", sid);
        sendEvent(PLAYER_EVENT_PREPARE, prepare);
        // Cleared so that seekTo stores its position until this url reports PREPARE_COMPLETE;
        // complete is left as it was.
        prepared = false;
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
    }

    /**
     * 内核事件（在 handler 所在线程）。
     */
    void handlePlayerMessage(Message msg) {
        if (msg.what == MEDIA_EVENT_PREPARE_COMPLETE) {
            prepared = true;
            // A position of 0 counts as no pending seek. For example, seekTo(5000) followed by
            // seekTo(0) before preparation applies no seek at all.
            if (seekPosition > 0) {
                mediaPlayer.seekTo(seekPosition);
                seekPosition = 0;
            }
        } else if (msg.what == MEDIA_EVENT_PLAY_COMPLETE) {
            complete = true;
        }
        // The kernel's Bundle, if any, is reused and gets the state key written into it.
        sendEvent(msg.what, (Bundle) msg.obj);
    }

    /**
     * 通知 PlayObservable 的观察者和当前监听；data 可为 null。
     */
    void sendEvent(int state, Bundle data) {
        if (data == null) {
            // A passed-in Bundle has "state" written into it in place; for example, update
            // overwrites 4003 with PLAYER_PROXY_ERROR in the proxy's own bundle.
            data = new Bundle();
        }
        data.putInt("state", state);
        // Observers are notified before the listener, so the proxy, bridge and monitor have
        // handled each state before the application sees it.
        playObservable.notifyObserverPlus(data);
        if (stateListener != null) {
            stateListener.videoState(state, data);
        }
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener l) {
        playStateListener = l;
        // Setting a listener also ends any time-shift replacement, because both fields are
        // assigned.
        stateListener = l;
    }

    private IPlayer activePlayer() {
        // Controls go to the ad player while the context reports an ad playing, otherwise to the
        // kernel. Without the proxy there is no ad player, so the kernel is always used.
        return playContext.isPlayingAd() && adPlayer != null ? adPlayer : mediaPlayer;
    }

    /**
     * status 为开始前内核的状态，3（暂停）表示恢复播放。
     */
    @Override
    public void start() {
        Bundle bundle = new Bundle();
        // Read from the kernel before start, even when the ad player is the one being started.
        bundle.putInt("status", mediaPlayer.getStatus());
        activePlayer().start();
        sendEvent(PLAYER_EVENT_START, bundle);
    }

    @Override
    public void pause() {
        activePlayer().pause();
        sendEvent(PLAYER_EVENT_PAUSE, null);
    }

    @Override
    public void stop() {
        // stop reaches the kernel, the ad player and the proxy, whichever one is active.
        mediaPlayer.stop();
        if (adPlayer != null) {
            adPlayer.stop();
        }
        if (playProxy != null) {
            playProxy.stop();
        }
        sendEvent(PLAYER_EVENT_STOP, null);
    }

    @Override
    public void release() {
        mediaPlayer.release();
        if (adPlayer != null) {
            adPlayer.release();
        }
        if (playProxy != null) {
            playProxy.release();
        }
        sendEvent(PLAYER_EVENT_RELEASE, null);
        // Observers are removed after the release event, so they still receive it; later events
        // reach only the listener.
        playObservable.deleteObservers();
    }

    @Override
    public void reset() {
        // reset sends no event and leaves the ad player alone, unlike stop and release.
        mediaPlayer.reset();
        if (playProxy != null) {
            playProxy.reset();
        }
        playContext.reset();
    }

    @Override
    public void seekTo(long msec) {
        // Before preparation only the latest position is kept; the seek event is sent in both
        // cases with the requested time.
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekPosition = msec;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("seekTime", msec);
        sendEvent(PLAYER_EVENT_SEEK, bundle);
    }

    /**
     * 切换清晰度：按档位取清晰度 id 重新请求地址。
     */
    @Override
    public void playedByDefination(int bitType) {
        playContext.setCurrentDefinationType(bitType);
        Bundle bundle = new Bundle();
        // The new type is stored under the event constant's decimal text as the key. Its name
        // comes from the definitions map, and is null when there is no map or no entry.
        bundle.putInt(String.valueOf(PLAYER_EVENT_RATE_TYPE_CHANGE), bitType);
        bundle.putString("definationName", playContext.getDefinationsMap() != null ? playContext.getDefinationsMap().get(bitType) : null);
        sendEvent(PLAYER_EVENT_RATE_TYPE_CHANGE, bundle);
        // Relies on the proxy created in init, since the new address comes back through update as
        // 4002.
        playProxy.requestByDefination(playContext.getDefinationIdByType(bitType));
    }

    /**
     * "replay" 重播当前视频，其他值作为新的地址播放。
     */
    @Override
    public void resetPlay(String url) {
        sendEvent(PLAYER_EVENT_RESET_PLAY, null);
        // With "replay", path is kept and the same source prepares again. With the proxy and an
        // empty path, prepareAsync asks the proxy for a fresh address.
        if (!PLAYER_REPLAY.equals(url)) {
            path = url;
        }
        // Only the kernel is stopped before the new prepare; the ad player and proxy keep running.
        mediaPlayer.stop();
        prepareAsync();
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    public void switchMultLive(String liveId) {
        ((PlayProxy) playProxy).switchMultLive(liveId);
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        sendEvent(4209, bundle);
    }

    /**
     * 时移拖动结束
     */
    void endTimeShiftSeek() {
        playContext.setTimeShirtSeeking(false);
    }

    /**
     * TimeShiftController 先于本播放器收到 4002：这次地址的内核事件交给 TimeShiftStateListener，
     * 地址本身仍由 update 的 4002 播放。
     */
    @Override
    public void onGetTimeShirtUrl(String url) {
        // From now on sendEvent reports to the time-shift listener, and playStateListener still
        // holds the application listener.
        stateListener = new TimeShiftStateListener(this);
    }

    @Override
    public void onGetTimeShirtError(int errorCode, Bundle bundle) {
        // Time-shift errors are forwarded with their own code as the state.
        sendEvent(errorCode, bundle);
    }

    @Override
    public void onGetTimeShirtPosition(Date startTime, Date endTime, Date currentPositionTime) {
        // Only the current position is kept in the context, as milliseconds; the start and end
        // times are ignored here.
        playContext.setCurrentLiveTime(currentPositionTime.getTime());
    }

    @Override
    public void setDisplay(Surface surface) {
        // Also stored in the context, which the proxy and ad player hold as well.
        playContext.setSurface(surface);
        mediaPlayer.setDisplay(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getVideoWidth() {
        // This query and those below read the kernel only, even while an ad is playing.
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public String getPlayerId() {
        return mediaPlayer.getPlayerId();
    }

    @Override
    public long getBufferPercentage() {
        return mediaPlayer.getBufferPercentage();
    }

    @Override
    public Object getAttribute() {
        return mediaPlayer.getAttribute();
    }

    @Override
    public PlayObservable getPlayObservable() {
        return playObservable;
    }

    @Override
    public int getStatus() {
        // The kernel status, the same value that start records under "status".
        return mediaPlayer.getStatus();
    }
}
