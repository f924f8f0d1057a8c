/*
 * Launcher screen: it loads the saved coin total into Constants.TOTAL_COIN and readies the shared
 * sound pool and a shared interstitial ad in Constants, and its play button opens GameActivity.
 */
package com.telnevex.toysquiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telnevex.toysquiz.util.SoundPoolUtils;

public class StartActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		// Every screen saves the total under COIN_PREFIX; it is read back only here.
		Constants.TOTAL_COIN = getSharedPreferences(Constants.SHARED_PREFERENCE_PREFIX, MODE_PRIVATE)
				.getInt(Constants.COIN_PREFIX, 0);
		// init loads only while the pool is null, so returning to this screen does not load the
		// coin sound again.
		SoundPoolUtils.init(this);
		// A new ad replaces the shared one on every onCreate and starts loading at once.
		Constants.mInterstitialAd = new InterstitialAd(this);
		Constants.mInterstitialAd.loadAd(new AdRequest.Builder().build());

		findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartActivity.this, GameActivity.class));
			}
		});
	}
}
