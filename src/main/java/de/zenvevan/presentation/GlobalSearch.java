/*
 * Hosts a sliding pane layout with the global search fragment in the left pane, and records a
 * search page view each time the screen starts.
 */
package de.zenvevan.presentation;

import android.os.Bundle;

import de.zenvevan.R;
import de.zenvevan.presentation.fragments.GlobalSearchFragment;
import de.zenvevan.utils.GAUtils;

public class GlobalSearch extends SlidingPaneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_sliding_pane);
        setupSlidingPaneLayout(R.id.sliding_pane_layout, savedInstanceState);
        // The left fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            //left part is the global search
            addLeftContent(new GlobalSearchFragment(), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs in onStart, so the page is tracked on every return to the foreground, not just
        // once.
        GAUtils.trackPage(GAUtils.SEARCH_SCREEN);
    }
}
