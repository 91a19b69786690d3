// Stand-in for the cocos2d-x engine's registry of the "more games" adapter: it keeps the
// adapter so that the engine's part can call it.
package org.cocos2dx.lib;

public class ax {
	private static ay adapter;

	public static void a(ay a) {
		adapter = a;
	}

	public static ay a() {
		return adapter;
	}
}
