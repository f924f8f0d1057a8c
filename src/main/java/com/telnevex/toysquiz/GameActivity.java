/*
 * Runs a picture-guessing word quiz: each level shows an image and slot buttons that the player
 * fills with letters tapped from a grid. Answers and topics are read from the database into two
 * lists, and every lookup indexes them with the shared Constants.CURRENT_LEVEL. startGame lays out
 * one or two rows of up to ten slots, fills the grid and wires the taps. setAnswerText records
 * each letter and checks the whole answer, while the hint methods spend coins. Progress and coin
 * totals live in Constants and are written to SharedPreferences, so onCreate must load the
 * database and preferences before startGame runs.
 */
package com.telnevex.toysquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.game.UMGameAgent;
import com.telnevex.toysquiz.util.DbHelper;
import com.telnevex.toysquiz.util.RandomArray;
import com.telnevex.toysquiz.util.SoundPoolUtils;
import com.telnevex.toysquiz.util.StringUtils;
import com.telnevex.toysquiz.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView tvGameLevel;
	private TextView tvTopic;
	private Button btnBack;
	private ImageView imageViewGame;
	private ImageView imageShowAnswer;
	private ImageView imageShare;

	private Button answerButtonOne;
	private Button answerButtonTwo;
	private Button answerButtonThree;
	private Button answerButtonFour;
	private Button answerButtonFive;
	private Button answerButtonSix;
	private Button answerButtonSeven;
	private Button answerButtonEight;
	private Button answerButtonNine;
	private Button answerButtonTen;
	/**
	 * First-word slots in display order; index i holds the answer's i-th letter, so the order
	 * built in initButtons matters.
	 */
	private ArrayList<Button> answerButtons;

	private Button answerButtonOne2;
	private Button answerButtonTwo2;
	private Button answerButtonThree2;
	private Button answerButtonFour2;
	private Button answerButtonFive2;
	private Button answerButtonSix2;
	private Button answerButtonSeven2;
	private Button answerButtonEight2;
	private Button answerButtonNine2;
	private Button answerButtonTen2;
	/**
	 * Second-word slots, used only for two-word answers; their slot indexes continue after the
	 * first word's length.
	 */
	private ArrayList<Button> answerButtons2;

	private Button btnCoin;
	/**
	 * Parallel to topics: both are filled row by row from the database and indexed by level.
	 */
	private ArrayList<String> correctAnswers = new ArrayList<>();// 正确答案集合
	private ArrayList<String> topics = new ArrayList<>();
	private int j;
	private String answerone = null;
	private String answertwo = null;
	private String answerthree = null;
	private GridView gridview;
	private List<Map<String, Object>> list;
	private RandomArray rand;
	private List<String> datalist;

	private SQLiteDatabase db;
	private SharedPreferences sp;
	/**
	 * Levels whose positive coin reward has already been paid; addCoin consults it so each level
	 * pays once.
	 */
	private ArrayList<Integer> coinIdList = new ArrayList<>();

	private RelativeLayout bannerContainer;

	/**
	 * Letter held by each slot, flattened across both words; getAnswer joins it to compare with
	 * the answer minus its space.
	 */
	private String[] answers;
	/**
	 * The current answer split on a single space; its length picks the one- or two-word layout.
	 */
	private String[] answers2;
	private int answerWordCount;
	/**
	 * Letter count of the answer without the space, which is also the size of answers and views.
	 */
	private int answerLength;
	/**
	 * Grid cell hidden for each slot, so clearing or replacing that slot can show the cell again.
	 */
	private View[] views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		gridview = findViewById(R.id.game_gridView1);
		initButtons();
		tvGameLevel = findViewById(R.id.game_level);
		tvTopic = findViewById(R.id.game_topic);
		imageViewGame = findViewById(R.id.game_image);
		imageShowAnswer = findViewById(R.id.game_show_answer);
		imageShowAnswer.setOnClickListener(this);
		imageShare = findViewById(R.id.game_share);
		imageShare.setOnClickListener(this);

		AdView mAdView = findViewById(R.id.adView_bottom);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// sp must exist before refreshCoin, nextLevel or addCoin write through it.
		sp = getSharedPreferences(Constants.SHARED_PREFERENCE_PREFIX,
				Context.MODE_PRIVATE);
		initDatabase();
		// These globals are shared with other screens; here they are reloaded from the saved
		// values on each create.
		Constants.MAX_UNLOCK_LEVEL = sp.getInt(Constants.MAX_LEVEL_PREFIX, 0);
		Constants.CURRENT_LEVEL = sp.getInt(Constants.CURRENT_LEVEL_PREFIX, 0);
		Constants.MAX_COIN_ID = sp.getInt(Constants.MAX_COIN_ID_PREFIX, 0);
		btnCoin = findViewById(R.id.tv_game_coin);
		btnCoin.setText("" + Constants.TOTAL_COIN);
		btnCoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GameActivity.this, EarnCoinsActivity.class);
				startActivity(intent);
			}
		});
		// Levels below the saved MAX_COIN_ID have already paid their reward.
		for (int i = 0; i < Constants.MAX_COIN_ID; i++) {
			coinIdList.add(i);
		}
		btnBack = findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);
		rand = new RandomArray();
		datalist = new ArrayList<>();

		initSharePlatform();
		// Needs initButtons and initDatabase done first, since it reads the button lists and
		// correctAnswers.
		startGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on each return to this screen, so the label and the saved total
		// follow Constants.TOTAL_COIN as it stands then.
		refreshCoin();
	}

	private void startGame() {
		// Zero-based levels 3, 6, 9 and so on show the interstitial, if one is loaded; level 0
		// never does.
		if (Constants.CURRENT_LEVEL > 0 && Constants.CURRENT_LEVEL % 3 == 0) {
			if (Constants.mInterstitialAd.isLoaded()) {
				Constants.mInterstitialAd.show();
			}

		}
		// All twenty slots are cleared and hidden, then only as many as the current answer needs
		// are shown again below.
		for (Button button : answerButtons) {
			button.setOnClickListener(this);
			button.setText("");
			button.setVisibility(View.GONE);
		}
		for (Button button : answerButtons2) {
			button.setOnClickListener(this);
			button.setText("");
			button.setVisibility(View.GONE);
		}

		Constants.IS_ADD_COIN = false;
		// Only one- and two-word answers get slots laid out here.
		answers2 = correctAnswers.get(Constants.CURRENT_LEVEL).split(" ");
		answerWordCount = answers2.length;
		if (answerWordCount == 1) {
			answerLength = correctAnswers.get(Constants.CURRENT_LEVEL).length();
			// An answer longer than the ten slots is skipped: nextLevel advances and calls
			// startGame again for the next level.
			if (answerLength > answerButtons.size()) {
				nextLevel();
				return;
			}
			answers = new String[answerLength];
			views = new View[answerLength];
			for (int i = 0; i < answerLength; i++) {
				answerButtons.get(i).setVisibility(View.VISIBLE);
			}
		} else if (answerWordCount == 2) {
			// For "TOY CAR" this gives 6, with three slots shown in each row.
			answerLength = correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", "").length();
			if (answers2[0].length() > answerButtons.size() || answers2[1].length() > answerButtons2.size()) {
				nextLevel();
				return;
			}
			answers = new String[answerLength];
			views = new View[answerLength];
			int i;
			for (i = 0; i < answers2[0].length(); i++) {
				answerButtons.get(i).setVisibility(View.VISIBLE);
			}
			for (i = 0; i < answers2[1].length(); i++) {
				answerButtons2.get(i).setVisibility(View.VISIBLE);
			}
		}

		tvGameLevel.setText(""+(Constants.CURRENT_LEVEL+1));
		imageViewGame.setVisibility(View.GONE);
		tvTopic.setVisibility(View.GONE);
		imageViewGame.setVisibility(View.VISIBLE);
		// Image names are one-based: level 0 loads drawable image_1.
		imageViewGame.setImageResource(getCurrentImageId());

		// gridlist must run before the listener so that list matches the adapter's positions.
		gridlist();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Fills the first free slot in flattened order; for "TOY CAR", free slot 4 maps to
				// second-row button 1. The tapped cell is hidden and kept in views so the slot can
				// give it back.
				for (int i = 0; i < answerLength; i++) {
					// onClick clears a slot by storing an empty string, and fresh arrays hold
					// null; either counts as free here.
					if (StringUtils.isEmpty(answers[i])) {
						if (answerWordCount == 2 && i >= answers2[0].length()) {
							setAnswerText(i - answers2[0].length(), list.get(position).get("textview").toString(), true);
						} else {
							setAnswerText(i, list.get(position).get("textview").toString(), false);
						}
						view.setVisibility(View.INVISIBLE);
						views[i] = view;
						break;
					}
				}
			}
		});

		// 统计关卡
		UMGameAgent.startLevel("" + Constants.CURRENT_LEVEL);

	}

	/**
	 * 获取当前的imageid
	 */
	public int getCurrentImageId() {
		// getIdentifier returns 0 when no drawable of that name exists.
		return getResources().getIdentifier(getImageName(), "drawable",
				getApplicationInfo().packageName);
	}

	/**
	 * 获取当前关卡图片名称
	 */
	private String getImageName() {
		return "image_" + (Constants.CURRENT_LEVEL+1);
	}

	/**
	 * 获取当前关卡答案
	 */
	public String getCurrentAnswer() {
		return correctAnswers.get(Constants.CURRENT_LEVEL);
	}

	/**
	 * 获取当前关卡的主题
	 */
	public String getCurrentTopic() {
		return topics.get(Constants.CURRENT_LEVEL);
	}

	/**
	 * 设置答案
	 */
	private void setAnswerText(int position, String content, boolean isSecondWord) {

		// position must be 0 to 9 within its word; any other value leaves button null.
		Button button = null;
		switch (position) {
			case 0:
				if (isSecondWord) {
					button = answerButtonOne2;
				} else {
					button = answerButtonOne;
				}
				break;
			case 1:
				if (isSecondWord) {
					button = answerButtonTwo2;
				} else {
					button = answerButtonTwo;
				}
				break;
			case 2:
				if (isSecondWord) {
					button = answerButtonThree2;
				} else {
					button = answerButtonThree;
				}
				break;
			case 3:
				if (isSecondWord) {
					button = answerButtonFour2;
				} else {
					button = answerButtonFour;
				}
				break;
			case 4:
				if (isSecondWord) {
					button = answerButtonFive2;
				} else {
					button = answerButtonFive;
				}
				break;
			case 5:
				if (isSecondWord) {
					button = answerButtonSix2;
				} else {
					button = answerButtonSix;
				}
				break;
			case 6:
				if (isSecondWord) {
					button = answerButtonSeven2;
				} else {
					button = answerButtonSeven;
				}
				break;
			case 7:
				if (isSecondWord) {
					button = answerButtonEight2;
				} else {
					button = answerButtonEight;
				}
				break;
			case 8:
				if (isSecondWord) {
					button = answerButtonNine2;
				} else {
					button = answerButtonNine;
				}
				break;
			case 9:
				if (isSecondWord) {
					button = answerButtonTen2;
				} else {
					button = answerButtonTen;
				}
				break;
		}
		button.setText(content);
		if (isSecondWord) {
			// Second-word letters sit after the first word in answers: "TOY CAR", position 1 of
			// word two, goes to index 4.
			answers[answers2[0].length() + position] = content;
		} else {
			answers[position] = content;
		}
		// Unfilled entries append "null" or nothing, so this matches only once every slot holds
		// its right letter.
		if (getAnswer().equals(correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", ""))) {
			for (Button item : answerButtons) {
				item.setTextColor(Color.GREEN);
			}
			if (answerWordCount == 2) {
				for (Button item : answerButtons2) {
					item.setTextColor(Color.GREEN);
				}
			}

			// 关卡完成
			UMGameAgent.finishLevel("" + Constants.CURRENT_LEVEL);

			JayneHatDialogFragment.show(GameActivity.this);
		} else {
			// Only the slot just set turns red; earlier slots keep their colors until the answer
			// is complete.
			button.setTextColor(Color.RED);
		}
	}


	private String getAnswer() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < answers.length; i++) {
			builder.append(answers[i]);
		}
		return builder.toString();
	}

	/**
	 * 跳转下一关
	 */
	public void nextLevel() {

		// The saved current level is written only when a new maximum is reached, so replaying an
		// older level does not move it.
		Constants.CURRENT_LEVEL++;
		if (Constants.CURRENT_LEVEL > Constants.MAX_UNLOCK_LEVEL) {
			Constants.MAX_UNLOCK_LEVEL = Constants.CURRENT_LEVEL;
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(Constants.CURRENT_LEVEL_PREFIX, Constants.CURRENT_LEVEL);
			editor.putInt(Constants.MAX_LEVEL_PREFIX, Constants.MAX_UNLOCK_LEVEL);
			editor.commit();
		}
		startGame();
	}

	public void reStart() {
		startGame();
	}




	/**
	 * 初始化GridView
	 */
	public void gridlist() {
		// Each string from RandomArray.listdate becomes one grid cell, so grid position i pairs
		// with datalist index i; getCanRemoveIdList and hideLetter depend on that.
		InputStream inputStream = getResources().openRawResource(R.raw.b);
		datalist = rand.listdate(
				inputStream,
				correctAnswers.get(Constants.CURRENT_LEVEL)
						+ getMixAnswer());

		list = new ArrayList<>();
		for (int z = 0; z < datalist.size(); z++) {
			Map<String, Object> listitem = new HashMap<>();
			listitem.put("textview", datalist.get(z));
			list.add(listitem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(GameActivity.this,
				list, R.layout.game_gridview_item, new String[] { "textview" },
				new int[] { R.id.tv_map_item });
		// getChildAt indexes on-screen children only, so grid positions line up with datalist only
		// while every cell is laid out at once.
		gridview.setAdapter(simpleAdapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.button_back:
				this.finish();
				startActivity(new Intent(this, StartActivity.class));
				break;
			case R.id.game_show_answer:
				UseCoinsFragment.show(this);
				break;
			case R.id.game_share:
				shareToPlatforms();
				break;
			default:
				// Finds the tapped slot's flattened index: for "TOY CAR", second-row button 0
				// gives 3.
				int index = -1;
				boolean isClickSecondWord = false;
				for (int i=0;i<answerButtons.size();i++) {
					if (answerButtons.get(i).getId() == v.getId()) {
						index = i;
					}
				}
				for (int i=0;i<answerButtons2.size();i++) {
					if (answerButtons2.get(i).getId() == v.getId()) {
						index = i + answers2[0].length();
						isClickSecondWord = true;
					}
				}
				if (index != -1) {
					if (isClickSecondWord) {
						answerButtons2.get(index - answers2[0].length()).setText("");
					} else {
						answerButtons.get(index).setText("");
					}
					// An empty string marks the slot free again, and showLetterAgain returns its
					// grid cell.
					answers[index]  = "";
					showLetterAgain(index);
				}
				break;
		}
	}

	/**
	 * 花费水晶币
	 */
	private int getCoinCost() {
		// Grows by 30 per earlier reveal: after two reveals it is 90.
		return 30 * Constants.CHECK_ANSWER_COUNT + 30;
	}

	/**
	 * 添加水晶币
	 * 
	 * @param coinCount
	 *            添加的数量 若数量大于0 则只能添加一次，之后每次进去的时候就不能再添加
	 */
	public void addCoin(int coinCount) {
		if (coinCount > 0) {
			// A positive reward is paid once per level. coinIdList holds the levels already paid,
			// seeded in onCreate with 0 to MAX_COIN_ID - 1. Zero or negative amounts are always
			// applied.
			if (!coinIdList.contains(Constants.CURRENT_LEVEL)) {
				// 若当前关卡不包含添加水晶币，就添加
				Constants.TOTAL_COIN += coinCount;
				// The next onCreate seeds coinIdList with 0 to MAX_COIN_ID - 1, so paying level 5
				// marks levels 0 to 5 as paid then.
				Constants.MAX_COIN_ID = Constants.CURRENT_LEVEL + 1;
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(Constants.MAX_COIN_ID_PREFIX, Constants.MAX_COIN_ID);
				editor.commit();
				Constants.IS_ADD_COIN = true;

				SoundPoolUtils.play(Constants.TYPE);
				coinIdList.add(Constants.CURRENT_LEVEL);
			}
		} else {
			Constants.TOTAL_COIN += coinCount;
		}
		refreshCoin();
	}

	/**
	 * Saves the total on every call; the label only widens (58dp above 999, 66dp above 9999) and
	 * is never narrowed here.
	 */
	private void refreshCoin() {
		btnCoin.setText("" + Constants.TOTAL_COIN);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Constants.COIN_PREFIX, Constants.TOTAL_COIN);
		editor.commit();

		if (Constants.TOTAL_COIN > 9999) {
			btnCoin.getLayoutParams().width = (int) Tools.convertDpToPx(66.0f, this);
		} else if (Constants.TOTAL_COIN > 999) {
			btnCoin.getLayoutParams().width = (int) Tools.convertDpToPx(58.0f, this);
		}
	}

	private void initButtons() {
		answerButtonOne = findViewById(R.id.game_answerone);
		answerButtonTwo = findViewById(R.id.game_answertwo);
		answerButtonThree = findViewById(R.id.game_answerthree);
		answerButtonFour = findViewById(R.id.game_answerfour);
		answerButtonFive = findViewById(R.id.game_answerFive);
		answerButtonSix = findViewById(R.id.game_answerSix);
		answerButtonSeven = findViewById(R.id.game_answerSeven);
		answerButtonEight = findViewById(R.id.game_answerEight);
		answerButtonNine = findViewById(R.id.game_answerNine);
		answerButtonTen = findViewById(R.id.game_answerTen);

		answerButtons = new ArrayList<>();
		answerButtons.add(answerButtonOne);
		answerButtons.add(answerButtonTwo);
		answerButtons.add(answerButtonThree);
		answerButtons.add(answerButtonFour);
		answerButtons.add(answerButtonFive);
		answerButtons.add(answerButtonSix);
		answerButtons.add(answerButtonSeven);
		answerButtons.add(answerButtonEight);
		answerButtons.add(answerButtonNine);
		answerButtons.add(answerButtonTen);

		answerButtonOne2 = findViewById(R.id.game_answerone2);
		answerButtonTwo2 = findViewById(R.id.game_answertwo2);
		answerButtonThree2 = findViewById(R.id.game_answerthree2);
		answerButtonFour2 = findViewById(R.id.game_answerfour2);
		answerButtonFive2 = findViewById(R.id.game_answerFive2);
		answerButtonSix2 = findViewById(R.id.game_answerSix2);
		answerButtonSeven2 = findViewById(R.id.game_answerSeven2);
		answerButtonEight2 = findViewById(R.id.game_answerEight2);
		answerButtonNine2 = findViewById(R.id.game_answerNine2);
		answerButtonTen2 = findViewById(R.id.game_answerTen2);

		answerButtons2 = new ArrayList<>();
		answerButtons2.add(answerButtonOne2);
		answerButtons2.add(answerButtonTwo2);
		answerButtons2.add(answerButtonThree2);
		answerButtons2.add(answerButtonFour2);
		answerButtons2.add(answerButtonFive2);
		answerButtons2.add(answerButtonSix2);
		answerButtons2.add(answerButtonSeven2);
		answerButtons2.add(answerButtonEight2);
		answerButtons2.add(answerButtonNine2);
		answerButtons2.add(answerButtonTen2);
	}

	/**
	 * 获取数据库信息
	 */
	private void initDatabase() {
		// When db is null both lists stay empty and startGame's lookup by level fails.
		db = DbHelper.getDataBase(this);
		if (db != null) {
			String sql = "select * from data;";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String answer = cursor.getString(cursor
						.getColumnIndex("answer"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				// Answers are trimmed so stray edge spaces don't add slots or change the split.
				correctAnswers.add(answer.trim());
				topics.add(content);
			}
			cursor.close();
			// TOTAL_LEVEL is set from the row count only while it still holds -1.
			if(Constants.TOTAL_LEVEL == -1) {
				Constants.TOTAL_LEVEL = correctAnswers.size();
			}
		}
	}

	private String getMixAnswer() {
		// The length includes the space of a two-word answer.
		int count = correctAnswers.get(Constants.CURRENT_LEVEL).length();
		String s;
		// Short answers get one other answer's letters mixed into the grid; answers of at least
		// half ANSWER_COUNT get none.
		if (count >= Constants.ANSWER_COUNT / 2) {
			s = "";
		} else {
			ArrayList<String> answers = new ArrayList<>();
			ArrayList<String> diffAnswers = new ArrayList<>();
			for (int i = 0; i < correctAnswers.size(); i++) {
				String item = correctAnswers.get(i);
				// Prefers a distinct answer of the same length, e.g. "DOG" or "BUS" for "CAR";
				// otherwise it falls back to distinct answers from all rows but the first and
				// last.
				if (item.length() == count && !answers.contains(item)) {
					answers.add(item);
				}
				if (i != 0 && i != correctAnswers.size() - 1 && !diffAnswers.contains(item)) {
					diffAnswers.add(item);
				}
			}
			// The level's own answer is removed from both pools so it is never its own distractor.
			answers.remove(correctAnswers.get(Constants.CURRENT_LEVEL));
			diffAnswers.remove(correctAnswers.get(Constants.CURRENT_LEVEL));
			if (answers.size() > 0) {
				int randomIndex = new Random().nextInt(answers.size());
				s = answers.get(randomIndex);// 获取随机一条答案
			} else {
				s = diffAnswers.get(new Random().nextInt(diffAnswers.size()));
			}
		}
		return s;
	}

	/**
	 * 补充显示一个随机的字母
	 */
	public void randomLetter() {

		// Only a slot that doesn't hold its right letter yet is drawn. A wrong letter there goes back to
		// the grid.
		if (answerWordCount == 2) {
			int wordIndex;
			int index;
			do {
				wordIndex = new Random().nextInt(2);
				index = new Random().nextInt(answers2[wordIndex].length());
			} while (answers2[wordIndex].substring(index, index + 1).equals(answers[answers2[0].length() * wordIndex + index]));
			// Frees any grid cell tied to the chosen slot, places the right letter, then hides a
			// visible grid cell with that letter and ties it to the slot. For "TOY CAR", word 1
			// index 2 is flattened slot 5, letter R.
			showLetterAgain(answers2[0].length() * wordIndex + index);
			setAnswerText(index, answers2[wordIndex].substring(index, index + 1), wordIndex == 1);
			hideLetter(answers2[0].length() * wordIndex + index, answers2[wordIndex].substring(index, index + 1));
		} else {
			String answer = correctAnswers.get(Constants.CURRENT_LEVEL);
			int index;
			do {
				index = new Random().nextInt(answer.length());
			} while (answer.substring(index, index + 1).equals(answers[index]));
			showLetterAgain(index);
			setAnswerText(index, answer.substring(index, index + 1), false);
			hideLetter(index, answer.substring(index, index + 1));
		}
		// The balance is reduced here without a check against the price.
		Constants.TOTAL_COIN -= Constants.COINS_COST_RANDOM_LETTER;
		refreshCoin();
		SoundPoolUtils.play(Constants.TYPE);
	}

	/**
	 * 随机移除一个字母
	 */
	public void removeOneLetter() {
		ArrayList<Integer> canRemoveIds = getCanRemoveIdList();
		// Nothing is charged when no surplus letter is left.
		if (canRemoveIds.isEmpty()) {
			return;
		}
		int removeIndex = new Random().nextInt(canRemoveIds.size());
		gridview.getChildAt(canRemoveIds.get(removeIndex)).setVisibility(View.INVISIBLE);
		Constants.TOTAL_COIN -= Constants.COINS_COST_REMOVE_ONE_LETTER;
		refreshCoin();
		SoundPoolUtils.play(Constants.TYPE);
	}

	/**
	 * 移除不包含的字母
	 */
	public void removeExtraLetters() {
		// Hides every surplus cell at once; the charge applies even when the list is empty.
		for (int item : getCanRemoveIdList()) {
			gridview.getChildAt(item).setVisibility(View.INVISIBLE);
		}
		Constants.TOTAL_COIN -= Constants.COINS_COST_REMOVE_EXTRA_LETTERS;
		refreshCoin();
		SoundPoolUtils.play(Constants.TYPE);
	}

	/**
	 * 显示答案
	 */
	public void solveQuestion(int coinCost) {
		// Each slot gets its letter through setAnswerText, so the last one triggers the completion
		// check. The grid cells are left as they are. For "TOY CAR", i = 3 sets second-row
		// position 0 to C.
		for (int i=0;i<answerLength;i++) {
			if (answerWordCount == 2 && i >= answers2[0].length()) {
				setAnswerText(i - answers2[0].length(), correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", "").substring(i, i+1), true);
			} else {
				setAnswerText(i, correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", "").substring(i, i+1), false);
			}
		}

		// A negative amount bypasses the once-per-level rule in addCoin and is always applied.
		addCoin(-coinCost);
		Constants.CHECK_ANSWER_COUNT++;

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("check_answer_count", Constants.CHECK_ANSWER_COUNT);
		// apply writes in the background, unlike the commit calls elsewhere in this class.
		editor.apply();
	}

	private ArrayList<Integer> getCanRemoveIdList() {

		ArrayList<Integer> result = new ArrayList<>();

		ArrayList<String> answerWords = new ArrayList<>();
		String answer = correctAnswers.get(Constants.CURRENT_LEVEL);
		int i;
		// Spaces are skipped so only real letters count against the grid.
		for (i=0;i<answer.length();i++) {
			if (!answer.substring(i, i+1).equals(" ")) {
				answerWords.add(answer.substring(i, i+1));
			}
		}

		// Keeps the grid positions, still shown, whose letters are surplus over the answer's letter
		// counts. ArrayList.remove(Object) drops one occurrence per match. For answer "AAB" and a
		// fully shown grid [A, C, A, B, A], the result is [1, 4].
		for (i=0; i<datalist.size(); i++) {
			if (answerWords.contains(datalist.get(i))) {
				answerWords.remove(datalist.get(i));
			} else if (gridview.getChildAt(i).getVisibility() == View.VISIBLE) {
				result.add(i);
			}
		}

		return result;
	}

	private void showLetterAgain(int index) {
		// Forgetting the cell keeps a second call from showing it twice.
		if (views[index] != null) {
			views[index].setVisibility(View.VISIBLE);
			views[index] = null;
		}
	}

	private void hideLetter(int index, String letter) {
		for (int i=0; i<datalist.size(); i++) {
			// Takes the first visible cell with the letter; if none matches, views[index] is left
			// as it was.
			if (datalist.get(i).equals(letter) && gridview.getChildAt(i).getVisibility() == View.VISIBLE) {
				views[index] = gridview.getChildAt(i);
				gridview.getChildAt(i).setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	private void setShareContent() {

	}

	/****************************************************************************** 分享平台处理 *********************************************************************************/

	private void initSharePlatform() {

	}

	private void shareToPlatforms() {
		try {
			// Reuses one file in the cache directory, so each share overwrites the last
			// screenshot.
			File file = new File(getCacheDir(), "share.png");
			FileOutputStream out = new FileOutputStream(file);
			getScreenShot(this).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, Constants.CURRENT_LEVEL + 1));
			// The authority must match a FileProvider declared as the package name plus
			// ".fileprovider"; the read grant lets the receiving app open the image.
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
		} catch (IOException e) {
			// A failed write only logs, and nothing is shared.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public Bitmap getScreenShot(Activity activity) {

		View view = activity.getWindow().getDecorView();
		view.buildDrawingCache();

		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the status bar height, which gets cropped off.
		int statusBarHeights = rect.top;
		Display display = activity.getWindowManager().getDefaultDisplay();

		int widths = display.getWidth();
		int heights = display.getHeight();

		view.setDrawingCacheEnabled(true);
		// On a 1080 by 1920 display with a 72 pixel status bar, this yields a 1080 by 1848 bitmap.
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
				statusBarHeights, widths, heights - statusBarHeights);
		view.destroyDrawingCache();
		return bmp;
	}
}
