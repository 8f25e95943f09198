/*
 * Counts time upward in one-second steps on a java.util.Timer thread and pushes each new total to
 * registered listeners. start replaces any running Timer, pause cancels and drops it, and
 * reSetTime only moves the count forward. Listeners sit in a copy-on-write list, so they can be
 * added or removed while a tick iterates.
 */
package com.lecloud.leutils.timer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class LeTimer {
	protected static final String TAG = "LeTimer";
	/**
	 * 时长
	 */
	long time;

	private Timer timer;

	List<ItimeChange> obs;
	
	private static final long DELAYMILLIS=1000;

	public LeTimer(long time) {
		this.time = time;
		obs = new CopyOnWriteArrayList<ItimeChange>();
		start();
	}

	public void reSetTime(long progress) {
		// A smaller progress is ignored, e.g. time 5000 with progress 3000 stays 5000.
		if (time < progress) {
			pause();
			time = progress;
			start();
		}
	}
	public void start() {
		// A running task is cancelled first, so only one task ever ticks.
		pause();
		if (timer == null) {
			timer = new Timer();
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				time += DELAYMILLIS;
				for (ItimeChange item : obs) {
					item.onChange(time);
				}
			}
		};
		// schedule(TimerTask task, long delay, long period)
		// task 所要安排的任务
		//delay 延迟的时间
		// period 执行任务的时间间隔
		timer.schedule(task, DELAYMILLIS, DELAYMILLIS);
	}

	public void pause() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so it is discarded and start builds a new
			// one.
			timer = null;
		}

	}

	public void registerChangeListener(ItimeChange listener) {
		if (!obs.contains(listener))
			obs.add(listener);
	}

	public void unRegisterChangeListener(ItimeChange listener) {
		if (obs.contains(listener))
			obs.remove(listener);
	}
}
