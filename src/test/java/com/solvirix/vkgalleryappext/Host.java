package com.solvirix.vkgalleryappext;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: runs the main looper while requests and image loads,
 * which finish on other threads, come back to it.
 */
class Host {

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Whether the view holds image views and every one of them shows a loaded image. */
	static boolean imagesShown(View view) {
		return countImages(view, false) > 0 && countImages(view, true) == 0;
	}

	private static int countImages(View view, boolean emptyOnly) {
		if (view instanceof ImageView) {
			return !emptyOnly || ((ImageView) view).getDrawable() == null ? 1 : 0;
		}
		int count = 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += countImages(((ViewGroup) view).getChildAt(i), emptyOnly);
			}
		}
		return count;
	}
}
