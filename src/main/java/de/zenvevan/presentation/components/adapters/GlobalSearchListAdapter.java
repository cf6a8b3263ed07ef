/*
 * Shows search results as an expandable list with one group per SearchResultsSection and one row
 * per found object. Headers of ACTIVITIES sections are styled apart from the others: indented by
 * list_padding, given the small separator, and set in the light font instead of bold. Rows
 * dispatch on each object's type, casting activities to Message and everything else to
 * DirectoryContent, and bind both through MainListItemView. setAdapterDataSet replaces the section
 * list wholesale.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.Message;
import de.zenvevan.presentation.components.model.SearchResultsSection;
import de.zenvevan.presentation.components.views.MainListItemView;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

public class GlobalSearchListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	
	public static final int PADDING_ZERO = 0;
	/**
	 * Read once at class initialization through ApplicationProvider's context, so that context
	 * must be available before this class is first used.
	 */
	public static final int PADDING_LEFT_ACTIVITIES = ApplicationProvider.context().getResources().getDimensionPixelSize(R.dimen.list_padding);
	
	/**
	 * Null means no results, but only getGroupCount and getDataSetCount check for it.
	 */
	private ArrayList<SearchResultsSection<? extends BaseObjects>> mFoundObjects;
	
	private static class ViewHolderSection {
		TextView mHeaderTextView;
		LinearLayout mHeaderLayout;
		View mSeparatorView;
		View mSeparatorViewSmall;
	}
	
	private static class ViewHolder {
		MainListItemView mMainListItemView;
	}
	
	public GlobalSearchListAdapter(Context context, ArrayList<SearchResultsSection<? extends BaseObjects>> foundObjects) {
		mInflater = LayoutInflater.from(context);
		mFoundObjects = foundObjects;
	}
	
	public void setAdapterDataSet(ArrayList<SearchResultsSection<? extends BaseObjects>> foundObjects) {
		mFoundObjects = foundObjects;
		notifyDataSetChanged();
	}
	
	public int getDataSetCount() {
		return mFoundObjects != null ? mFoundObjects.size() : 0;
	}
	
	@Override
	public int getGroupCount() {
		return mFoundObjects == null ? 0 : mFoundObjects.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		SearchResultsSection<? extends BaseObjects> searchResultsSection = mFoundObjects.get(groupPosition);
		ArrayList<? extends BaseObjects> searchResultsArray = searchResultsSection.getSearchResultsArray();
		
		// A section with a null results array counts as empty.
		return searchResultsArray == null ? 0 : searchResultsArray.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mFoundObjects.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SearchResultsSection<? extends BaseObjects> searchResultsSection = mFoundObjects.get(groupPosition);
		ArrayList<? extends BaseObjects> searchResultsArray = searchResultsSection.getSearchResultsArray();
		
		return searchResultsArray.get(childPosition);
	}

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
		// Positions serve as ids here, and the ids are reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		ViewHolderSection holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.main_list_header, parent, false);
            holder = new ViewHolderSection();
            holder.mHeaderLayout = (LinearLayout) convertView.findViewById(R.id.mainListHeaderLayout);
            holder.mHeaderTextView = (TextView) convertView.findViewById(R.id.header_title);
            holder.mSeparatorView = convertView.findViewById(R.id.separatorView);
            holder.mSeparatorViewSmall = convertView.findViewById(R.id.separatorViewSmall);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolderSection) convertView.getTag();
        }
        
        SearchResultsSection<? extends BaseObjects> searchResultsSection = mFoundObjects.get(groupPosition);
        holder.mHeaderTextView.setText(searchResultsSection.getSectionName());
        boolean activitiesSection = searchResultsSection.getSectionType() == SearchResultsSection.TYPE.ACTIVITIES;
        // Each style choice is set in both branches on every bind because a header view may be
        // reused between an activities section and another section.
        holder.mSeparatorView.setVisibility(activitiesSection ? View.GONE :View.VISIBLE);
        holder.mSeparatorViewSmall.setVisibility(activitiesSection ? View.VISIBLE : View.GONE);
        // Only the left padding varies, list_padding for activities and zero otherwise; the other
        // three sides are always zero.
        holder.mHeaderLayout.setPadding(activitiesSection ? PADDING_LEFT_ACTIVITIES : PADDING_ZERO, PADDING_ZERO, PADDING_ZERO, PADDING_ZERO);
        String customFontType = activitiesSection ? Constants.FONT_ROBOTO_LIGHT : Constants.FONT_ROBOTO_BOLD;
        // The font is loaded on every bind, unlike in the activities adapter, because it depends
        // on the section type.
        holder.mHeaderTextView.setTypeface(Utils.loadFontFromAssets(customFontType));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.main_list_item, parent, false);
            holder = new ViewHolder();
            holder.mMainListItemView = (MainListItemView) convertView.findViewById(R.id.mainListItemView);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        SearchResultsSection<? extends BaseObjects> searchResultsSection = mFoundObjects.get(groupPosition);
        BaseObjects obj = searchResultsSection.getSearchResultsArray().get(childPosition);
        
		// Any type other than ACTIVITY is cast to DirectoryContent; any other BaseObjects subclass
		// would throw ClassCastException here.
		if (obj.getObjectType() == BaseObjects.OBJECT_TYPE.ACTIVITY) {
	        Message activity = (Message) obj;
	        holder.mMainListItemView.updateItemWithActivity(activity);
		} else {
			DirectoryContent directoryContent = (DirectoryContent) obj;
			holder.mMainListItemView.updateItemWithDirectoryContent(directoryContent, directoryContent.formatTitleForSearch());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
}
