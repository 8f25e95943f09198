/*
 * Callback that LeTimer calls with its updated time on every tick.
 */
package com.lecloud.leutils.timer;

public interface ItimeChange {
	void onChange(long time); 
}
