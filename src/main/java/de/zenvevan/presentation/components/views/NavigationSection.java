/*
 * Header entry of the navigation drawer that shows only a title. It is built through create with a
 * title and an enabled flag. getView reuses a recycled header row through a SectionViewHolder kept
 * in the view's tag, and sets the title on each call.
 */
package de.zenvevan.presentation.components.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zenvevan.R;

public class NavigationSection implements NavigationDrawerItem {

    private String mTittleString;
    private boolean mEnabled;

    /**
     * The title may be null; setText then shows an empty header.
     */
    public static NavigationSection create(String title, final boolean enabled) {
        NavigationSection navigationSection = new NavigationSection();
        navigationSection.setTitle(title);
        navigationSection.setEnabled(enabled);
        return navigationSection;
    }

    @Override
    public String getTitle() {
        return mTittleString;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public NAVIGATION_TYPE getItemType() {
        return NAVIGATION_TYPE.SECTION;
    }

    @Override
    public View getView(final LayoutInflater inflater, View convertView, final ViewGroup parent) {
        SectionViewHolder viewHolder;
        // A new header row is inflated against the parent but not attached, and its holder is
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new SectionViewHolder();
            convertView = inflater.inflate(R.layout.navigation_list_item_header, parent, false);
            viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.navigation_item_type);
            convertView.setTag(viewHolder);
        } else {
            // The recycled view must be a header row, since its tag is cast to SectionViewHolder.
            viewHolder = (SectionViewHolder) convertView.getTag();
        }

        // Reset on every call so a reused row never keeps another section's title.
        viewHolder.mTitleTextView.setText(mTittleString);
        return convertView;
    }

    private static class SectionViewHolder {
        TextView mTitleTextView;
    }

    public void setTitle(final String title) {
        mTittleString = title;
    }

    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }
}
