/*
 * Fills the shared info-text layout with the terms text and titles the action bar. It tracks the
 * terms page on every onStart, so coming back from another screen is tracked again.
 */
package de.zenvevan.presentation;

import android.os.Bundle;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.utils.GAUtils;

/**
 * Shows the terms of use.
 */
public class Tos extends BaseBroadcastActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info_text);
        getSupportActionBar().setTitle(R.string.prefs_tos);
        ((TextView) findViewById(R.id.info_text)).setText(R.string.tos_text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GAUtils.trackPage(GAUtils.TOS_SCREEN);
    }
}
