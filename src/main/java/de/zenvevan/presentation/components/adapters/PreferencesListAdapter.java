/*
 * Builds the settings menu: updateDataSet assembles a list of Preference entries, each pairing an
 * ActionType with a localized title, and getView shows just the title. Which entries appear
 * depends on the currently checked hotel, the brand's client type and venue id, and boolean
 * resources. The list stays empty until updateDataSet is first called.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BrandsConfig;

import java.util.ArrayList;

public class PreferencesListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Public and replaced wholesale by updateDataSet, so callers can read the action of a tapped
     * position from it.
     */
    public ArrayList<Preference> mPreferenceKeys = new ArrayList<>();

    public enum ActionType {
        MY_INTERESTS, PC_CADDIE, PINBOARD, CONVENTIONS,
        PARTICIPATING_HOTELS, TOS, ABOUT, NOTIFICATIONS
    }

    /**
     * Inner non-static class, so each instance is tied to an adapter; its constructor is
     * package-private.
     */
    public class Preference {

        private String mTitle;
        private ActionType mActionType;

        Preference(ActionType actionType, String title) {
            mTitle = title;
            mActionType = actionType;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public ActionType getActionType() {
            return mActionType;
        }

        public void setActionType(ActionType actionType) {
            mActionType = actionType;
        }
    }

    public PreferencesListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Entries keep a fixed order: MY_INTERESTS first and ABOUT last, both always present, with
     * pinboard, PC caddie, conventions, participating hotels and terms in between when their
     * conditions hold. Strings come from the application context's resources rather than the
     * constructor's context.
     */
    private ArrayList<Preference> buildPreferenceKeys() {
        ArrayList<Preference> preferences = new ArrayList<>();
        Resources resources = ApplicationProvider.context().getResources();
        preferences.add(new Preference(ActionType.MY_INTERESTS, resources.getString(R.string.prefs_my_interests)));

        // The checked hotel's flags are read directly, so one must be set before updateDataSet is
        // called.
        Hotel hotelChecked = HotelManager.instance().getCheckedHotel();
        if (hotelChecked.isPinboardEnabled()) {
            preferences.add(new Preference(ActionType.PINBOARD, resources.getString(R.string.prefs_pinboard_profile)));
        }

        if (hotelChecked.isPcCaddieEnabled()) {
            preferences.add(new Preference(ActionType.PC_CADDIE, resources.getString(R.string.prefs_pc_caddie)));
        }

        // Example: for the SPORT client type, a hotel with internal interests whose check-in is
        // not internal shows conventions; for any other client type the conventions_enabled
        // resource alone decides.
        boolean showConventions = (hotelChecked.getHasInternalInterests() && !hotelChecked.getCheckInIsInternal());
        boolean conventionsEnabled = (BrandsConfig.sClientType == BrandsConfig.ClientType.SPORT)
                ? showConventions : resources.getBoolean(R.bool.conventions_enabled);

        if (conventionsEnabled) {
            preferences.add(new Preference(ActionType.CONVENTIONS, resources.getString(R.string.prefs_conventions)));
        }

        // Participating hotels appear only when the brand is not an announce brand, has no venue
        // id and is not MARMARA; failing any one hides the entry.
        boolean participatingHotelsEnabled = !resources.getBoolean(R.bool.isAnnounceBrand)
                && !BrandsConfig.hasVenueId()
                && BrandsConfig.sClientType != BrandsConfig.ClientType.MARMARA;

        if (participatingHotelsEnabled) {
            preferences.add(new Preference(ActionType.PARTICIPATING_HOTELS, resources.getString(R.string.prefs_participating_hotels)));
        }

        if (resources.getBoolean(R.bool.tos_enabled)) {
            preferences.add(new Preference(ActionType.TOS, resources.getString(R.string.prefs_tos)));
        }

        preferences.add(new Preference(ActionType.ABOUT, resources.getString(R.string.prefs_about)));

        return preferences;
    }

    @Override
    public int getCount() {
        return mPreferenceKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return mPreferenceKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView title;
    }

    /**
     * Rebuilds from current state each time, so it must be called again after the checked hotel
     * changes for the menu to follow.
     */
    public void updateDataSet() {
        mPreferenceKeys = buildPreferenceKeys();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Preference preference = (Preference) getItem(position);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = mLayoutInflater.inflate(R.layout.preferences_list_item, parent, false);
            holder.title = (TextView) view.findViewById(R.id.preferences_list_item_title);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();

        }
        // Concatenating with an empty string turns the title into a String, so a null title shows
        // as the text null instead of throwing.
        holder.title.setText("" + preference.mTitle);
        return view;
    }
}
