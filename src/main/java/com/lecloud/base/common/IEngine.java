/*
 * Accepts ITask objects for execution and can be shut down.
 */
package com.lecloud.base.common;

public interface IEngine {
	public void submit(ITask task);

	public void shutdown();
}
