/*
 * Keeps one shared stack of activities that callers register with addActivity, and finishes them
 * one at a time, by class or all together. Every finish goes through finishActivity(Activity),
 * which takes the activity off the stack and calls finish unless it is already finishing.
 */
package com.ralnorix;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈管理: 记录打开的界面, 按需关闭
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 关闭最新的界面
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Stack.remove drops only the first matching entry, so an activity added twice stays
			// listed once.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭该类的所有界面
	 */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy because finishActivity(Activity) removes from activityStack, and
		// removing from the stack while iterating it directly would throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 关闭所有界面, 退出应用
	 */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}
}
