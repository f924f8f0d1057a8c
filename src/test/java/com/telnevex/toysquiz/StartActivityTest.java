/*
 * Checks the launcher: a coin total saved before launch is loaded into Constants.TOTAL_COIN, and
 * the play button starts GameActivity.
 */
package com.telnevex.toysquiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void startRestoresSavedCoinsAndPlayOpensGame() {
		GameActivityTest.save(Constants.COIN_PREFIX, 42);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// setup runs onCreate, where the total is read, so the static field is already set.
		assertEquals(42, Constants.TOTAL_COIN);
		start.findViewById(R.id.btn_play).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
