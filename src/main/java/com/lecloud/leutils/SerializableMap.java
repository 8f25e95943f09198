/*
 * Wraps a map from integer keys to strings so it travels through a Bundle as one Serializable; the
 * map held must itself be serializable.
 */
package com.lecloud.leutils;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a definition map through a Bundle.
 */
public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<Integer, String> map;

	public Map<Integer, String> getMap() {
		return map;
	}

	public void setMap(Map<Integer, String> map) {
		this.map = map;
	}
}
