/*
 * Keeps one static stack of activities that callers push when a screen shows. The top of the stack
 * is taken as the current screen, and finishing works either from the top or on the whole stack.
 */
package com.telvavio.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：每个页面显示时入栈，栈顶即当前页面。
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * 添加Activity到栈顶（已在栈中的移到栈顶）
	 */
	public static void addActivity(Activity activity) {
		// Removing first keeps each activity on the stack at most once, so adding it again moves
		// it to the top.
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity（栈顶）
	 */
	public static Activity currentActivity() {
		// lastElement throws NoSuchElementException on an empty stack, and pop below throws
		// EmptyStackException.
		return activityStack.lastElement();
	}

	/**
	 * 结束当前Activity（栈顶）
	 */
	public static void finishCurrentActivity() {
		Activity activity = activityStack.pop();
		activity.finish();
	}

	/**
	 * 结束所有Activity
	 */
	public static void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}
}
