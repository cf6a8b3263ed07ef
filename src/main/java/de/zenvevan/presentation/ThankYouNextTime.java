package de.zenvevan.presentation;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import de.zenvevan.R;

/**
 * Shown after a check-out when the user does not stay: thanks and goodbye.
 */
public class ThankYouNextTime extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info_text);
        ((TextView) findViewById(R.id.info_text)).setText(R.string.thank_you_next_time_text);
    }
}
