/*
 * Builds and drives one on-screen player for a skin container. init reads skinBuildType from the
 * bundle to pick VOD, live or action-live mode, then sets up the PlayContext and controller, adds
 * a ReSurfaceView, and builds the skin UI. The main player exists only while the video surface
 * does: it is created in surfaceCreated and released in surfaceDestroyed. lastPosition carries
 * playback progress across that gap, and the next player seeks to it. The activity lifecycle calls
 * forward to the skin and the player. For VOD with continue enabled, onPause also saves position
 * and definition to the database. Extra multi-live players are built on request from the skin;
 * they are muted and restart when they complete.
 */
package com.letv.play;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.lecloud.dispatcher.play.entity.Config;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.lecloud.leutils.LeLog;
import com.letv.controller.LetvPlayer;
import com.letv.controller.PlayContext;
import com.letv.controller.PlayProxy;
import com.letv.controller.imp.LetvPlayerControllerImp;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.ISplayerController;
import com.letv.controller.model.PlayDefination;
import com.letv.play.db.DBHelper;
import com.letv.skin.interfacev1.IActionCallback;
import com.letv.skin.utils.UIPlayContext;
import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.EventPlayProxy;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ILeVideoView;
import com.letv.universal.widget.ReSurfaceView;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class PlayCenter {

    protected static final String TAG = "PlayCenter";

    /**
     * Needed for the database helper, DownloadCenter and every PlayContext this class creates.
     */
    private Context mContext;
    /**
     * 视频容器。
     */
    private V4PlaySkin videoContainer;

    /**
     * A ReSurfaceView; the callbacks on its SurfaceHolder decide when the main player is created
     * and released.
     */
    private ILeVideoView videoView;
    /**
     * 进度
     */
    private long lastPosition = 0;
    /**
     * 是否恢复播放
     */
    private boolean resumeFlag = true;

    private boolean rusumeTopause = false;

    /**
     * 播放上下文
     */
    private PlayContext playContext;
    /**
     * 底层
     */
    private ISplayer player;
    /**
     * 播放器控制层
     */
    private ILetvPlayerController playerController;

    /**
     * 上下文
     */
    private UIPlayContext uicontext;

    /**
     * 播放参数Bundle。
     */
    private Bundle mBundle;

    /**
     * 本地播放路径
     */
    private String path = "";

    /**
     * Saved progress record for the current VOD item. It is loaded only when isContinue is already
     * true during init, and its definition is applied in initPlayContext.
     */
    private Config mConfig;

    /**
     * 1 = VOD with download and resume, 2 = live, 3 = action live. Any other value, including the
     * default -1, leaves PLAY_MODE in the bundle untouched.
     */
    private int skinBuildType;

    /**
     * When false, the UI context gets skin type -1 instead of skinBuildType.
     */
    private boolean hasSkin = true;

    /**
     * Must be set through setContinue before init, or no saved progress is loaded.
     */
    private boolean isContinue = false;//断点续播功能

    /**
     * Must run before any lifecycle method, since onDestroy uses playContext without a null check.
     * The four init calls at the end depend on their order: initPlayContext reads mConfig loaded
     * here, and initPlayerSkin registers the controller that initPlayContext creates.
     */
    public void init(Context context, Bundle bundle, V4PlaySkin videoContainer) {
        mContext = context;
        this.videoContainer = videoContainer;
        mBundle = bundle;
        skinBuildType = mBundle.getInt("skinBuildType", -1);
        // For example, skinBuildType 2 writes PLAYER_LIVE into the bundle, which createOnePlayer
        // later passes to the player through setParameter.
        switch (skinBuildType) {
            case 1:
                mBundle.putInt(PlayProxy.PLAY_MODE, EventPlayProxy.PLAYER_VOD);
                final String uuid = mBundle.getString(PlayProxy.PLAY_UUID);
                final String vuid = mBundle.getString(PlayProxy.PLAY_VUID);
                if (isContinue) {
                    DBHelper dbHelper = DBHelper.getInstance(mContext);
                    mConfig = dbHelper.getVideoConfig(uuid, vuid);
                    if (mConfig != null) {
                        lastPosition = mConfig.getSeek();
                    }
                }
                final DownloadCenter downloadCenter = DownloadCenter.getInstances(mContext);
                // A non-empty path means a finished download exists; createOnePlayer then turns
                // off the player proxy and plays the local file.
                if (downloadCenter != null) {
                    boolean isComplete = downloadCenter.isDownloadCompleted(vuid);
                    if (isComplete) {
                        path = downloadCenter.getDownloadFilePath(vuid);
                    }
                }
                // uuid and vuid are captured now, but playContext and uicontext are read at click
                // time, when init has set both. The download uses the definition currently
                // selected in the UI.
                videoContainer.setOnDownloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadCenter.allowShowMsg(false);
                        downloadCenter.setDownloadRateText(playContext.getDefinationIdByType(uicontext.getCurrentRateType()));
                        downloadCenter.downloadVideo("", uuid, vuid);
                    }
                });
                break;
            case 2:
                mBundle.putInt(PlayProxy.PLAY_MODE, EventPlayProxy.PLAYER_LIVE);
                break;
            case 3:
                mBundle.putInt(PlayProxy.PLAY_MODE, EventPlayProxy.PLAYER_ACTION_LIVE);
                break;
        }
        // Setup order: play context, then the view that triggers player creation, then the skin
        // that registers the controller.
        initOrientationSensor();
        initPlayContext();
        initVideoView();
        initPlayerSkin();
    }

    private void initOrientationSensor() {

    }

    /**
     * 初始化播放上下文，设置视频容器参数。
     */
    private void initPlayContext() {
        playContext = new PlayContext(mContext);
        playContext.setVideoContainer(videoContainer);
        // The proxy starts enabled; createOnePlayer disables it for local playback.
        playContext.setUsePlayerProxy(true);
        if (mConfig != null) {
            // onPause stores the definition as a decimal string, so it is parsed back here.
            // Integer.valueOf throws NumberFormatException on a non-numeric value. Only values
            // above 0 override the default definition.
            int rateype = Integer.valueOf(mConfig.getDefination());
            if (rateype > 0) {
                playContext.setDefinationProperty(rateype);
            }
        }
        playerController = new LetvPlayerControllerImp();
        playerController.setPlayContext(playContext);
    }

    /**
     * The player is null until the surface exists; in that case playback starts from the
     * PREPARE_COMPLETE event instead.
     */
    public void onResume() {
        if (videoContainer != null) {
            videoContainer.onResume();
        }
        if (player != null) {
            player.start();
        }
    }

    public void onPause() {
        // Progress is saved only for VOD with continue enabled, and only when the position is
        // above 0, so a player that has not advanced does not overwrite an earlier record.
        if (isContinue && skinBuildType == 1 && player != null) {
            if ((int) player.getCurrentPosition() > 0) {
                DBHelper dbHelper = DBHelper.getInstance(mContext);
                dbHelper.setVideoConfig(mBundle.getString(PlayProxy.PLAY_UUID), mBundle.getString(PlayProxy.PLAY_VUID),
                        (int) player.getCurrentPosition(), "" + playContext.getCurrentDefinationType());
            }
        }
        if (videoContainer != null) {
            videoContainer.onPause();
        }
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 离开界面时释放播放器和播放上下文（JS代理的WebView）。
     */
    public void onDestroy() {
        // Releases the player first, then destroys the play context the player was using.
        stopAndRelease();
        playContext.destory();
    }

    /**
     * 播放器界面初始化。
     *
     */
    private void initPlayerSkin() {
        // Lets the skin reach back into this class to switch live streams and to create extra
        // multi-live players.
        videoContainer.setIActionCallback(new IActionCallback() {
            @Override
            public void switchMultLive(String liveId) {
                PlayCenter.this.switchMultLive(liveId);
            }

            @Override
            public ISplayer createPlayerCallback(SurfaceHolder holder, String path, OnPlayStateListener listener) {
                return createMultLivePlayer(holder, path, listener);
            }
        });
        uicontext = new UIPlayContext();
        if (hasSkin) {
            uicontext.setSkinBuildType(skinBuildType);
        } else {
            uicontext.setSkinBuildType(-1);
        }
        uicontext.setScreenResolution(ISplayerController.SCREEN_ORIENTATION_PORTRAIT);
        // Starts the container at a 16:9 aspect.
        videoContainer.changeLayoutParams(16, 9);
        // Only action-live (type 3) carries an activity id.
        if (skinBuildType == 3) {
            uicontext.setActivityId(mBundle.getString(PlayProxy.PLAY_ACTIONID));
        }
        // The controller is registered before build, so the built skin can use it.
        uicontext.registerPlayerController(playerController);
        videoContainer.build(uicontext);
    }

    private void initVideoView() {
        videoView = new ReSurfaceView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The video view fills the skin container and is centered in it.
        videoContainer.addView(videoView.getMysef(), params);
        videoView.setVideoContainer(videoContainer);
        videoView.getHolder().addCallback(surfaceCallback);
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // Together, these callbacks tie the player to the surface: destroying the surface releases
        // the player, and a new surface creates a fresh one.
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopAndRelease();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            createOnePlayer(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Size changes can arrive while no player exists, so they are ignored then.
            if (player != null) {
                PlayerParamsHelper.setViewSizeChange(player, width, height);
            }
        }
    };

    private void stopAndRelease() {
        if (player != null) {
            // The position is read before release so the next createOnePlayer can seek back to it.
            // The field is set to null so that later callbacks and lifecycle calls skip the
            // released player.
            lastPosition = player.getCurrentPosition();
            player.reset();
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 设置播放分辨率变化，播放器ReSuface重新设置播放区域大小。
     *
     * @param newConfig 分辨率
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (videoView != null) {
            // Re-applies the video layout after a configuration change such as rotation.
            videoView.setVideoLayout(-1, 0);
        }
    }

    /**
     * 在有新的SurfaceView加入的时候，创建播放器播放。
     *
     * @param surface 新的SurfaceView的Surface
     */
    private void createOnePlayer(Surface surface) {
        // A new player and listener are built every time a surface is created.
        player = new LetvPlayer();
        player.setPlayContext(playContext);
        player.init();
        if (!TextUtils.isEmpty(path)) {
            playContext.setUsePlayerProxy(false);//离线播放
        }
        // The bundle carries the PLAY_MODE chosen in init together with the play ids.
        player.setParameter(player.getPlayerId(), mBundle);
        playerController.setPlayer(player);
        //  首先注册好播放器控制器
        videoContainer.registerController(playerController);
        // 播放状态回调设置
        player.setOnPlayStateListener(new OnPlayStateListener() {
            @Override
            public void videoState(int state, Bundle bundle) {
                LeLog.d(TAG, "videoState : " + state);
                // Events that arrive after stopAndRelease has cleared the field are ignored.
                if (player != null) {
                    switch (state) {
                        case IPlayer.MEDIA_EVENT_VIDEO_SIZE:
                            // 视频尺寸已知，调整显示区域
                            if (videoView != null && player != null) {
                                videoView.onVideoSizeChange(player.getVideoWidth(), player.getVideoHeight());
                            }
                            break;
                        case IPlayer.MEDIA_EVENT_FIRST_RENDER:
                            // When the user has paused, the player is paused as soon as the first
                            // frame renders.
                            if (uicontext.isClickPauseByUser()) {
                                player.pause();
                            }
                            break;
                        case IPlayer.MEDIA_EVENT_PREPARE_COMPLETE:
                            uicontext.setCurrentRateType(playContext.getCurrentDefinationType());
                            // When the user has paused, the player is muted and still started, so
                            // the first-render event can pause it without sound leaking out.
                            if (uicontext.isClickPauseByUser()) {
                                player.setVolume(0.0f, 0.0f);
                            }
                            player.start();
                            break;
                        case EventPlayProxy.PROXY_WAITING_SELECT_DEFNITION_PLAY:
                            // 清晰度列表
                            if (!playContext.isTimeShirtSeeking()) {
                                ArrayList<PlayDefination> defs = (ArrayList<PlayDefination>) bundle.getSerializable("data");
                                playContext.setDefinationsList(defs);
                            }
                            uicontext.setRateTypeItems(playContext.getDefinationsMap());
                            break;
                        case EventPlayProxy.PROXY_WATING_SELECT_ACTION_LIVE_PLAY:
                            // 活动信息就绪，切换到第一路可播放的直播
                            PlayContext playContextAction = (PlayContext) player.getPlayContext();
                            ActionInfo actionInfo = playContextAction.getActionInfo();
                            if (actionInfo != null) {
                                uicontext.setActionInfo(actionInfo);
                            }
                            // With no action info or no playable stream, no switch is made.
                            LiveInfo liveInfo = actionInfo != null ? actionInfo.getFirstCanPlayLiveInfo() : null;
                            if (liveInfo != null) {
                                switchMultLive(liveInfo.getLiveId());
                            }
                            break;
                        case EventPlayProxy.PROXY_VIDEO_INFO_REFRESH:
                            // 视频标题
                            uicontext.setVideoTitle(((PlayContext) player.getPlayContext()).getVideoTitle());
                            LeLog.d(TAG, ((PlayContext) player.getPlayContext()).isCanbeDownload() + "");
                            if (uicontext != null && player != null && player.getPlayContext()!= null) {
                                uicontext.setDownloadable(((PlayContext) player.getPlayContext()).isCanbeDownload());
                            }
                            break;
                        //直播事件
                        case EventPlayProxy.PROXY_SET_ACTION_LIVE_CURRENT_LIVE_ID:
                            uicontext.setMultCurrentLiveId(bundle.getString("liveId"));
                            break;
                        // 广告开始播放
                        case EventPlayProxy.PLAYER_PROXY_AD_START:
                            uicontext.setIsPlayingAd(true);
                            break;
                        // 广告播放结束
                        case EventPlayProxy.PLAYER_PROXY_AD_END:
                            uicontext.setIsPlayingAd(false);
                            break;
                    }
                }
            }
        });

        if (surface != null) {
            player.setDisplay(surface);
        }
        player.setDataSource(path);
        // Seeks only to a positive saved position; resumeFlag is initialized true. The seek is
        // issued before prepareAsync.
        if (lastPosition > 0) {
            if (resumeFlag) {
                player.seekTo(lastPosition);
            }
        }
        player.prepareAsync();
    }

    /**
     * 多直播流创建。
     * @param holder 显示SuaceView
     * @param playStateListener 播放回调，应用层可以做相关处理
     */
    private ISplayer createMultLivePlayer(SurfaceHolder holder, String path, final OnPlayStateListener playStateListener) {
        // Each live player gets its own PlayContext with the proxy off, so path is played
        // directly. The caller's listener sees every state first; then the player is muted and
        // started once prepared.
        final ISplayer livePlayer = new LetvPlayer();
        PlayContext livePlayContext = new PlayContext(mContext);
        livePlayContext.setUsePlayerProxy(false);
        livePlayer.setPlayContext(livePlayContext);
        livePlayer.init();
        livePlayer.setOnPlayStateListener(new OnPlayStateListener() {
            @Override
            public void videoState(int state, Bundle bundle) {
                if (playStateListener != null) {
                    playStateListener.videoState(state, bundle);
                }
                switch (state) {
                    case IPlayer.MEDIA_EVENT_PLAY_COMPLETE:
                        // On completion the stream is replayed, so it keeps playing.
                        livePlayer.resetPlay(ISplayer.PLAYER_REPLAY);
                        break;
                    case IPlayer.MEDIA_EVENT_PREPARE_COMPLETE:
                        livePlayer.setVolume(0.0f, 0.0f);
                        livePlayer.start();
                        break;
                }
            }
        });
        livePlayer.setDisplay(holder.getSurface());
        livePlayer.setDataSource(path);
        livePlayer.prepareAsync();
        return livePlayer;
    }

    /**
     * Returns null before a surface exists and after a release.
     */
    public ISplayer getPlayer() {
        return player;
    }

    /**
     * Replaces the reference that the lifecycle methods and stopAndRelease act on.
     */
    public void setPlayer(ISplayer player) {
        this.player = player;
    }

    /**
     * 设置是否加载播放器界面。
     *
     * @param hasSkin 是否加载播放器界面
     */
    public void setHasSkin(boolean hasSkin) {
        this.hasSkin = hasSkin;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    /**
     * Called from the skin callback and from the action-live event. It casts the current player to
     * LetvPlayer, so it needs a live main player; if the field is null, this call throws.
     */
    public void switchMultLive(String liveId) {
        LeLog.d(TAG, "switchMultLive : " + liveId);
        ((LetvPlayer) player).switchMultLive(liveId);
    }

}
