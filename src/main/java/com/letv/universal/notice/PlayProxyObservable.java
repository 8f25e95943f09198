/*
 * Adds nothing to ObservablePlus; a distinct type that inherits all of its notify methods.
 */
package com.letv.universal.notice;

public class PlayProxyObservable extends ObservablePlus {

}
