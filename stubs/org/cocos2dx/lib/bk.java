// Stand-in for the cocos2d-x engine's holder of its activity and main-thread handler;
// the music screen sets it up with a(Activity).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class bk {
	private static Activity activity;
	private static Handler handler;

	public static void a(Activity act) {
		activity = act;
		handler = new Handler(Looper.getMainLooper());
	}

	public static Context a() {
		return activity;
	}

	public static Activity c() {
		return activity;
	}

	public static Handler d() {
		return handler;
	}

	public static Handler e() {
		return handler;
	}
}
