/*
 * Dialog of paid helps. onCreateView labels each button with its price and stores that price as
 * the button's tag. onClick compares the tag with Constants.TOTAL_COIN before calling the matching
 * GameActivity help. Coins are not taken here; only solve passes its price to the activity.
 */
package com.telnevex.toysquiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The paid helps of a level, each at its price; one the player can't afford opens the coins screen.
 */
public class UseCoinsFragment extends DialogFragment implements View.OnClickListener {

	public static void show(GameActivity activity) {
		new UseCoinsFragment().show(activity.getSupportFragmentManager(), "use_coins");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_use_coins, container, false);
		initHelp(view, R.id.btn_random_letter, R.string.random_letter, Constants.COINS_COST_RANDOM_LETTER);
		initHelp(view, R.id.btn_remove_one_letter, R.string.remove_one_letter, Constants.COINS_COST_REMOVE_ONE_LETTER);
		initHelp(view, R.id.btn_remove_extra_letters, R.string.remove_extra_letters, Constants.COINS_COST_REMOVE_EXTRA_LETTERS);
		initHelp(view, R.id.btn_solve, R.string.solve, Constants.COINS_COST_SOLVE);
		return view;
	}

	private void initHelp(View view, int id, int textId, int cost) {
		Button button = view.findViewById(id);
		// The label string is a format that takes the price as its argument.
		button.setText(getString(textId, cost));
		button.setTag(cost);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		GameActivity activity = (GameActivity) getActivity();
		// The dialog closes before either branch, so neither the coins screen nor the help's
		// result appears under it.
		dismiss();
		// A price equal to the total counts as affordable: with 6 coins a 6-coin help goes ahead,
		// and with 5 it opens the coins screen.
		if ((Integer) v.getTag() > Constants.TOTAL_COIN) {
			activity.startActivity(new Intent(activity, EarnCoinsActivity.class));
			return;
		}
		switch (v.getId()) {
			case R.id.btn_random_letter:
				activity.randomLetter();
				break;
			case R.id.btn_remove_one_letter:
				activity.removeOneLetter();
				break;
			case R.id.btn_remove_extra_letters:
				activity.removeExtraLetters();
				break;
			case R.id.btn_solve:
				activity.solveQuestion(Constants.COINS_COST_SOLVE);
				break;
		}
	}
}
