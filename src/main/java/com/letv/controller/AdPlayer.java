/*
 * Plays a list of ads as one video inside the host's video container and runs a countdown overlay,
 * as an Observer fed Bundles keyed by "state". PROXY_GET_AD stores the AdPlayInfo, restores a
 * resumed index and attaches the views. First render sizes the countdown and reports the first
 * ad's start. Each timer tick refreshes the remaining seconds and moves the ad index when the
 * position crosses an ad's cumulative duration. Completion or an error clears the ad state and
 * detaches the views. Ad info, playing flag, ad index and resume position are shared through
 * PlayContext, and the views are found again through a chain of view tags.
 */
package com.letv.controller;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.ad.types.BaseAdElement;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.PxUtils;
import com.lecloud.log.KLog;
import com.letv.controller.interfacev1.OnSubstanceListener;
import com.letv.universal.iplay.EventPlayProxy;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.playercore.BasePlayer;
import com.letv.universal.playview.VideoView;
import com.letv.universal.widget.TimerView;
import com.letv.universal.widget.TimerView.OnTimerListener;

import java.util.Observable;
import java.util.Observer;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AdPlayer extends BasePlayer implements View.OnClickListener,
		OnTimerListener, Observer {

	private final static String tag = AdPlayer.class.getSimpleName();

	/**
	 * Holds the video container and skin settings, plus the ad info, playing flag, ad index and
	 * resume position that this class reads and writes.
	 */
	private PlayContext playContext;
	private AdPlayInfo adPlayInfo;
	private VideoView videoView;
	private RelativeLayout adContainer;
	/**
	 * Ad element that last received a start or resume report; null until first render or a resume,
	 * and reset to null when the ad info is cleared.
	 */
	private BaseAdElement currentAd;
	private OnSubstanceListener listener;
	private String clickThroughUrl;
	private TimerView timerView;
	/**
	 * Index of currentAd in adElementMimes; each tick compares it with the index derived from the
	 * playback position to detect the move to the next ad.
	 */
	private int adIndex = 0;

	public AdPlayer(PlayContext playContext, OnSubstanceListener listener) {
		super();
		KLog.d();
		this.playContext = playContext;
		this.listener = listener;
	}

	/**
	 * Saves the ad video's position into the context before stopping the countdown; prepareVideo
	 * later passes that position to setDataSource, so a later attach resumes the ad there rather
	 * than from zero.
	 */
	@Override
	public void stop() {
		KLog.d();
		if (playContext != null && videoView != null && videoView.getPlayer() != null) {
			playContext.setTimeShiftPosition(videoView.getPlayer().getCurrentPosition());
		}
		stopTimer();
	}

	@Override
	public void release() {
		super.release();
		clearViews();
	}

	/**
	 * Clears the ad info first, which zeroes the ad index in the context, then stops the video and
	 * removes the ad layout from the container.
	 */
	@Override
	public void reset() {
		super.reset();
		applyAdInfo(null, false);
		clearViews();
		detachViews();
	}

	private void applyAdInfo(AdPlayInfo adPlayInfo, boolean isPlayingAd) {
		playContext.setAdPlayInfo(adPlayInfo);
		playContext.setPlayingAd(isPlayingAd);
		// The ad index and current ad are reset only when the ad info is cleared, so a paused ad
		// keeps its index for resuming.
		if (null == adPlayInfo) {
			playContext.setIndexAd(0);
			adIndex = 0;
			currentAd = null;
		}
	}

	/**
	 * Reuses the existing VideoView if there is one and points it at the ad media URL, starting
	 * from the saved time-shift position. Requires adPlayInfo to be set, which PROXY_GET_AD does
	 * before attachView calls this.
	 */
	private void prepareVideo() {
		if (videoView == null) {
			videoView = new VideoView(playContext.getContext());
		}
		String videoPath = adPlayInfo.muri;
		videoView.setDataSource(videoPath, playContext.getTimeShiftPosition());
		videoView.addCallback(this);
	}

	/**
	 * Follows the tag chain attachView builds: the container's tag is the ad RelativeLayout, whose
	 * tag is the VideoView. clearViews nulls the layout's tag, so afterwards this returns false
	 * and the next attach builds fresh views.
	 */
	private boolean isVideoAttached() {
		RelativeLayout relativeLayout = (RelativeLayout) playContext
				.getVideoContainer().getTag();
		return relativeLayout != null && relativeLayout.getTag() instanceof VideoView;
	}

	/**
	 * 暂停倒计时并通知当前广告
	 *
	 */
	@Override
	public void pause() {

		if (timerView != null) {
			timerView.pause();
		}
		if (currentAd != null) {
			currentAd.onAdPaused();
		}
	}

	/**
	 * Only resumes the countdown; unlike pause it sends no report to the current ad.
	 */
	@Override
	public void start() {

		if (timerView != null) {
			timerView.resume();
		}
	}

	/**
	 * On first attach builds the ad layout; otherwise takes the VideoView and TimerView back from
	 * the tag chain, rebinds the timer to this player and restarts it.
	 */
	private void attachView() {

		if (!isVideoAttached()) {
			KLog.d("need to attachView");
			ViewGroup lastContainer = playContext.getVideoContainer();
			prepareVideo();
			adContainer = new RelativeLayout(playContext.getContext());
			adContainer.removeAllViews();
			// Must come after adContainer is created, because setupTimer adds the timer view to
			// it.
			setupTimer();

			videoView.setZOrderMediaOverlay(true);
			RelativeLayout.LayoutParams adReLayoutParams;
			adReLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			adReLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			adContainer.addView(videoView, adReLayoutParams);
			// These two tags form the chain that isVideoAttached and the reuse branch below
			// follow: layout to VideoView, then VideoView to TimerView.
			adContainer.setTag(videoView);
			videoView.setTag(timerView);
			adContainer.setBackgroundColor(Color.BLACK);
			// Keeps the timer drawn above the full-size video that was added before it.
			adContainer.bringChildToFront(timerView);
			adContainer.setOnClickListener(this);

			// A RelativeLayout left in the container's tag by an earlier attach is removed before
			// the new one is recorded, so only one ad layout stays in the container.
			ViewGroup relativeLayout = (ViewGroup) playContext
					.getVideoContainer().getTag();
			if (relativeLayout != null) {
				if (relativeLayout instanceof RelativeLayout) {
					KLog.d("remove old container!");
					lastContainer.removeView(relativeLayout);
					lastContainer.setTag(null);

				}
			}

			playContext.getVideoContainer().setTag(adContainer);
			lastContainer.addView(adContainer,
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

		} else {
			// Reuse path: here the timer is restarted immediately as well as again at first
			// render.
			Object view = playContext.getVideoContainer().getTag();
			if (view instanceof RelativeLayout) {
				Object subView = ((RelativeLayout) view).getTag();
				if (subView instanceof VideoView) {
					videoView = (VideoView) subView;
					timerView = (TimerView) videoView.getTag();
					timerView.setOnTimerListener(this);
					timerView.setVisibility(View.VISIBLE);
					timerView.bringToFront();
					timerView.start();
				}
				adContainer = (RelativeLayout) view;
			}
		}
	}

	/**
	 * With the default skin, colors, text size and position come from the context, and
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse. The height is
	 * the second entry of the timer rect size converted from dip, with a 5 dp right margin.
	 * Otherwise the timer is added invisible with default layout parameters but still drives
	 * onTimer.
	 */
	private void setupTimer() {
		KLog.d();
		timerView = new TimerView(playContext.getContext());
		timerView.setOnTimerListener(this);
		if (playContext.isUseDefaultAdSkin()) {
			timerView.setGravity(Gravity.CENTER);
			timerView.setTextColor(Color.parseColor(playContext.getTimerTextColor()));
			timerView.setBackgroundColor(Color.parseColor(playContext.getTimerBackgroundColor()));
			timerView.setTextSize(playContext.getTimerTextSize());
			timerView.setVisibility(View.GONE);
			int height = PxUtils.dip2px(playContext.getContext(), playContext.getTimerRectSize()[1]);
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
			rp.addRule(playContext.getTimerPosition());
			rp.rightMargin = PxUtils.dip2px(playContext.getContext(), 5.0F);
			adContainer.addView(timerView, rp);
			timerView.setVisibility(View.VISIBLE);
		} else {
			timerView.setVisibility(View.INVISIBLE);
			adContainer.addView(timerView);
		}
	}

	/**
	 * Stops the video and empties the ad layout; clearing its tag breaks the tag chain, so
	 * isVideoAttached reports false afterwards.
	 */
	private void clearViews() {
		KLog.d();
		if (videoView != null) {
			videoView.stop();
		}
		if (adContainer != null) {
			adContainer.removeAllViews();
			adContainer.setTag(null);
		}
		KLog.d("ok");
	}

	/**
	 * Removes both the layout held in the container's tag and adContainer from the video
	 * container; a null container is only logged.
	 */
	private void detachViews() {
		KLog.d();
		ViewGroup videContainer = playContext.getVideoContainer();
		if (videContainer == null) {
			LeLog.ePrint(tag, "videoContainer 为空，这个可能导致广告出现 BUG 。。。。。");
		} else {
			RelativeLayout relativeLayout = (RelativeLayout) videContainer
					.getTag();
			if (relativeLayout != null) {
				videContainer.removeView(relativeLayout);
			}
		}
		if (adContainer != null) {
			if (videContainer != null) {
				videContainer.removeView(adContainer);
			}
			adContainer.setTag(null);
		}
	}

	private void stopTimer() {
		if (timerView != null) {
			timerView.stop();
			timerView.setVisibility(View.GONE);
			KLog.d();
		}
	}

	/**
	 * The payload must be a Bundle carrying an int under "state"; updates are handled whatever
	 * their source.
	 */
	@Override
	public void update(Observable observable, final Object data) {
		handleState((Bundle) data);
	}

	private void handleState(Bundle data) {
		int stateCode = data.getInt("state");
		switch (stateCode) {
		case EventPlayProxy.PROXY_GET_AD:
			adPlayInfo = (AdPlayInfo) data.getSerializable(PlayProxy.KEY_ADINFO);
			// When an ad was already playing and its index is inside the list, this restores the
			// index and tells that ad element it resumed. It does this before marking the ad as
			// playing and attaching the view.
			if (playContext.isPlayingAd() && playContext.getIndexAd() < adPlayInfo.adElementMimes.size()) {
				adIndex = playContext.getIndexAd();
				currentAd = adPlayInfo.adElementMimes.get(playContext.getIndexAd());
				currentAd.onAdResumed();
			}
			playContext.setPlayingAd(true);
			attachView();
			if (null != listener) {
				listener.onStartPlay();
			}
			break;
		// Completion reports the ad finished, then falls through to the shared cleanup below. The
		// error check limits the load-error report to the two error codes.
		case IPlayer.MEDIA_EVENT_PLAY_COMPLETE:
			if (currentAd != null) {
				currentAd.onAdPlayComplete();
			}
		case IPlayer.MEDIA_ERROR_NO_STREAM:
		case IPlayer.MEDIA_ERROR_DECODE_ERROR:
			if(stateCode == IPlayer.MEDIA_ERROR_NO_STREAM || stateCode == IPlayer.MEDIA_ERROR_DECODE_ERROR) {
				KLog.w(tag, "[error] 广告播放异常！！！请检查");
				if (currentAd != null) {
					currentAd.onAdLoadError();
				}
			}
			// Clearing the ad info zeroes the index and currentAd before the listener hears of the
			// end and the views are removed.
			applyAdInfo(null, false);
			if (null != listener) {
				listener.onPlayComplete();
			}
			clearViews();
			detachViews();
			break;
		case IPlayer.MEDIA_EVENT_FIRST_RENDER:
			// Positions are converted from milliseconds to whole seconds. A positive current
			// position means the ad resumed part way, so the countdown starts from what remains: a
			// total of 30 s and a current position of 12 s give 18.
			int currentDuration = (int) (videoView.getPlayer().getCurrentPosition() / 1000L);
			int totalDuration = (int) (videoView.getPlayer().getDuration() / 1000L);
			if (null != adPlayInfo) {
				playContext.setAdPlayInfo(adPlayInfo);
			}
			if (currentDuration > 0) {
				timerView.setDuration(totalDuration - currentDuration);
			} else {
				timerView.setDuration(totalDuration);
			}
			timerView.setVisibility(View.VISIBLE);
			timerView.start();

			//ad report
			if(null == currentAd && adPlayInfo != null && adPlayInfo.adElementMimes != null && adPlayInfo.adElementMimes.size() > 0) {
				// Only when no ad was restored on PROXY_GET_AD does the first element get its
				// start report here; a resumed ad was already told it resumed.
				currentAd = adPlayInfo.adElementMimes.get(0);
				if (currentAd != null) {
					currentAd.onAdPlayStart();
				}
			}
			break;
		// Buffering pauses the countdown and the end of buffering resumes it, so the shown time
		// follows the stalled video.
		case IPlayer.MEDIA_EVENT_BUFFER_START:
			timerView.pause();
			break;
		case IPlayer.MEDIA_EVENT_BUFFER_END:
			timerView.resume();
			break;
		}

	}

	/**
	 * 广告单击事件
	 */
	@Override
	public void onClick(View v) {

	    if (adPlayInfo != null && adPlayInfo.adElementMimes != null && getCurrentAdIndex() < adPlayInfo.adElementMimes.size()) {
	    	// The clicked ad is found from the playback position. A position past all ads, or an
	    	// empty or null click-through link, is ignored.
	    	clickThroughUrl = adPlayInfo.adElementMimes.get(getCurrentAdIndex()).getClickThrough();
			if (clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
				adPlayInfo.adElementMimes.get(getCurrentAdIndex()).onAdClicked(playContext.getContext(), clickThroughUrl);
			}
		} 
		
	}

	/**
	 * Maps the playback position in milliseconds onto the ad list by summing each ad's duration in
	 * seconds. With durations 5 and 10, position 7000 passes 5000 and stops at 15000, giving 1.
	 * Position 16000 passes both and gives 2, the list size, meaning past every ad. Returns 0 when
	 * the timer, ad info, list or player is missing.
	 */
	private int getCurrentAdIndex() {
		if (timerView != null && adPlayInfo != null && adPlayInfo.adElementMimes != null && videoView.getPlayer() != null) {
			int playlength = 0;
			int position = (int) videoView.getPlayer().getCurrentPosition();
			for (int i = 0; i < adPlayInfo.adElementMimes.size(); i++) {
				playlength += adPlayInfo.adElementMimes.get(i).duration;
				if (position <= playlength * 1000) {
					return i;
				}
			}
			return adPlayInfo.adElementMimes.size();
		}
		return 0;
	}

	/**
	 * 倒计时回调方法
	 */
	@Override
	public void onTimer(int time) {
		// The shown time is recomputed from the player on each tick rather than taken from time:
		// with a duration of 15500 ms and a position of 7200 ms it shows 15 - 7 = 8.
		if(videoView != null && videoView.getPlayer() != null) {
			int currentDuration = (int) (videoView.getPlayer().getCurrentPosition() / 1000L);
			int totalDuration = (int) (videoView.getPlayer().getDuration() / 1000L);
			timerView.setTime(totalDuration - currentDuration);
		}

		if (listener != null) {
			listener.onPlaying(time);
		}
		// When the position-derived index changes, the previous ad is reported complete and the
		// new index is stored here and in the context, so a later PROXY_GET_AD can resume it.
		// currentAd is replaced only when the new index falls inside the list.
		if (adIndex != getCurrentAdIndex()) {
			if (currentAd != null)
				currentAd.onAdPlayComplete();
			adIndex = getCurrentAdIndex();
			playContext.setIndexAd(adIndex);
			if (listener != null) {
				listener.onPlaying(time);
			}
			if (adPlayInfo != null && adPlayInfo.adElementMimes != null && adPlayInfo.adElementMimes.size() > adIndex) {
				currentAd = adPlayInfo.adElementMimes.get(adIndex);
			}
			if (currentAd != null) {
				currentAd.onAdPlayStart();
			}
		}
	}
	/**
	 * Gives the position in milliseconds within the current ad by subtracting the durations of the
	 * ads before adIndex: with adIndex 1, a first ad of 5 s and a position of 7000 it returns
	 * 2000. Returns 0 without a player.
	 */
	public int getAdPlaybackPosition()
	{
		if(videoView != null && videoView.getPlayer() != null) {
			int preAdDuration = 0 ;

			for(int i = 0; i < this.adIndex; i++)
			{
				if(i < adPlayInfo.adElementMimes.size())
				{
					preAdDuration += adPlayInfo.adElementMimes.get(i).duration;
				}
			}

			return (int) (videoView.getPlayer().getCurrentPosition() - preAdDuration * 1000);
		}
		return 0;
	}
}
