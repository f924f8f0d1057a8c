/*
 * Lucky-draw screen: it shows an interstitial if one is ready and a banner, then lets the player
 * tap one of four buttons. Any tap draws a random coin amount, adds it to Constants.TOTAL_COIN and
 * saves it, hides the choices and fades out a "+N" label. The four buttons run the same draw, so
 * the choice does not affect the odds.
 */
package com.telnevex.toysquiz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.telnevex.toysquiz.util.SoundPoolUtils;
import com.telnevex.toysquiz.util.Tools;

public class FeelingLuckyActivity extends AppCompatActivity implements View.OnClickListener {

	private SharedPreferences sp;
	private Button btnTotalCoin;
	private Button btnBack;
	private Button btnGold;
	private Button btnSilver;
	private Button btnIron;
	private Button btnCopper;
	private Button btnCoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feeling_lucky);

		// Shown only when already loaded; nothing waits for a load here.
		if (Constants.mInterstitialAd.isLoaded()) {
			Constants.mInterstitialAd.show();
		}
		// add banner
		NativeExpressAdView adView = this.findViewById(R.id.adView);
		// request ads
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		sp = getSharedPreferences(Constants.SHARED_PREFERENCE_PREFIX, MODE_PRIVATE);

		// for total coin
		btnTotalCoin = findViewById(R.id.btn_game_coin);
		btnTotalCoin.setText(Constants.TOTAL_COIN + "");

		btnBack = findViewById(R.id.button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnGold = findViewById(R.id.btn_gold);
		btnGold.setOnClickListener(this);
		btnSilver = findViewById(R.id.btn_silver);
		btnSilver.setOnClickListener(this);
		btnCopper = findViewById(R.id.btn_copper);
		btnCopper.setOnClickListener(this);
		btnIron = findViewById(R.id.btn_iron);
		btnIron.setOnClickListener(this);

		// for coin btn to represent how many coins
		btnCoin = findViewById(R.id.btn_coin);

	}

	@Override
	public void onClick(View v) {
		int selectedId = v.getId();

		switch (selectedId) {
		case R.id.btn_gold:
		case R.id.btn_silver:
		case R.id.btn_copper:
		case R.id.btn_iron:
			getRandomCoins();
			break;
		default:
			break;

		}

	}

	/**
	 * The thresholds are cumulative, giving 2 coins 30%, 3 coins 25%, 1 coin 15%, 4 coins 15%, 5
	 * and 6 coins 5% each, 8 coins 3% and 10 coins 2%. For example, random = 0.6 fails < 0.55 but
	 * passes < 0.7, so it gives 1 coin.
	 */
	private void getRandomCoins() {

		int coins = 0;

		double random = Math.random();

		// different probability
		if (random < 0.3) {
			coins = 2;
		} else if (random < 0.55) {
			coins = 3;
		} else if (random < 0.7) {
			coins = 1;
		} else if (random < 0.85) {
			coins = 4;
		} else if (random < 0.9) {
			coins = 5;
		} else if (random < 0.95) {
			coins = 6;
		} else if (random < 0.98) {
			coins = 8;
		} else {
			coins = 10;
		}

		Constants.TOTAL_COIN += coins;

		refreshCoin();

		SoundPoolUtils.play(Constants.TYPE);

		// Hidden views take no taps, so each screen instance allows one draw; iron is GONE while
		// the others keep their space.
		btnGold.setVisibility(View.INVISIBLE);
		btnSilver.setVisibility(View.INVISIBLE);
		btnCopper.setVisibility(View.INVISIBLE);
		btnIron.setVisibility(View.GONE);
		btnCoin.setVisibility(View.VISIBLE);
		btnCoin.setText("+" + coins);

		// Fades the label from opaque to transparent over 2.5 s; fillAfter keeps it transparent
		// afterwards although its visibility stays VISIBLE.
		AlphaAnimation aa = new AlphaAnimation(1f, 0f);
		aa.setDuration(2500);
		aa.setFillAfter(true);
		btnCoin.startAnimation(aa);

	}

	/**
	 * Same as EarnCoinsActivity.refreshCoin: it shows and saves the balance and widens the label
	 * for four- and five-digit totals.
	 */
	private void refreshCoin() {
		btnTotalCoin.setText(Constants.TOTAL_COIN + "");

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Constants.COIN_PREFIX, Constants.TOTAL_COIN);
		editor.commit();

		if (Constants.TOTAL_COIN > 9999) {
			btnTotalCoin.getLayoutParams().width = (int) Tools.convertDpToPx(66, this);
		} else if (Constants.TOTAL_COIN > 999) {
			btnTotalCoin.getLayoutParams().width = (int) Tools.convertDpToPx(58, this);
		}
	}
}
