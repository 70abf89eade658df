/*
 * Stand-in for the VK SDK's activity helper (the served SDK versions lack these members).
 * There is no sign-in here, so it has nothing to follow.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public class VKUIHelper {

	public static void onResume(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}
}
