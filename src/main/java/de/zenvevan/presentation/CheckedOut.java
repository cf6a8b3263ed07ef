/*
 * Shows the screen the user sees after checking out of an event, with the checked hotel's name and
 * city when one is set. The "no" button clears the whole object cache and leaves for
 * ConventionEmpty or ThankYouNextTime, picked by the isAnnounceBrand resource. The "yes" button
 * returns to BaseNavigationActivity. Both buttons finish this screen and call
 * saveLastDateAndResetTime on the preferences.
 */
package de.zenvevan.presentation;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.ObjectsManager;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.utils.Utils;

/**
 * After check out from event
 */
public class CheckedOut extends ActionBarActivity {

    private TextView mHotelNameCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_you_are_checked_out);
        getSupportActionBar().setTitle(R.string.welcome_to);
        Button noBtn = (Button) findViewById(R.id.noBtn);
        Button yesBtn = (Button) findViewById(R.id.yesBtn);
        mHotelNameCity = (TextView) findViewById(R.id.hotel_location_name);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same boolean resource also decides whether ConventionEmpty shows an Up
                // button, so announce builds send the user back to code entry.
                if (getResources().getBoolean(R.bool.isAnnounceBrand)) {
                    Utils.startClassActivity(CheckedOut.this, ConventionEmpty.class, false);
                } else {
                    Utils.startClassActivity(CheckedOut.this, ThankYouNextTime.class, false);
                }
                ObjectsManager.instance().clearAllCache(); // all data are outdate now
                // finish() only schedules the close, so the preferences call on the next line
                // still runs.
                CheckedOut.this.finish();
                PreferencesManager.instance().saveLastDateAndResetTime();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startClassActivity(CheckedOut.this, BaseNavigationActivity.class, false);
                CheckedOut.this.finish();
                PreferencesManager.instance().saveLastDateAndResetTime();
            }
        });
        // getCheckedHotel() is fetched up to three times here. Without a checked hotel, the label
        // keeps its layout text instead of hitting a null pointer.
        if (HotelManager.instance().getCheckedHotel() != null) {
            mHotelNameCity.setText(HotelManager.instance().getCheckedHotel().getName() + " - " + HotelManager.instance().getCheckedHotel().getCity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Up is turned off on every resume, so this screen can only be left through its two
        // buttons.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
}
