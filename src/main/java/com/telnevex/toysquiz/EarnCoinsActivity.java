/*
 * Screen where the player earns coins in five ways: a timed bonus, a rewarded video, a lucky-draw
 * screen, a visit to a store developer page, and rating the app. Each timed option stores its
 * start time in SharedPreferences, disables its button and runs a CountDownTimer; when the timer
 * ends it re-enables the button and resets the stored time to -1, and initView restores any
 * running cooldown when the screen opens. Coins are credited through handleCoin, which adds to
 * Constants.TOTAL_COIN, and refreshCoin then persists the balance. Rewarded-video loading is
 * guarded by mLock and mIsRewardedVideoLoading, so this screen has at most one pending request.
 */
package com.telnevex.toysquiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.telnevex.toysquiz.util.SoundPoolUtils;
import com.telnevex.toysquiz.util.Tools;

import java.util.ArrayList;
import java.util.Calendar;

public class EarnCoinsActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

	private Button btnCoin;
	private Button btnBonus;
	private Button btnWatchVideo;
	private Button btnFeelingLucky;
	private Button btnMoreGames;
	private Button btnRateApp;
	private Button btnBack;
	private Button coinBonus;
	private TextView tvBonus;
	private Button coinWatchVideo;
	private TextView tvFeelingLucky;
	private TextView tvMoreGames;
	private Button coinsMoreGames;
	private Button coinFeelingLucky;
	private Button coinRateApp;
	private Chronometer chronometer;

	/**
	 * Caps how many times getRateAppCoins opens the store before it shows has_rated_hint instead.
	 */
	private static final int MAX_SIGN_COUNT = 1;
	/**
	 * Persisted under "count_sign"; storageDay is the day of month last stored under "day".
	 */
	private int countSign;
	private int storageDay;

	private SharedPreferences sp;

	/**
	 * True from the moment loadRewardedVideoAd issues a request until the loaded or failed
	 * callback runs; read and written only under mLock.
	 */
	private boolean mIsRewardedVideoLoading;

	private final Object mLock = new Object();

	/**
	 * Each started CountDownTimer is kept here so onDestroy can cancel it; otherwise it would keep
	 * changing views of a finished screen.
	 */
	private final ArrayList<CountDownTimer> timers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_coins);

		sp = getSharedPreferences(Constants.SHARED_PREFERENCE_PREFIX, MODE_PRIVATE);

		countSign = sp.getInt("count_sign", 0);

		// add day to shared preferences
		storageDay = sp.getInt("day", -1);
		// Calendar.DATE is the day of month (1–31), so only that number is compared. For example,
		// a stored 5 and today's 6 trigger the reset.
		int myDay = Calendar.getInstance().get(Calendar.DATE);

		if (myDay != storageDay) {
			// Only the in-memory count is reset here; "count_sign" in preferences is rewritten
			// only when a rating is started.
			countSign = 0;
			// put count sign to 0
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("day", myDay);
			editor.apply();
		}

		// The listener is set to this instance on each create, so ad callbacks reach the current
		// screen.
		Constants.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		Constants.rewardedVideoAd.setRewardedVideoAdListener(this);
		// Skips a new request when a video is already ready to show.
		if (!Constants.rewardedVideoAd.isLoaded()) {
			loadRewardedVideoAd();
		}

		// add banner
		NativeExpressAdView adView = this.findViewById(R.id.adView);
		// request ads
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// init view
		initView();

	}

	private void initView() {

		btnBack = findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);

		btnCoin = findViewById(R.id.btn_game_coin);
		btnCoin.setOnClickListener(this);
		btnCoin.setText(Constants.TOTAL_COIN + "");

		chronometer = findViewById(R.id.chronometer);

		// bonus clock
		btnBonus = findViewById(R.id.btn_bonus);
		btnBonus.setOnClickListener(this);

		coinBonus = findViewById(R.id.coin_bonus);
		coinBonus.setText("+" + Constants.COINS_EARN_BONUS);
		coinBonus.setOnClickListener(this);

		tvBonus = findViewById(R.id.tv_bonus);

		btnWatchVideo = findViewById(R.id.btn_watch_video);
		btnWatchVideo.setOnClickListener(this);

		coinWatchVideo = findViewById(R.id.coin_watch_video);
		coinWatchVideo.setOnClickListener(this);
		coinWatchVideo.setText("+" + Constants.COINS_EARN_WATCH_VIDEO);

		// feeling lucky btn, coin btn and TextView
		btnFeelingLucky = findViewById(R.id.btn_feeling_lucky);
		btnFeelingLucky.setOnClickListener(this);
		coinFeelingLucky = findViewById(R.id.coin_feeling_lucky);
		coinFeelingLucky.setOnClickListener(this);
		tvFeelingLucky = findViewById(R.id.tv_feeling_lucky);

		// more games, btn, coins btn, textView
		btnMoreGames = findViewById(R.id.btn_more_games);
		btnMoreGames.setOnClickListener(this);
		coinsMoreGames = findViewById(R.id.coin_more_games);
		coinsMoreGames.setOnClickListener(this);

		coinsMoreGames.setText("+" + Constants.COINS_EARN_MORE_GAMES);

		tvMoreGames = findViewById(R.id.tv_more_games);

		// open market:// to rate the app
		btnRateApp = findViewById(R.id.btn_rate_app);
		btnRateApp.setOnClickListener(this);

		// add "+30" to the coinRateApp button
		coinRateApp = findViewById(R.id.coin_rate_app);
		coinRateApp.setOnClickListener(this);
		coinRateApp.setText("+" + Constants.COINS_EARN_RATE_APP);

		// The default of -1 means no bonus cooldown was recorded.
		Constants.START_TIME_BONUS = sp.getLong(Constants.START_TIME_BONUS_PREFIX, -1);

		// Resumes a running cooldown. For example, a start 100000 ms ago gives 100000 < 300000, so
		// the clock resumes with 200000 ms left and the button stays disabled. Otherwise the
		// button is enabled and the stored start is cleared.
		if ((Constants.START_TIME_BONUS != -1) && (System.currentTimeMillis() - Constants.START_TIME_BONUS < Constants.BONUS_COINS_TIME)) {
			startBonusClock();
			setBonusVisibility(false);
		} else {
			setBonusVisibility(true);

			Constants.START_TIME_BONUS = -1;

			// remove
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(Constants.START_TIME_BONUS_PREFIX, -1);
			// commit writes synchronously, unlike the apply calls used elsewhere in this class.
			editor.commit();
		}

		// for feeling lucky btn
		Constants.START_TIME_FEELING_LUCKY = sp.getLong(Constants.START_TIME_FEELING_LUCKY_PREFIX, -1);

		// Same restore logic as the bonus, with the 8000 ms lucky-draw cooldown.
		if ((Constants.START_TIME_FEELING_LUCKY != -1) && (System.currentTimeMillis() - Constants.START_TIME_FEELING_LUCKY < Constants.FEELING_LUCKY_COINS_TIME)) {
			startFeelingLuckyClock();
			setFeelingLuckyVisibility(false);
		} else {
			setFeelingLuckyVisibility(true);

			Constants.START_TIME_FEELING_LUCKY = -1;

			// remove
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(Constants.START_TIME_FEELING_LUCKY_PREFIX, -1);
			editor.commit();
		}

		// for more games btn
		Constants.START_TIME_MORE_GAMES = sp.getLong(Constants.START_TIME_MORE_GAMES_PREFIX, -1);

		// Same restore logic, with the 15000 ms more-games cooldown.
		if ((Constants.START_TIME_MORE_GAMES != -1) && (System.currentTimeMillis() - Constants.START_TIME_MORE_GAMES < Constants.MORE_GAMES_COINS_TIME)) {
			startMoreGamesClock();
			setMoreGamesVisibility(false);
		} else {
			setMoreGamesVisibility(true);

			Constants.START_TIME_MORE_GAMES = -1;

			// remove
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(Constants.START_TIME_MORE_GAMES_PREFIX, -1);
			editor.commit();
		}

	}

	@Override
	public void onClick(View v) {

		int selectedId = v.getId();

		switch (selectedId) {
		// Each reward has an icon button and a coin-label button, and both run the same action.
		case R.id.button_back:
			finish();
			break;
		case R.id.btn_bonus:
		case R.id.coin_bonus:
			getBonusCoins();
			break;
		case R.id.btn_watch_video:
		case R.id.coin_watch_video:
			getWatchVideoCoins();
			break;
		case R.id.btn_feeling_lucky:
		case R.id.coin_feeling_lucky:
			getFeelingLuckyCoins();
			break;
		case R.id.btn_more_games:
		case R.id.coin_more_games:
			getMoreGamesCoins();
			break;
		case R.id.btn_rate_app:
		case R.id.coin_rate_app:
			getRateAppCoins();
			break;
		default:
			break;
		}
	}

	/**
	 * Disables the button and records a start time only when none is stored, so an existing
	 * cooldown is not restarted. It then starts the clock and credits the bonus at once, with no
	 * further condition.
	 */
	private void getBonusCoins() {

		setBonusVisibility(false);

		// Rereads the stored value rather than trusting the static field, which the timers'
		// onFinish does not reset.
		Constants.START_TIME_BONUS = sp.getLong(Constants.START_TIME_BONUS_PREFIX, -1);

		if (Constants.START_TIME_BONUS == -1) {
			Constants.START_TIME_BONUS = System.currentTimeMillis();
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(Constants.START_TIME_BONUS_PREFIX, Constants.START_TIME_BONUS);
			editor.commit();
		}

		startBonusClock();

		handleCoin(Constants.COINS_EARN_BONUS);
	}

	/**
	 * Coins are not given here; onRewarded credits them once the SDK reports the video was
	 * watched.
	 */
	private void getWatchVideoCoins() {
		// Play a user rewarded video on button press.
		if (Constants.rewardedVideoAd.isLoaded()) {
			Constants.rewardedVideoAd.show();
		} else {
			// Clearing the flag lets loadRewardedVideoAd issue a fresh request even if an earlier
			// one still counts as pending.
			mIsRewardedVideoLoading = false;

			// reload it!
			loadRewardedVideoAd();

			// Loading is asynchronous, so this check finds only a video that was already ready;
			// otherwise the no-video hint is shown.
			if (Constants.rewardedVideoAd.isLoaded()) {
				Constants.rewardedVideoAd.show();
			} else {
				Toast.makeText(this, R.string.no_video_hint, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts the cooldown when the lucky-draw screen opens; the coins themselves are credited
	 * inside FeelingLuckyActivity.
	 */
	private void getFeelingLuckyCoins() {
		// feel lucky, a roulette

		setFeelingLuckyVisibility(false);

		Constants.START_TIME_FEELING_LUCKY = sp.getLong(Constants.START_TIME_FEELING_LUCKY_PREFIX, -1);

		if (Constants.START_TIME_FEELING_LUCKY == -1) {
			Constants.START_TIME_FEELING_LUCKY = System.currentTimeMillis();
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(Constants.START_TIME_FEELING_LUCKY_PREFIX, Constants.START_TIME_FEELING_LUCKY);
			editor.commit();
		}

		startActivity(new Intent(this, FeelingLuckyActivity.class));

		startFeelingLuckyClock();
	}

	/**
	 * Starts the cooldown and opens the developer page; the coin is credited in onActivityResult
	 * when control returns.
	 */
	private void getMoreGamesCoins() {
		// 1 coins
		setMoreGamesVisibility(false);

		Constants.START_TIME_MORE_GAMES = sp.getLong(Constants.START_TIME_MORE_GAMES_PREFIX, -1);

		if (Constants.START_TIME_MORE_GAMES == -1) {
			Constants.START_TIME_MORE_GAMES = System.currentTimeMillis();
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(Constants.START_TIME_MORE_GAMES_PREFIX, Constants.START_TIME_MORE_GAMES);
			editor.commit();
		}

		startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ZeekDev")), Constants.REQUEST_CODE_MORE_GAMES);

		startMoreGamesClock();

	}

	private void getRateAppCoins() {

		// With MAX_SIGN_COUNT = 1, only the first attempt since countSign was last zero opens the
		// store.
		if (countSign < MAX_SIGN_COUNT) {
			// rate my app
			String appPackageName = getPackageName();

			try {
				// The market scheme is handled by an installed store app; when none exists,
				// startActivityForResult throws ActivityNotFoundException and the catch opens the
				// https page instead.
				Intent nativeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
				startActivityForResult(nativeIntent, Constants.REQUEST_CODE_RATE_APP);
			} catch (ActivityNotFoundException anfe) {
				// no market app, open the store page in a browser
				Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
				startActivityForResult(browseIntent, Constants.REQUEST_CODE_RATE_APP);
			}

			// record this step
			countSign++;

			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("count_sign", countSign);
			editor.apply();

		} else {
			Toast.makeText(this, R.string.has_rated_hint, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked, so the reward is granted whenever a matching request returns,
		// whatever the user did.
		switch (requestCode) {
		case Constants.REQUEST_CODE_RATE_APP:
			// rate to get 30 coins
			handleCoin(Constants.COINS_EARN_RATE_APP);
			break;
		case Constants.REQUEST_CODE_MORE_GAMES:
			// +1 coins for more games
			handleCoin(Constants.COINS_EARN_MORE_GAMES);
			break;
		default:
			break;
		}

	}

	/**
	 * Single credit path for the bonus, video, rating and more-games rewards: it updates and saves
	 * the balance, plays the coin sound and shows a toast with the amount appended.
	 */
	private void handleCoin(int coins) {

		Constants.TOTAL_COIN += coins;
		refreshCoin();
		SoundPoolUtils.play(Constants.TYPE);
		Toast.makeText(this, getString(R.string.get_coins_hint) + coins, Toast.LENGTH_SHORT).show();
	}

	/**
	 * true shows the "+N" label, hides the countdown text and enables the button; false does the
	 * reverse. The lucky-draw and more-games setters below follow the same pattern.
	 */
	private void setBonusVisibility(boolean canGetCoins) {

		if (canGetCoins) {
			coinBonus.setVisibility(View.VISIBLE);
			tvBonus.setVisibility(View.GONE);
			btnBonus.setEnabled(true);
		} else {
			coinBonus.setVisibility(View.GONE);
			tvBonus.setVisibility(View.VISIBLE);
			btnBonus.setEnabled(false);
		}
	}

	private void setFeelingLuckyVisibility(boolean canGetCoins) {

		if (canGetCoins) {
			coinFeelingLucky.setVisibility(View.VISIBLE);
			tvFeelingLucky.setVisibility(View.GONE);
			btnFeelingLucky.setEnabled(true);
		} else {
			coinFeelingLucky.setVisibility(View.GONE);
			tvFeelingLucky.setVisibility(View.VISIBLE);
			btnFeelingLucky.setEnabled(false);
		}
	}

	private void setMoreGamesVisibility(boolean canGetCoins) {

		if (canGetCoins) {
			coinsMoreGames.setVisibility(View.VISIBLE);
			tvMoreGames.setVisibility(View.GONE);
			btnMoreGames.setEnabled(true);
		} else {
			coinsMoreGames.setVisibility(View.GONE);
			tvMoreGames.setVisibility(View.VISIBLE);
			btnMoreGames.setEnabled(false);
		}
	}

	private void startBonusClock() {

		// Time left is the cooldown length minus the time elapsed. For example, a start 60000 ms
		// ago leaves 240000 ms. At zero or below no timer is made, and the caller has already set
		// visibility.
		long leftTime = Constants.BONUS_COINS_TIME - (System.currentTimeMillis() - Constants.START_TIME_BONUS);

		if (leftTime > 0) {
			timers.add(new CountDownTimer(leftTime, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

					// Example: 125400 ms gives 125400 / 60000 = 2 minutes and (125400 % 60000) /
					// 1000 = 5 seconds, shown as "02:05"; partial seconds are dropped.
					String minute = String.format("%02d", (millisUntilFinished / 60000));
					int numSecond = (int) ((millisUntilFinished % 60000) / 1000);
					String second = String.format("%02d", numSecond);
					tvBonus.setText(minute + ":" + second);
				}

				@Override
				public void onFinish() {
					// Re-enables the button and clears the stored start, so the next visit treats
					// the cooldown as over.
					setBonusVisibility(true);
					SharedPreferences.Editor editor = sp.edit();
					editor.putLong(Constants.START_TIME_BONUS_PREFIX, -1);
					editor.commit();
				}
			}.start());
		}
	}

	private void startFeelingLuckyClock() {

		// Same countdown as the bonus clock, measured against the 8000 ms lucky-draw cooldown.
		long leftTime = Constants.FEELING_LUCKY_COINS_TIME - (System.currentTimeMillis() - Constants.START_TIME_FEELING_LUCKY);

		if (leftTime > 0) {
			timers.add(new CountDownTimer(leftTime, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

					String minute = String.format("%02d", (millisUntilFinished / 60000));
					int numSecond = (int) ((millisUntilFinished % 60000) / 1000);
					String second = String.format("%02d", numSecond);
					tvFeelingLucky.setText(minute + ":" + second);
				}

				@Override
				public void onFinish() {
					setFeelingLuckyVisibility(true);

					// remove
					SharedPreferences.Editor editor = sp.edit();
					editor.putLong(Constants.START_TIME_FEELING_LUCKY_PREFIX, -1);
					editor.commit();

				}
			}.start());
		}
	}

	private void startMoreGamesClock() {

		// Same countdown again, against the 15000 ms more-games cooldown.
		long leftTime = Constants.MORE_GAMES_COINS_TIME - (System.currentTimeMillis() - Constants.START_TIME_MORE_GAMES);

		if (leftTime > 0) {
			timers.add(new CountDownTimer(leftTime, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

					String minute = String.format("%02d", (millisUntilFinished / 60000));
					int numSecond = (int) ((millisUntilFinished % 60000) / 1000);
					String second = String.format("%02d", numSecond);
					tvMoreGames.setText(minute + ":" + second);
				}

				@Override
				public void onFinish() {
					setMoreGamesVisibility(true);

					// remove
					SharedPreferences.Editor editor = sp.edit();
					editor.putLong(Constants.START_TIME_MORE_GAMES_PREFIX, -1);
					editor.commit();

				}
			}.start());
		}

	}

	/**
	 * Shows and persists the balance, then widens the coin button for large values: above 999 it
	 * becomes 58 dp and above 9999 it becomes 66 dp. Below 1000 the width is left as the layout
	 * set it.
	 */
	private void refreshCoin() {
		btnCoin.setText(Constants.TOTAL_COIN + "");

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Constants.COIN_PREFIX, Constants.TOTAL_COIN);
		editor.commit();

		if (Constants.TOTAL_COIN > 9999) {
			btnCoin.getLayoutParams().width = (int) Tools.convertDpToPx(66, this);
		} else if (Constants.TOTAL_COIN > 999) {
			btnCoin.getLayoutParams().width = (int) Tools.convertDpToPx(58, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A new screen starts its countdowns again from the stored start times.
		for (CountDownTimer timer : timers) {
			timer.cancel();
		}
	}

	// rewarded video
	private void loadRewardedVideoAd() {
		// The lock and flag ensure only one request is issued until a loaded or failed callback
		// clears the flag.
		synchronized (mLock) {
			if (!mIsRewardedVideoLoading) {
				mIsRewardedVideoLoading = true;
				Bundle extras = new Bundle();
				// Passed to the AdMob adapter as a network extras bundle attached to the request.
				extras.putBoolean("_noRefresh", true);
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				Constants.rewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id), adRequest);
			}
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		synchronized (mLock) {
			// Clearing the flag allows the next load once this video is used.
			mIsRewardedVideoLoading = false;
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		// Requests the next video as soon as one closes, so a later press can show it right away.
		if (!Constants.rewardedVideoAd.isLoaded()) {
			loadRewardedVideoAd();
		}
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		handleCoin(Constants.COINS_EARN_WATCH_VIDEO);
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		synchronized (mLock) {
			// Clearing the flag on failure lets the next button press or close retry the load.
			mIsRewardedVideoLoading = false;
		}
	}

}
