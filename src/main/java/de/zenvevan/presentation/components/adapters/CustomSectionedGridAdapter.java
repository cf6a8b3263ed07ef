/*
 * Lays out sectioned items as a grid on an expandable list: each group is a section, and each
 * child row holds numberOfHorizontalItems cells filled from consecutive items. Subclasses supply
 * the column count and cell layout, and install data through updateBaseDataSet. getChildrenCount
 * turns a section's item count into a row count, and getChildView builds a row with one cell per
 * column on first inflation, then maps row index times column count to that row's first item and
 * binds or hides each cell. Cell clicks reach an optional ItemDelegate through
 * onClickedObjectItem.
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
import de.zenvevan.presentation.components.interfaces.ItemList;
import de.zenvevan.presentation.components.interfaces.SectionItemList;

import java.util.ArrayList;

public abstract class CustomSectionedGridAdapter<U> extends BaseExpandableListAdapter {

	protected LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * Starts as an empty list so counts are zero before any data arrives; updateBaseDataSet never
	 * stores null here.
	 */
	protected ArrayList<SectionItemList<ItemList<U>>> mObjectsArrayGrouped;
	
	/**
	 * Row holder keeping the container and its cells in left-to-right order, filled once by
	 * addItems.
	 */
	static final class ViewHolder {
		ArrayList<ViewGroup> mHorizontalItems;
		LinearLayout mLinearLayoutContainer;
	}
	
	public interface ItemDelegate<U> {
		void onItemClicked(U item);
	}
	
	protected ItemDelegate<U> mItemDelegate;
	
	public CustomSectionedGridAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mObjectsArrayGrouped = new ArrayList<>();
	}
	
	public void setItemDelegate(ItemDelegate<U> itemDelegate) {
		mItemDelegate = itemDelegate;
	}
	
	public abstract int numberOfHorizontalItems();
	
	public abstract int layoutResourceIdForHorizontalItem(); 
	
	/**
	 * Turns an item count into a row count. With 2 columns and 5 items: (5 + 1) / 2 = 3 rows.
	 */
	public int computeChildrenCount(int realChildrenCount) {
		// The column count must be positive; with 0 items the sum is columns minus 1, which
		// divides down to 0 rows.
		int numberOfColumns = numberOfHorizontalItems();
		return (realChildrenCount + numberOfColumns - 1) / numberOfColumns;
	}
	
	@Override
	public View getChildView(int groupIndex, int childIndex, boolean isLastChild, View view, ViewGroup viewGroup) {
		SectionItemList<ItemList<U>> objectGroup = mObjectsArrayGrouped.get(groupIndex);
		
		view = setupMultipleItem(objectGroup,childIndex, view, viewGroup);
		
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		// Headers are shown only when there are at least two sections; a single section gets
		// blank_layout, inflated anew on each call, so the list looks ungrouped.
		if(mObjectsArrayGrouped.size() > 1) {
			
			// A recycled view may be a blank layout from the single-section case, so it is
			// re-inflated when it has no header title view.
			if (convertView == null || convertView.findViewById(R.id.default_list_header_title) == null) {
				convertView = mInflater.inflate(R.layout.default_list_header, parent, false);
			}
			TextView header = ((TextView) convertView.findViewById(R.id.default_list_header_title));
			// The title is upper-cased using the default locale's rules.
			header.setText(mObjectsArrayGrouped.get(groupPosition).getTitle().toUpperCase());
			
		} else {
			convertView = mInflater.inflate(R.layout.blank_layout, parent, false);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int numberOfItems = mObjectsArrayGrouped.get(groupPosition).getChildren().size();
		
		// Reports rows rather than items: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
		return computeChildrenCount(numberOfItems);
	}

	@Override
	public int getGroupCount() {
		return mObjectsArrayGrouped.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mObjectsArrayGrouped.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mObjectsArrayGrouped.get(groupPosition).getChildren().get(childPosition);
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
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	protected void updateBaseDataSet(ArrayList<SectionItemList<ItemList<U>>> objectsArrayGrouped) {
		// Null is ignored, which keeps the old data and skips the notify.
		if (objectsArrayGrouped != null) {
			mObjectsArrayGrouped = objectsArrayGrouped;
			notifyDataSetChanged();
		}
	}

	/**
	 * Recycled rows keep the cell count they were inflated with, so numberOfHorizontalItems must
	 * stay the same for the adapter's lifetime.
	 */
	public View setupMultipleItem(SectionItemList sectionItemList, int childPosition, View recycledView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (recycledView == null) {
			
			holder = new ViewHolder();
			recycledView = mInflater.inflate(R.layout.horizontal_list_items, viewGroup, false);
			holder.mLinearLayoutContainer =((LinearLayout) recycledView.findViewById(R.id.horizontalListItemsLayout));
			holder.mLinearLayoutContainer.setWeightSum(numberOfHorizontalItems());			
			addItems(holder, holder.mLinearLayoutContainer);
			recycledView.setTag(holder);
			
		} else {
			holder = (ViewHolder) recycledView.getTag(); 
		}
		
		// Cells are rebound on every call, including for reused rows.
		updateItemsViewsAtPosition(childPosition, sectionItemList.getChildren(), holder.mHorizontalItems);
		
		return recycledView;
	}
	
	public void addItems(ViewHolder viewHolder,ViewGroup recycledView) {
		viewHolder.mHorizontalItems = new ArrayList<ViewGroup>();
		ViewGroup item;
		for (int index=0; index < numberOfHorizontalItems(); index++) {
			// Inflated against the container for layout params but attached explicitly, then
			// recorded in the holder in the same order.
			item = (ViewGroup) mInflater.inflate(layoutResourceIdForHorizontalItem(), recycledView, false);
			recycledView.addView(item);
			viewHolder.mHorizontalItems.add(item);
		}
	}
	
	public int getItemAtIndex(int childPosition) {
		// Index of a row's first item: row 2 with 3 columns starts at item 6.
		return numberOfHorizontalItems() * childPosition;
	}
	
	public void updateItemsViewsAtPosition(int childPosition,
			ArrayList<ItemList<U>> itemsList,
			ArrayList<ViewGroup> horizontalItems) {
		
		int realChildItemPosition = getItemAtIndex(childPosition);
		
		// Walks the cells left to right with consecutive item indexes and hides cells past the end
		// of the section with GONE; for example, the last row of 5 items in 2 columns shows one
		// cell and hides one.
		for (ViewGroup itemViewGroup : horizontalItems) {
			if (realChildItemPosition < itemsList.size()) {
				final ItemList<U> itemList = itemsList.get(realChildItemPosition);
				// The listener is rebuilt on each bind so a reused cell reports the item it
				// currently shows.
				itemViewGroup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickedObjectItem(itemList.getObject());
					}
				});
				itemList.updateView(itemViewGroup, itemList.getObject());
				itemViewGroup.setTag(itemList);
				itemViewGroup.setVisibility(View.VISIBLE);
			} else {
				itemViewGroup.setVisibility(View.GONE);
			}
			
			realChildItemPosition++;
		}	
	}
	
	public void onClickedObjectItem(U selectedObject) {
		// A click with no delegate set does nothing.
		if (mItemDelegate != null) {
			mItemDelegate.onItemClicked(selectedObject);
		}
	}
}
