package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the MobclickAgent analytics service (not rebuilt here): the app reports screen
 * resumes, pauses and errors to it; this stand-in accepts the calls and sends nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onError(Context context) {
	}
}
