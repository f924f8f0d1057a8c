package com.umeng.analytics.game;

import android.util.Log;

/**
 * Stand-in for the Umeng game analytics agent: it logs the level instead of reporting it.
 */
public class UMGameAgent {

	public static void startLevel(String level) {
		Log.i("UMGameAgent", "startLevel " + level);
	}

	/**
	 * Unlike the real Umeng agent, which times each level between start and finish, this stub
	 * keeps no state.
	 */
	public static void finishLevel(String level) {
		Log.i("UMGameAgent", "finishLevel " + level);
	}
}
