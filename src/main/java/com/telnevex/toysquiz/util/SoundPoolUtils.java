/*
 * Holds one app-wide SoundPool: init must run before play, and play takes the id that load order
 * gave.
 */
package com.telnevex.toysquiz.util;

import android.content.Context;
import android.media.SoundPool;

import com.telnevex.toysquiz.R;

public class SoundPoolUtils {

	private static SoundPool soundPool;

	/**
	 * Loads the coin sound once. SoundPool numbers its sounds from 1 in load order, so the coin
	 * sound is Constants.TYPE.
	 */
	public static void init(Context context) {
		if (soundPool == null) {
			soundPool = new SoundPool.Builder().build();
			soundPool.load(context.getApplicationContext(), R.raw.coin, 1);
		}
	}

	public static void play(int soundId) {
		// Before init the pool is null and this throws.
		soundPool.play(soundId, 1, 1, 0, 0, 1);
	}
}
