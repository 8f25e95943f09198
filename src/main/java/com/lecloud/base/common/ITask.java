/*
 * A Runnable unit of work that reports a PENDING, RUNNING or FINISHED status, can be canceled, and
 * carries a thread priority.
 */
package com.lecloud.base.common;

public interface ITask extends Runnable {
	public void run();

	public int getStatus();

	public void cancel();

	public boolean isCanceled();
	
	public void setThreadPriority(int threadPriority);

	public interface Status {
		static final int PENDING	= 1;
		static final int RUNNING	= 2;
		static final int FINISHED	= 3;
	}
}
