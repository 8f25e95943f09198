/*
 * Empty marker interface; PlayTimerManager keeps a list of its instances.
 */
package com.letv.controller.tracking;

public interface PlayProxyListener {

}
