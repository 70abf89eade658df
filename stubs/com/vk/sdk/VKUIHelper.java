/*
 * Stand-in for the VK SDK's activity helper (the served SDK versions lack these members).
 * It only keeps track of the activity in front; there is no sign-in here.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public class VKUIHelper {
	private static Activity topActivity;

	public static void onResume(Activity activity) {
		topActivity = activity;
	}

	public static void onDestroy(Activity activity) {
		if (topActivity == activity) {
			topActivity = null;
		}
	}

	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}
}
