/*
 * Backs an expandable list where each group is an InterestsGroup shown as a header and each child
 * is one Interest shown as a checkable row. Toggling a row writes the new value straight into the
 * Interest object held in the caller's list, so the list returned by getInterests reflects the
 * user's edits. mChanged records whether the latest toggle altered a value. While the device is
 * offline, a toggle is refused: an alert is shown and the box is flipped back. updateDataSet swaps
 * in a new list and clears the change flag.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.Interest;
import de.zenvevan.data.InterestsGroup;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

public class InterestsListAdapter extends BaseExpandableListAdapter {

    private static final class ViewHolder {
        CompoundButton checkBox;
        TextView label;
    }

    private ArrayList<InterestsGroup> mInterests = null;
    /**
     * Set by the checkbox listener to whether the most recent toggle differed from the stored
     * value, and reset to false by updateDataSet; it reflects the last toggle only, not a running
     * total.
     */
    private boolean mChanged = false;
    private LayoutInflater mInflater;
    private Context mContext;

    public InterestsListAdapter(Context context, ArrayList<InterestsGroup> interests) {
        mInterests = interests;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public ArrayList<InterestsGroup> getInterests() {
        return mInterests;
    }

    /**
     * Notifies the list before clearing the flag, so a caller that reads isChanged afterwards sees
     * false for the new data.
     */
    public void updateDataSet(ArrayList<InterestsGroup> interests) {
        mInterests = interests;
        notifyDataSetChanged();
        mChanged = false;
    }

    public int getDataSetCount() {
        return mInterests != null ? mInterests.size() : 0;
    }

    public boolean isChanged() {
        return mChanged;
    }

    @Override
    public int getGroupCount() {
        return mInterests == null ? 0 : mInterests.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards every level that can be null, so a null list, an out-of-range group index, a null
        // group or a group without an interests list all count as zero children.
        return mInterests != null && groupPosition < mInterests.size() && mInterests.get(groupPosition) != null
                && mInterests.get(groupPosition).getInterests() != null ? mInterests.get(groupPosition).getInterests().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mInterests.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mInterests.get(groupPosition).getInterests().get(childPosition);
    }

    /**
     * Ids are the plain positions, which matches hasStableIds reporting false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Header views are reused as given; only a missing view is inflated, and the title is
        // rebound on every call.
        if (view == null) {
            view = mInflater.inflate(R.layout.main_list_header, viewGroup, false);
        }

        final TextView title = (TextView) view.findViewById(R.id.header_title);
        title.setText(mInterests.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row caches its checkbox and label in a ViewHolder stored as the view's tag, so
        // recycled rows skip the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.interests_list_item, viewGroup, false);
            holder.checkBox = (CompoundButton) view.findViewById(R.id.checkBox);
            holder.label = (TextView) view.findViewById(R.id.interest_label);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Interest interest = mInterests.get(groupPosition).getInterests().get(childPosition);
        // The listener is replaced before setChecked below, so restoring the checkbox state for
        // this row goes through the listener bound to this row's Interest rather than a previous
        // one.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean changedValue) {
                if (!Utils.isNetworkConnected()) {
                    Utils.showOkAlertDialog(mContext, null, mContext.getString(R.string.no_connectivity_error_message), null);
                    // Setting the opposite value reverts the user's tap in the UI; the Interest
                    // itself is left untouched.
                    holder.checkBox.setChecked(!changedValue);
                } else {
                    mChanged = interest.getValue() != changedValue;
                    interest.setValue(changedValue);
                }
            }
        });

        holder.checkBox.setChecked(interest.getValue());
        holder.label.setText(interest.getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; interaction happens through the checkbox.
        return false;
    }

}
