/*
 * Holds one play node's location, exposed by a getter and shown by toString.
 */
package com.lecloud.dispatcher.play.entity;

/**
 * 播放节点，location为最终播放地址
 */
public class Node {
	private String location;

	public String getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return "Node [location=" + location + "]";
	}
}
