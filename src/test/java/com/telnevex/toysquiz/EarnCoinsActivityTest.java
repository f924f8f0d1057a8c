/*
 * Robolectric tests of the coins screen. Each test reaches the screen the way a player does
 * (launcher, game, coin counter) and checks the pay both in saved preferences and on screen.
 * Rewards that depend on another app or an ad go through Robolectric: started intents are caught
 * with getNextStartedActivity, results come back through receiveResult, and the stub ads load once
 * the main looper runs. Timed waits are advanced with idleFor instead of real time.
 */
package com.telnevex.toysquiz;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinsActivityTest {

	/** Opens the coins screen from the game's coin button, as a player does. */
	private static EarnCoinsActivity openCoins() {
		GameActivity game = GameActivityTest.openGame();
		game.findViewById(R.id.tv_game_coin).performClick();
		// The coin tap started an intent, and the screen is built from that intent with its
		// extras.
		return Robolectric.buildActivity(EarnCoinsActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private static int savedCoins(Activity activity) {
		// -1 as the default tells a total that was never saved apart from a saved 0.
		return activity.getSharedPreferences(Constants.SHARED_PREFERENCE_PREFIX, 0).getInt(Constants.COIN_PREFIX, -1);
	}

	@Test
	public void backCloses() {
		EarnCoinsActivity coins = openCoins();
		coins.findViewById(R.id.button_back).performClick();
		assertTrue(coins.isFinishing());
	}

	@Test
	public void bonusPaysThenWaitsFiveMinutesEvenAcrossVisits() {
		EarnCoinsActivity coins = openCoins();
		coins.findViewById(R.id.btn_bonus).performClick();
		// Preferences start empty, so the saved total is exactly the bonus.
		assertEquals(Constants.COINS_EARN_BONUS, savedCoins(coins));
		assertEquals("" + Constants.COINS_EARN_BONUS, ((Button) coins.findViewById(R.id.btn_game_coin)).getText().toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(coins.findViewById(R.id.btn_bonus).isEnabled());
		// One minute into the five-minute wait at most four minutes remain, so the mm:ss countdown
		// reads 04:00 or 03:xx.
		assertTrue(((TextView) coins.findViewById(R.id.tv_bonus)).getText().toString().matches("0[34]:[0-5][0-9]"));

		// A new instance still disables the bonus, so the wait is kept outside the activity.
		EarnCoinsActivity again = Robolectric.buildActivity(EarnCoinsActivity.class).setup().get();
		assertFalse(again.findViewById(R.id.btn_bonus).isEnabled());
		// Five more minutes take the clock past the end of the wait.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertTrue(again.findViewById(R.id.btn_bonus).isEnabled());
	}

	@Test
	public void videoPaysWhenItReportsTheRewardAndHintsWhenNoneIsLoaded() {
		EarnCoinsActivity coins = openCoins();
		// The first tap finds a loaded video, and the stub's show reports the reward at once.
		coins.findViewById(R.id.btn_watch_video).performClick();
		assertEquals(Constants.COINS_EARN_WATCH_VIDEO, savedCoins(coins));

		// The next video has not loaded yet.
		coins.findViewById(R.id.btn_watch_video).performClick();
		assertEquals(coins.getString(R.string.no_video_hint), ShadowToast.getTextOfLatestToast());
		assertEquals(Constants.COINS_EARN_WATCH_VIDEO, savedCoins(coins));

		// Running the main looper lets the stub finish the new load, so the third tap pays again.
		shadowOf(getMainLooper()).idle();
		coins.findViewById(R.id.btn_watch_video).performClick();
		assertEquals(2 * Constants.COINS_EARN_WATCH_VIDEO, savedCoins(coins));
	}

	@Test
	public void feelingLuckyDrawsOnceAndWaitsEightSeconds() {
		EarnCoinsActivity coins = openCoins();
		coins.findViewById(R.id.btn_feeling_lucky).performClick();
		// The button turns off as soon as it is tapped, before the draw.
		assertFalse(coins.findViewById(R.id.btn_feeling_lucky).isEnabled());
		Intent intent = shadowOf(coins).getNextStartedActivity();
		FeelingLuckyActivity lucky = Robolectric.buildActivity(FeelingLuckyActivity.class, intent).setup().get();
		lucky.findViewById(R.id.btn_gold).performClick();
		// The total was 0 before the draw, so it now equals the drawn amount.
		int drawn = Constants.TOTAL_COIN;
		assertTrue(drawn >= 1 && drawn <= 10);
		assertEquals(drawn, savedCoins(lucky));
		assertEquals("+" + drawn, ((Button) lucky.findViewById(R.id.btn_coin)).getText().toString());
		// Silver hides once gold is taken, so only one draw is made.
		assertEquals(android.view.View.INVISIBLE, lucky.findViewById(R.id.btn_silver).getVisibility());

		// Eight seconds later the coins screen turns the button on again.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertTrue(coins.findViewById(R.id.btn_feeling_lucky).isEnabled());
	}

	@Test
	public void moreGamesPaysOnReturn() {
		EarnCoinsActivity coins = openCoins();
		coins.findViewById(R.id.btn_more_games).performClick();
		Intent store = shadowOf(coins).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The pay comes with the return whatever the result; here the result is RESULT_CANCELED.
		shadowOf(coins).receiveResult(store, Activity.RESULT_CANCELED, null);
		assertEquals(Constants.COINS_EARN_MORE_GAMES, savedCoins(coins));
	}

	@Test
	public void rateAppPaysOnReturnOnceADay() {
		EarnCoinsActivity coins = openCoins();
		coins.findViewById(R.id.btn_rate_app).performClick();
		Intent market = shadowOf(coins).getNextStartedActivity();
		assertEquals("market://details?id=com.telnevex.toysquiz", market.getDataString());
		shadowOf(coins).receiveResult(market, Activity.RESULT_OK, null);
		assertEquals(Constants.COINS_EARN_RATE_APP, savedCoins(coins));

		// A second tap after rating starts nothing and shows the already-rated hint instead of
		// paying.
		coins.findViewById(R.id.btn_rate_app).performClick();
		assertNull(shadowOf(coins).getNextStartedActivity());
		assertEquals(coins.getString(R.string.has_rated_hint), ShadowToast.getTextOfLatestToast());
	}
}
