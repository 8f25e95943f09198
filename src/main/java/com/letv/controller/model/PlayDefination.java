/*
 * Describes one playback quality level and builds a list of levels from an id-to-name map. Each
 * entry gets a numeric level based on its place in the map's iteration order.
 */
package com.letv.controller.model;

import com.lecloud.leutils.LeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 档位
 * 
 */
public class PlayDefination implements Serializable {
	private static final long serialVersionUID = 8516275753563294847L;
	private static final String TAG = "PlayDefination";

	/**
	 * 清晰度id
	 */
	public String id;

	/**
	 * 清晰度
	 */
	public String name;

	public int level;

	public static ArrayList<PlayDefination> coverDefination(
			Map<String, String> infoMap) {

		ArrayList<PlayDefination> definations = new ArrayList<PlayDefination>();
		Set<Map.Entry<String, String>> entrySet = infoMap.entrySet();
		Iterator<Map.Entry<String, String>> it = entrySet.iterator();
		// Levels start at 251 and rise by one per entry. A two-entry map yields levels 251 and
		// 252, in whatever order the map iterates. An empty map yields an empty list.
		int i = 251;
		while (it.hasNext()) {
			PlayDefination defination = new PlayDefination();
			Map.Entry<String, String> entry = it.next();
			defination.id = entry.getKey();
			defination.name = entry.getValue();
			defination.level = i;
			LeLog.d(TAG, "id:" + defination.id + ",name:" + defination.name
					+ ",level:" + defination.level);
			definations.add(defination);
			i++;
		}
		return definations;
	}
}
