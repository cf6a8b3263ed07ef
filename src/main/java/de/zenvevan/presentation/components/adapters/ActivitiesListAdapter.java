/*
 * Shows messages in an expandable list with one header per group and one row per message. The
 * constructor and setDataSet both pass the flat list to ActivitiesManager.groupActivitiesByDate
 * and keep only the grouped result, which every count, lookup and view method then reads by group
 * and child index. Each group header is built from the first message in its group and tinted with
 * a separate color when that message starts today; each row hands its message to a
 * MainListItemView. Recycled views carry a small holder in their tag so child views are looked up
 * once per inflation.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.Message;
import de.zenvevan.managers.ActivitiesManager;
import de.zenvevan.presentation.components.views.MainListItemView;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsDate;

import java.util.ArrayList;

public class ActivitiesListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;

	/**
	 * Outer list holds one entry per header and each inner list holds that group's messages; only
	 * the count methods tolerate null here, while the get and view methods index it directly.
	 */
	private ArrayList<ArrayList<Message>> mActivitiesGroups;
	
	/**
	 * Kept for date formatting and for reading the color resources in getGroupView.
	 */
	private Context mContext;

	/**
	 * Stored as the header view's tag so findViewById and the font load run only when a header is
	 * first inflated.
	 */
	private static class ViewHolderGroup {
		TextView mHeaderTextView;
	}
	
	private static class ViewHolderChild {
		MainListItemView mMainListItemView;
	}
	
	public ActivitiesListAdapter(Context context, ArrayList<Message> activities) {
		mInflater = LayoutInflater.from(context);
		mActivitiesGroups = ActivitiesManager.instance().groupActivitiesByDate(activities);
		mContext = context;
	}
	
	/**
	 * Returns the number of groups, or zero when no grouping result is held.
	 */
	public int getDataSetCount() {
		return mActivitiesGroups != null ? mActivitiesGroups.size() : 0;
	}
	
	/**
	 * Regroups the new flat list and replaces the previous groups wholesale; notifyDataSetChanged
	 * makes the list rebind every visible header and row.
	 */
	public void setDataSet(ArrayList<Message> activities) {
		mActivitiesGroups = ActivitiesManager.instance().groupActivitiesByDate(activities);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return mActivitiesGroups == null ? 0 : mActivitiesGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null inner group counts as empty rather than throwing.
		return (mActivitiesGroups != null && mActivitiesGroups.get(groupPosition) != null) ? mActivitiesGroups.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mActivitiesGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<Message> activityGroup = mActivitiesGroups.get(groupPosition);
		return activityGroup.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions within the group, so the first row of every group has id
		// 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.main_list_header, parent, false);
            holder = new ViewHolderGroup();
            holder.mHeaderTextView = (TextView) convertView.findViewById(R.id.header_title);
            // The font is applied only on first inflation; reused header views keep it.
            holder.mHeaderTextView.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_BOLD));
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolderGroup) convertView.getTag();
        }
        
        ArrayList<Message> array = mActivitiesGroups.get(groupPosition);
        // Header text and color come from the group's first message, so each group must hold at
        // least one message or get(0) throws.
        Message activity = array.get(0);
        
        holder.mHeaderTextView.setText(UtilsDate.formatMessageDate(activity,mContext));
        // The start time goes through UtilsDate.getLocalMillis before DateUtils.isToday compares
        // it with the current day; a match gets today_activity_color and any other day gets
        // main_list_section_color.
        int color = DateUtils.isToday(UtilsDate.getLocalMillis(activity.getStart())) ?
                mContext.getResources().getColor(R.color.today_activity_color) :
                    mContext.getResources().getColor(R.color.main_list_section_color);
        holder.mHeaderTextView.setTextColor(color);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.main_list_item, parent, false);
            holder = new ViewHolderChild();
            holder.mMainListItemView = (MainListItemView) convertView.findViewById(R.id.mainListItemView);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolderChild) convertView.getTag();
        }
        
        ArrayList<Message> array = mActivitiesGroups.get(groupPosition);
        Message activity = array.get(childPosition);
        // Content is rebound on every call, including for recycled views, so the row always shows
        // the message at this position.
        holder.mMainListItemView.updateItemWithActivity(activity);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Returns the held grouped list itself, so changes made through it alter what the adapter
	 * reads on its next call.
	 */
	public ArrayList<ArrayList<Message>> getActivitiesGroups() {
		return mActivitiesGroups;
	}
	
}
