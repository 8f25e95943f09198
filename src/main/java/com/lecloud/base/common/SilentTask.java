/*
 * Base task that runs a subclass's runInBackground on whichever thread calls run, at a
 * configurable priority. Any Exception it throws is logged and swallowed. Canceling only stops a
 * task that has not started yet.
 */
package com.lecloud.base.common;

import com.lecloud.leutils.LeLog;

abstract public class SilentTask implements ITask {
	private static final String TAG = "SilentTask";
	
	
	protected volatile boolean mCanceled;
	protected int mStatus;
	protected volatile int mThreadPriority;

	public SilentTask() {
		mCanceled = false;
		mStatus = Status.PENDING;
		mThreadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
	}

	@Override
	public void run() {
		// The priority is applied when run starts, so setThreadPriority has an effect only if it
		// is called before then.
		android.os.Process.setThreadPriority(mThreadPriority);
		mStatus = Status.RUNNING;
		
		if (!mCanceled) {
			try {
				runInBackground();
			} catch (Exception e) {
				LeLog.ePrint(TAG, "run", e);
			}
		}
	}

	/**
	 * The task's work; skipped if the task was canceled before it ran.
	 */
	abstract public void runInBackground();

	@Override
	public int getStatus() {
		return mStatus;
	}

	@Override
	public boolean isCanceled() {
		return mCanceled;
	}

	@Override
	public final void cancel() {
		mCanceled = true;
	}
	
	@Override
	public void setThreadPriority(int threadPriority) {
		mThreadPriority = threadPriority;
	}
}
