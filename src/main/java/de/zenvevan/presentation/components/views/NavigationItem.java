/*
 * Selectable navigation drawer entry with a title, icon, tint color and enabled flag, plus what
 * choosing it should do. The factories attach either a fragment class with arguments, optionally
 * marked to skip the tablet split view, or a CustomAction. Callers then read getFragmentClass,
 * getArguments, getCustomAction and isWithoutSplitViewOnTablet to decide what to do. getView
 * reuses a recycled row through an ItemViewHolder stored in the view's tag, and reapplies title,
 * icon and color on every call.
 */
package de.zenvevan.presentation.components.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.zenvevan.R;

public class NavigationItem implements NavigationDrawerItem {

    private String mTitleString;
    /**
     * Drawable resource id passed to setImageResource.
     */
    private int mIcon;
    private boolean mEnabled;
    /**
     * Color int used both as the title text color and as the icon's color filter.
     */
    private int mColor;
    private NavigationDrawerItem.CustomAction mCustomAction;
    private Class<?> mFragmentClass;
    private Bundle mArguments;
    /**
     * False unless createItemWithoutSplitViewOnTablet or the setter turns it on.
     */
    private boolean withoutSplitViewOnTablet;

    /**
     * Leaves the fragment class, arguments and custom action null; the factory methods fill in one
     * of them.
     */
    public NavigationItem(final String titleString, final int icon, final int color, final boolean enabled) {
        mTitleString = titleString;
        mIcon = icon;
        mColor = color;
        mEnabled = enabled;
    }

    public static NavigationItem createItemWithFragment(final String titleString, final int icon, final int color,
                                                        final boolean enabled, final Class<?> fragmentClass, final Bundle arguments) {
        NavigationItem navigationItem = new NavigationItem(titleString, icon, color, enabled);
        navigationItem.setFragmentClass(fragmentClass);
        navigationItem.setArguments(arguments);
        return navigationItem;
    }

    /**
     * Same as createItemWithFragment, with only the split-view flag set in addition.
     */
    public static NavigationItem createItemWithoutSplitViewOnTablet(final String titleString, final int icon, final int color,
                                                        final boolean enabled, final Class<?> fragmentClass, final Bundle arguments) {
        NavigationItem navigationItem = createItemWithFragment(titleString, icon, color, enabled, fragmentClass, arguments);
        navigationItem.setWithoutSplitViewOnTablet(true);
        return navigationItem;
    }

    /**
     * Action items carry no fragment class, so getFragmentClass returns null for them.
     */
    public static NavigationItem createItemWithAction(final String titleString, final int icon, final int color,
            final boolean enabled, final NavigationDrawerItem.CustomAction customAction) {
        NavigationItem navigationItem = new NavigationItem(titleString, icon, color, enabled);
        navigationItem.setCustomAction(customAction);
        return navigationItem;
    }

    public boolean isWithoutSplitViewOnTablet() {
        return withoutSplitViewOnTablet;
    }

    public void setWithoutSplitViewOnTablet(boolean withoutSplitViewOnTablet) {
        this.withoutSplitViewOnTablet = withoutSplitViewOnTablet;
    }

    public void setCustomAction(final NavigationDrawerItem.CustomAction action) {
        this.mCustomAction = action;
    }

    public NavigationDrawerItem.CustomAction getCustomAction() {
        return mCustomAction;
    }

    /**
     * The new color shows only on the next getView call.
     */
    public void setColor(final int color) {
        mColor = color;
    }

    public Class<?> getFragmentClass() {
        return mFragmentClass;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(final Bundle arguments) {
        this.mArguments = arguments;
    }

    public void setFragmentClass(final Class<?> fragmentClass) {
        mFragmentClass = fragmentClass;
    }

    @Override
    public String getTitle() {
        return mTitleString;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public NAVIGATION_TYPE getItemType() {
        return NAVIGATION_TYPE.ITEM;
    }

    @Override
    public View getView(final LayoutInflater inflater, View convertView, final ViewGroup parent) {
        ItemViewHolder viewHolder;
        // A new row is inflated against the parent for its layout params but is not attached
        // (false). Its holder is saved in the tag for later reuse.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.navigation_list_item, parent, false);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.navigation_title);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.navigation_icon);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view must come from this layout, because its tag is cast to
            // ItemViewHolder. Rows of other entry types have to be kept apart by the adapter.
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // All values are set on every call, because a recycled row still shows whatever item used
        // it before.
        viewHolder.mTitle.setText(mTitleString);
        viewHolder.mTitle.setTextColor(mColor);

        viewHolder.mImageView.setImageResource(mIcon);
        viewHolder.mImageView.setColorFilter(mColor);
        return convertView;
    }

    static final class ItemViewHolder {
        TextView mTitle;
        ImageView mImageView;
    }
}
