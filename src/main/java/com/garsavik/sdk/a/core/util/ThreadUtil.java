/*
 * Posts, delays and cancels Runnables on the main thread through one shared Handler bound to the
 * main Looper, so code on any thread can hand work to the UI thread.
 */
package com.garsavik.sdk.a.core.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

	private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	public static void runOnUiThread(Runnable runnable) {
		mainThreadHandler.post(runnable);
	}

	public static void runOnUiThread(Runnable runnable, int delayMillis) {
		mainThreadHandler.postDelayed(runnable, delayMillis);
	}

	public static void removeRunnable(Runnable runnable) {
		mainThreadHandler.removeCallbacks(runnable);
	}

}
