/*
 * Robolectric tests that drive GameActivity as a player would, through StartActivity, grid taps,
 * slot taps, the helps dialog and the level dialog. They read the results back from views,
 * Constants.TOTAL_COIN and saved preferences. Levels come from the bundled level file, so the
 * tests rely on its order: BALL first, TEDDY BEAR at saved level 2, YOYO at saved level 5. Each
 * test starts with empty preferences, so coins and progress are set through save before openGame.
 */
package com.telnevex.toysquiz;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevex.toysquiz.util.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Answer slots, ten per word: a level's first word goes in FIRST_ROW and its second in
	 * SECOND_ROW, and slots past a word's length are hidden.
	 */
	private static final int[] FIRST_ROW = { R.id.game_answerone, R.id.game_answertwo, R.id.game_answerthree,
			R.id.game_answerfour, R.id.game_answerFive, R.id.game_answerSix, R.id.game_answerSeven,
			R.id.game_answerEight, R.id.game_answerNine, R.id.game_answerTen };
	private static final int[] SECOND_ROW = { R.id.game_answerone2, R.id.game_answertwo2, R.id.game_answerthree2,
			R.id.game_answerfour2, R.id.game_answerFive2, R.id.game_answerSix2, R.id.game_answerSeven2,
			R.id.game_answerEight2, R.id.game_answerNine2, R.id.game_answerTen2 };

	/** Saves progress and coins as earlier runs of the app would have. */
	static void save(String key, int value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFERENCE_PREFIX, 0).edit()
				.putInt(key, value).commit();
	}

	/** Starts the app at its launcher and plays, as a player does. */
	static GameActivity openGame() {
		// Going through StartActivity reloads Constants.TOTAL_COIN from preferences; the field is
		// static, so a value left by an earlier test would otherwise stay.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.btn_play).performClick();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(start).getNextStartedActivity())
				.setup().get();
		// Runs whatever the activity posted to the main looper while starting.
		shadowOf(getMainLooper()).idle();
		return game;
	}

	/** Taps the first visible grid cell of each letter. */
	private static void tap(GameActivity game, String letters) {
		GridView grid = game.findViewById(R.id.game_gridView1);
		for (char letter : letters.toCharArray()) {
			int i = 0;
			// Stops at the first visible cell showing the letter; if none does, getChildAt runs
			// past the end and returns null, and the test fails with a NullPointerException.
			while (grid.getChildAt(i).getVisibility() != View.VISIBLE
					|| !((TextView) grid.getChildAt(i)).getText().toString().equals(String.valueOf(letter))) {
				i++;
			}
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
	}

	/** The first grid cell whose letter is not in the first level's answer, BALL. */
	private static int wrongCell(GridView grid) {
		int wrong = 0;
		while ("BAL".contains(((TextView) grid.getChildAt(wrong)).getText())) {
			wrong++;
		}
		return wrong;
	}

	private static String row(GameActivity game, int[] ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			Button button = game.findViewById(id);
			if (button.getVisibility() == View.VISIBLE) {
				// An empty slot shows as an underscore and hidden slots are left out, so BALL's
				// first row reads ____ and an unused second row reads as the empty string.
				text.append(button.getText().length() == 0 ? "_" : button.getText());
			}
		}
		return text.toString();
	}

	private static int visibleCells(GameActivity game) {
		GridView grid = game.findViewById(R.id.game_gridView1);
		int count = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			count += grid.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return count;
	}

	private static DialogFragment dialog(GameActivity game) {
		// jayne_hat is the tag JayneHatDialogFragment.show uses; null means no level dialog is
		// open.
		return (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("jayne_hat");
	}

	@Test
	public void newGameShowsFirstLevel() {
		GameActivity game = openGame();
		assertEquals("1", ((TextView) game.findViewById(R.id.game_level)).getText().toString());
		ImageView image = game.findViewById(R.id.game_image);
		assertEquals(R.drawable.image_1, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("____", row(game, FIRST_ROW));
		assertEquals("", row(game, SECOND_ROW));
		assertEquals(Constants.ANSWER_COUNT, visibleCells(game));
	}

	@Test
	public void lettersFillSlotsTurnRedOrGreenAndClearOnTap() {
		GameActivity game = openGame();
		// ABLL has BALL's letters in the wrong order, so the slots turn red (the fourth is
		// checked), no dialog opens and four cells are used.
		tap(game, "ABLL");
		assertEquals("ABLL", row(game, FIRST_ROW));
		assertEquals(Color.RED, ((Button) game.findViewById(R.id.game_answerfour)).getCurrentTextColor());
		assertEquals(Constants.ANSWER_COUNT - 4, visibleCells(game));
		assertNull(dialog(game));

		// Tapping a filled slot empties it and makes that letter's cell visible again: two taps
		// bring back two cells.
		game.findViewById(R.id.game_answerone).performClick();
		game.findViewById(R.id.game_answertwo).performClick();
		assertEquals("__LL", row(game, FIRST_ROW));
		assertEquals(Constants.ANSWER_COUNT - 2, visibleCells(game));

		// The B goes to the first slot; tapping the still empty second slot brings back no letter.
		tap(game, "B");
		game.findViewById(R.id.game_answertwo).performClick();
		assertEquals(Constants.ANSWER_COUNT - 3, visibleCells(game));
		// A fills the second slot and completes BALL, so the row turns green and the dialog opens.
		tap(game, "A");
		assertEquals(Color.GREEN, ((Button) game.findViewById(R.id.game_answerone)).getCurrentTextColor());
		assertNotNull(dialog(game));
	}

	@Test
	public void twoWordLevelFillsBothRowsInOrder() {
		// Saved level 2 is TEDDY BEAR: five slots in the first row and four in the second.
		save(Constants.CURRENT_LEVEL_PREFIX, 2);
		GameActivity game = openGame();
		assertEquals("_____", row(game, FIRST_ROW));
		assertEquals("____", row(game, SECOND_ROW));
		// The sixth letter goes into the second row once the first word is full.
		tap(game, "TEDDYB");
		assertEquals("TEDDY", row(game, FIRST_ROW));
		assertEquals("B___", row(game, SECOND_ROW));
		tap(game, "EAR");
		assertEquals(Color.GREEN, ((Button) game.findViewById(R.id.game_answerfour2)).getCurrentTextColor());
	}

	@Test
	public void levelsWithAWordLongerThanARowAreSkipped() {
		// Opening the database here runs DbHelper.onCreate, so the game reads these edited rows;
		// KALEIDOSCOPE has twelve letters, more than a row's ten slots.
		SQLiteDatabase db = DbHelper.getDataBase(RuntimeEnvironment.getApplication());
		db.execSQL("update data set answer = ? where rowid = ?", new Object[] { "KALEIDOSCOPE", 2 });
		db.execSQL("update data set answer = ? where rowid = ?", new Object[] { "SPINNING KALEIDOSCOPE", 4 });
		save(Constants.CURRENT_LEVEL_PREFIX, 1);
		GameActivity game = openGame();
		// Rowid 2 is skipped, so saved level 1 lands on the third level, TEDDY BEAR.
		assertEquals("3", ((TextView) game.findViewById(R.id.game_level)).getText().toString());
		assertEquals("_____", row(game, FIRST_ROW));
		assertEquals("____", row(game, SECOND_ROW));

		tap(game, "TEDDYBEAR");
		// Next skips rowid 4, whose second word is too long, and lands on level 5, a single
		// five-letter word.
		dialog(game).getView().findViewById(R.id.btn_next).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("5", ((TextView) game.findViewById(R.id.game_level)).getText().toString());
		assertEquals("_____", row(game, FIRST_ROW));
		assertEquals("", row(game, SECOND_ROW));
	}

	@Test
	public void finishedLevelPaysOnceAndLeadsToTheNextLevelAfterRestart() {
		GameActivity game = openGame();
		tap(game, "BALL");
		View dialog = dialog(game).getView();
		assertEquals("BALL", ((TextView) dialog.findViewById(R.id.tv_answer)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_coin).getVisibility());
		// Coins started at 0, so the total is exactly one level's reward.
		assertEquals(Constants.COINS_EARN_NEXT_LEVEL, Constants.TOTAL_COIN);

		// The app is closed before going on: the same level comes back and pays nothing again.
		game = openGame();
		assertEquals("1", ((TextView) game.findViewById(R.id.game_level)).getText().toString());
		tap(game, "BALL");
		assertEquals(View.GONE, dialog(game).getView().findViewById(R.id.tv_coin).getVisibility());
		assertEquals(Constants.COINS_EARN_NEXT_LEVEL, Constants.TOTAL_COIN);

		dialog(game).getView().findViewById(R.id.btn_next).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(dialog(game));
		assertEquals("2", ((TextView) game.findViewById(R.id.game_level)).getText().toString());

		// Only Next saves progress: after a restart the game shows level 2 and its image.
		game = openGame();
		assertEquals("2", ((TextView) game.findViewById(R.id.game_level)).getText().toString());
		ImageView image = game.findViewById(R.id.game_image);
		assertEquals(R.drawable.image_2, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lastLevelReturnsToStart() {
		// Saved level 5 is the last level, YOYO, so the dialog shows the all-done title and Next
		// leaves through the back button to StartActivity.
		save(Constants.CURRENT_LEVEL_PREFIX, 5);
		GameActivity game = openGame();
		tap(game, "YOYO");
		View dialog = dialog(game).getView();
		assertEquals(game.getString(R.string.all_levels_done), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		dialog.findViewById(R.id.btn_next).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backReturnsToStart() {
		GameActivity game = openGame();
		game.findViewById(R.id.button_back).performClick();
		assertTrue(game.isFinishing());
		assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	private static void buyHelp(GameActivity game, int helpId) {
		// game_show_answer opens UseCoinsFragment; DialogFragment.show commits on the looper, so
		// the test idles before looking the dialog up and again after the tap so the help's work
		// has run.
		game.findViewById(R.id.game_show_answer).performClick();
		shadowOf(getMainLooper()).idle();
		DialogFragment helps = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("use_coins");
		helps.getView().findViewById(helpId).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void helpsDoTheirWorkAndChargeTheirPrice() {
		// The 100 coins in preferences become the total when openGame passes StartActivity.
		save(Constants.COIN_PREFIX, 100);
		GameActivity game = openGame();
		buyHelp(game, R.id.btn_random_letter);
		String slots = row(game, FIRST_ROW);
		assertEquals(1, slots.replace("_", "").length());
		// The one given letter must sit at its right place: _A__ becomes .A.. and matches BALL.
		assertTrue("BALL".matches(slots.replace("_", ".")));
		assertEquals(Constants.ANSWER_COUNT - 1, visibleCells(game));
		assertEquals(100 - Constants.COINS_COST_RANDOM_LETTER, Constants.TOTAL_COIN);

		buyHelp(game, R.id.btn_remove_one_letter);
		assertEquals(Constants.ANSWER_COUNT - 2, visibleCells(game));
		// 96 and then 90 are what remain of 100 after the first two prices and then the third.
		assertEquals(96, Constants.TOTAL_COIN);

		buyHelp(game, R.id.btn_remove_extra_letters);
		// Three cells are left: exactly the letters that the other three slots still need.
		assertEquals(3, visibleCells(game));
		assertEquals(90, Constants.TOTAL_COIN);

		buyHelp(game, R.id.btn_solve);
		assertEquals("BALL", row(game, FIRST_ROW));
		assertNotNull(dialog(game));
		// Solving pays the level reward and takes the solve price, and the new total is saved.
		assertEquals(90 + Constants.COINS_EARN_NEXT_LEVEL - Constants.COINS_COST_SOLVE, Constants.TOTAL_COIN);
		assertEquals(Constants.TOTAL_COIN, game.getSharedPreferences(Constants.SHARED_PREFERENCE_PREFIX, 0)
				.getInt(Constants.COIN_PREFIX, 0));
	}

	@Test
	public void randomLetterReplacesOnlyAWrongLetterAndGivesItBack() {
		save(Constants.COIN_PREFIX, 100);
		GameActivity game = openGame();
		GridView grid = game.findViewById(R.id.game_gridView1);
		int wrong = wrongCell(grid);
		tap(game, "BAL");
		// The slots now read BAL followed by a wrong letter.
		grid.performItemClick(grid.getChildAt(wrong), wrong, wrong);

		// The help keeps B, A and L, puts L in place of the wrong letter, shows that letter's cell
		// again and completes the level.
		buyHelp(game, R.id.btn_random_letter);
		assertEquals("BALL", row(game, FIRST_ROW));
		assertNotNull(dialog(game));
		assertEquals(View.VISIBLE, grid.getChildAt(wrong).getVisibility());
		assertEquals(Constants.ANSWER_COUNT - 4, visibleCells(game));
		assertEquals(100 + Constants.COINS_EARN_NEXT_LEVEL - Constants.COINS_COST_RANDOM_LETTER, Constants.TOTAL_COIN);
	}

	@Test
	public void solveThatCompletesTheAnswerOnEachSlotShowsOneDialog() {
		save(Constants.COIN_PREFIX, 100);
		GameActivity game = openGame();
		GridView grid = game.findViewById(R.id.game_gridView1);
		int wrong = wrongCell(grid);
		// A wrong letter goes in slot one and ALL after it, then slot one is cleared, so only the
		// first slot is missing when solve is bought.
		grid.performItemClick(grid.getChildAt(wrong), wrong, wrong);
		tap(game, "ALL");
		game.findViewById(R.id.game_answerone).performClick();

		buyHelp(game, R.id.btn_solve);
		// Counting every fragment, and not only a tag lookup, shows that no second dialog was
		// added under the same tag.
		int dialogs = 0;
		for (Object fragment : game.getSupportFragmentManager().getFragments()) {
			dialogs += fragment instanceof JayneHatDialogFragment ? 1 : 0;
		}
		assertEquals(1, dialogs);
		assertEquals(100 + Constants.COINS_EARN_NEXT_LEVEL - Constants.COINS_COST_SOLVE, Constants.TOTAL_COIN);
	}

	@Test
	public void helpThePlayerCannotAffordOpensCoinsScreen() {
		GameActivity game = openGame();
		// With empty preferences the total is 0, below any price, so the help opens
		// EarnCoinsActivity and changes nothing.
		buyHelp(game, R.id.btn_solve);
		assertEquals(EarnCoinsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("____", row(game, FIRST_ROW));
		assertEquals(0, Constants.TOTAL_COIN);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareSendsScreenshotThroughChooser() throws Exception {
		GameActivity game = openGame();
		game.findViewById(R.id.game_share).performClick();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(game.getString(R.string.share_text, 1), send.getStringExtra(Intent.EXTRA_TEXT));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		// The stream is read back through the content resolver, as a receiving app would read it.
		Bitmap image = BitmapFactory.decodeStream(game.getContentResolver().openInputStream(uri));
		DisplayMetrics screen = game.getResources().getDisplayMetrics();
		assertEquals(screen.widthPixels, image.getWidth());
		assertEquals(screen.heightPixels, image.getHeight());
		int[] hint = new int[2];
		game.findViewById(R.id.game_show_answer).getLocationInWindow(hint);
		// A pixel two px inside the hint button's corner must equal this fixed ARGB value, which a
		// blank bitmap would not have.
		assertEquals(0xFFFFB300, image.getPixel(hint[0] + 2, hint[1] + 2));
	}
}
