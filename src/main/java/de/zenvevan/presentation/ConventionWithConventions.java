/*
 * Hosts a sliding pane layout whose left pane holds the conventions list. The Up button and Back
 * are routed through the SlidingPaneActivity helpers.
 */
package de.zenvevan.presentation;

import android.os.Bundle;
import android.view.MenuItem;

import de.zenvevan.R;
import de.zenvevan.presentation.fragments.ConventionsFragment;

/**
 * Activity that hosts the sliding pane layout for ConventionsFragment
 */
public class ConventionWithConventions extends SlidingPaneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_sliding_pane);
        setupSlidingPaneLayout(R.id.sliding_pane_layout, savedInstanceState);
        // On recreation the fragment manager restores the left fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {

            //left part is convention list
            addLeftContent(new ConventionsFragment(), false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up action goes to provideUpNavigation instead of the default parent navigation.
        if (item.getItemId() == android.R.id.home) {
            provideUpNavigation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When a right-hand fragment is present, the pane is opened before the normal Back
        // handling, which still runs afterwards.
        if (isRightFragmentAvailable()) {
            openSlidingPaneLayoutWithDelay(false);
        }
        super.onBackPressed();
    }
}
