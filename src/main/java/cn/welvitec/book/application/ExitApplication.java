/*
 * Keeps one shared list of activities that register and unregister themselves, so that exit can
 * finish them all at once. Every caller reaches the same list through the instance that
 * getInstance creates on first use.
 */
package cn.welvitec.book.application;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录应用中打开的Activity，退出时逐个关闭
 */
public class ExitApplication {

	private static ExitApplication instance = null;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有仍在记录中的Activity */
	public void exit() {
		// Walks a copy, so a removeActivity call made while an activity finishes cannot change the
		// list being iterated.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
