/*
 * Holds app-wide constants and mutable static state shared by the activities: the
 * SharedPreferences file name and its keys, coin prices and rewards, cooldown lengths in
 * milliseconds, activity request codes, and in-memory copies of persisted values such as the coin
 * balance. EarnCoinsActivity and FeelingLuckyActivity read and change the static fields directly,
 * and they write TOTAL_COIN back under COIN_PREFIX after each change.
 */
package com.telnevex.toysquiz;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class Constants {

	/**
	 * Sound id passed to SoundPoolUtils.play whenever coins are credited.
	 */
	public static final int TYPE = 1;

	public static final String MogoID = "YOUR_MOGO_ID";

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	/**
	 * Name of the SharedPreferences file both activities open in private mode; the *_PREFIX
	 * strings below are used as whole keys inside it.
	 */
	public static final String SHARED_PREFERENCE_PREFIX = "guess_oracle";
	public static final String CURRENT_VERSION_CODE_PREFIX = "current_version_code";
	public static final String CURRENT_LEVEL_PREFIX = "current_level";
	public static final String MAX_LEVEL_PREFIX = "max_level";
	public static final String TOTAL_LEVEL_PREFIX = "total_level";
	public static final String COIN_PREFIX = "total_coin";
	public static final String IS_PLAY_MUSIC_PREFIX = "is_play_music";
	/**
	 * Each START_TIME_* key stores the epoch millis when that cooldown began, or -1 when none is
	 * running.
	 */
	public static final String START_TIME_BONUS_PREFIX = "start_time_bonus";
	public static final String START_TIME_FEELING_LUCKY_PREFIX = "start_time_feeling_lucky";
	public static final String START_TIME_MORE_GAMES_PREFIX = "start_time_more_games";

	public static final int COINS_COST_SOLVE = 15;
	public static final int COINS_COST_REMOVE_ONE_LETTER = 1;
	public static final int COINS_COST_REMOVE_EXTRA_LETTERS = 6;
	public static final int COINS_COST_RANDOM_LETTER = 3;

	public static final int COINS_EARN_WATCH_VIDEO = 8;
	public static final int COINS_EARN_NEXT_LEVEL = 2;
	public static final int COINS_EARN_BONUS = 6;
	/**
	 * 5 * 60 * 1000 = 300000 ms, the five-minute wait between bonus claims.
	 */
	public static final int BONUS_COINS_TIME = 5 * 60 * 1000;
	public static final int COINS_EARN_RATE_APP = 30;
	public static final int COINS_EARN_MORE_GAMES = 1;
	/**
	 * 15000 ms and 8000 ms cooldowns for the more-games and lucky-draw buttons.
	 */
	public static final int MORE_GAMES_COINS_TIME = 15 * 1000;
	public static final int FEELING_LUCKY_COINS_TIME = 8 * 1000;

	/**
	 * onActivityResult uses these codes to tell which store visit returned and which reward to
	 * add.
	 */
	public static final int REQUEST_CODE_MORE_GAMES = 10002;
	public static final int REQUEST_CODE_RATE_APP = 10001;

	/**
	 * Assigned in EarnCoinsActivity.onCreate and kept static, so a video loaded on one screen
	 * instance can be shown by the next.
	 */
	public static RewardedVideoAd rewardedVideoAd;
	public static boolean IS_UNLOCK_ALL_LEVEL = false;

	public static int CURRENT_LEVEL = 0;
	public static int MAX_UNLOCK_LEVEL = 0;
	public static int TOTAL_LEVEL = -1;
	/**
	 * In-memory coin balance; in the shown code, each change is followed by a write under
	 * COIN_PREFIX.
	 */
	public static int TOTAL_COIN = 0;

	public static int ANSWER_COUNT = 21;

	public static int CURRENT_VERSION_CODE = 1;

	/**
	 * FeelingLuckyActivity calls isLoaded on this in onCreate, so it must be assigned before that
	 * screen opens.
	 */
	public static InterstitialAd mInterstitialAd;

	public static boolean IS_ADD_COIN = false;

	/**
	 * Mirrors of the persisted START_TIME_* values, with -1 meaning no active cooldown.
	 */
	public static long START_TIME_BONUS;
	public static long START_TIME_FEELING_LUCKY;
	public static long START_TIME_MORE_GAMES;

	public static boolean isPlayMusic = true;

	public static int CHECK_ANSWER_COUNT = 0;

	public static int MAX_COIN_ID = 0;
	public static final String MAX_COIN_ID_PREFIX = "max_coin_id";

	public static String APPId = "YOUR_APP_ID";

	public static String GridAppWallPosID = "YOUR_GRID_APP_WALL_POS_ID";

}
