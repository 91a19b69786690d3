// Stand-in for the cocos2d-x engine's "more games" adapter interface; the engine can't be had here.
package org.cocos2dx.lib;

public interface ay {
	void enableLogging(boolean enabled);

	void show();

	void checkReward();
}
