/*
 * Callback that hands one string value to whoever implements it.
 */
package com.telvavio.activitys.inter;

public interface FragmentListener {
	public void sendData(String value);
}
