/*
 * Static wrappers around Android's Log that write at debug, error or info level, tagging each
 * entry with either a given tag or a class's simple name, and passing the current thread's name
 * and the message as arguments to String.format.
 */
package com.belbevo.jardyfifo;

import android.util.Log;

public class LogManager {
	public static boolean SHOW_DEBUG_LOG      = true;
	public static boolean SHOW_FRAMEWORK_LOG  = true;

	public static void Debug(String tag , String log)
	{
		Log.d(tag,  String.format("", Thread.currentThread().getName(), log) );
	}

	public static void Debug(Class cls, String log)
	{
		Log.d( cls.getSimpleName() ,  String.format("", Thread.currentThread().getName(), log) );
	}

	public static void ErrorLog(Class cls, String log)
	{
		Log.e( cls.getSimpleName() ,  String.format("", Thread.currentThread().getName(), log) );
	}

	public static void FrameworkLog(Class cls, String log)
	{
		Log.i( cls.getSimpleName() ,  String.format("", Thread.currentThread().getName(), log) );
	}
}
