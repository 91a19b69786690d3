/*
 * Implements ay with a single instance that Initialized creates and passes to ax.a, so Initialized
 * must run before that instance is used. show runs f.a(bk.c()) as a task posted to the Handler
 * returned by bk.e(), and show, showVirtualShop and checkReward all skip posting when that Handler
 * is null.
 */
package com.example.fishjoycmomp;

import android.os.Handler;

import cn.cmgame.billing.b.f;

import org.cocos2dx.lib.ax;
import org.cocos2dx.lib.ay;
import org.cocos2dx.lib.bk;

public class CMGCMoreGameAdapter implements ay {

	private static CMGCMoreGameAdapter mAdapter;

	public static void Initialized() {
		mAdapter = new CMGCMoreGameAdapter();
		ax.a(mAdapter);
	}

	@Override
	public void enableLogging(boolean enabled) {
	}

	@Override
	public void show() {

		Handler handler =bk.e();
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					f.a(bk.c());
				}
			});
		}
	}

	public void showVirtualShop() {
		Handler handler =bk.e();
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
	
	@Override
	public void checkReward() {
		Handler handler =bk.e();
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
}
