/*
 * Shows MyInterestsFragment inside a frame layout. A screen type read from the launching intent
 * decides two things: whether the fragment is told to show a next button, and whether onStart
 * shows the action bar's up arrow.
 */
package de.zenvevan.presentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import de.zenvevan.R;
import de.zenvevan.presentation.fragments.MyInterestsFragment;

public class MyInterests extends BaseBroadcastActivity {

	public static final String SCREEN_TYPE_KEY = "screen.type.key";

	public enum SCREEN_TYPE {
		NORMAL, SHOW_NEXT_BUTTON;
	}

	private SCREEN_TYPE mScreenType = SCREEN_TYPE.NORMAL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_frame_layout);

		if (getIntent().hasExtra(SCREEN_TYPE_KEY)) {
			// valueOf needs the exact constant name, such as "SHOW_NEXT_BUTTON"; any other string
			// throws IllegalArgumentException.
			mScreenType = SCREEN_TYPE.valueOf(getIntent().getStringExtra(SCREEN_TYPE_KEY));
		}

		// On recreation the fragment manager restores the earlier fragment, so adding it again
		// would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment myInterestFragment = new MyInterestsFragment();
			Bundle args = new Bundle();
			args.putBoolean(SCREEN_TYPE.SHOW_NEXT_BUTTON.name(), mScreenType == SCREEN_TYPE.SHOW_NEXT_BUTTON);
			myInterestFragment.setArguments(args);
			addFragmentView(getSupportFragmentManager().beginTransaction(), myInterestFragment);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		boolean showUpAsHome = mScreenType != SCREEN_TYPE.SHOW_NEXT_BUTTON;
		getSupportActionBar().setDisplayHomeAsUpEnabled(showUpAsHome);
	}

	public void addFragmentView(final FragmentTransaction fragmentTrans, Fragment fragmentToDisplay) {
		fragmentTrans.add(R.id.frame_layout, fragmentToDisplay, fragmentToDisplay.getClass().getName());
		fragmentTrans.commit();
	}
}
