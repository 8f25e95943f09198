/*
 * Plain holder for one row of the event table: id, url and time.
 */
package com.lecloud.js.event.entity;

public class JsLogEvent {
	public int id;
	public String url;
	public long time;

	public JsLogEvent(int id, String url, long time) {
		this.id = id;
		this.url = url;
		this.time = time;
	}
}
