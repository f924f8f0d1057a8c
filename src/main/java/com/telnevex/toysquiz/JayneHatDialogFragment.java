/*
 * Shows the dialog for a solved level. show pays the level's coins through GameActivity.addCoin
 * and adds the dialog at most once under a fixed tag. onCreateView fills the dialog from the
 * activity's current answer and topic. Its button either moves the activity to its next level or,
 * on the last level, leaves the game through the activity's back button.
 */
package com.telnevex.toysquiz;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown when a level is solved: its answer, its topic and the reward, and the way on.
 */
public class JayneHatDialogFragment extends DialogFragment {

	private static final String TAG = "jayne_hat";

	public static void show(GameActivity activity) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// solveQuestion can complete the answer more than once in one call.
		if (fragmentManager.findFragmentByTag(TAG) != null) {
			return;
		}
		activity.addCoin(Constants.COINS_EARN_NEXT_LEVEL);
		JayneHatDialogFragment dialog = new JayneHatDialogFragment();
		// The player must press the button, because back cannot close the dialog.
		dialog.setCancelable(false);
		// showNow commits at once, so a second show in the same solveQuestion call already finds
		// the tag and neither pays nor adds a second dialog; with show the commit would wait for
		// the looper.
		dialog.showNow(fragmentManager, TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final GameActivity activity = (GameActivity) getActivity();
		// CURRENT_LEVEL counts from 0, so the last level is TOTAL_LEVEL - 1; the value is read
		// once here and the click listener keeps it.
		final boolean isLastLevel = Constants.CURRENT_LEVEL + 1 == Constants.TOTAL_LEVEL;
		View view = inflater.inflate(R.layout.fragment_jayne_hat, container, false);
		((TextView) view.findViewById(R.id.tv_answer)).setText(activity.getCurrentAnswer());
		((TextView) view.findViewById(R.id.tv_topic)).setText(activity.getCurrentTopic());
		TextView tvCoin = view.findViewById(R.id.tv_coin);
		tvCoin.setText("+" + Constants.COINS_EARN_NEXT_LEVEL);
		// The tests expect this line to be hidden when a level that was already paid is solved
		// again.
		tvCoin.setVisibility(Constants.IS_ADD_COIN ? View.VISIBLE : View.GONE);
		Button btnNext = view.findViewById(R.id.btn_next);
		if (isLastLevel) {
			((TextView) view.findViewById(R.id.tv_title)).setText(R.string.all_levels_done);
			btnNext.setText(R.string.back);
		}
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// There is no level after the last one: leave the game as its back button does.
				if (isLastLevel) {
					activity.findViewById(R.id.button_back).performClick();
				} else {
					activity.nextLevel();
				}
			}
		});
		return view;
	}
}
