/*
 * Fills the sectioned grid with hotels: each HotelsGroup becomes one section through
 * HotelGroupSectionItemList, and rows show hotels in hotel_list_view_horizontal_item cells. The
 * constructor fixes the column count at 1 in simple-item mode and 2 otherwise.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.data.HotelsGroup;
import de.zenvevan.presentation.components.interfaces.ItemList;
import de.zenvevan.presentation.components.interfaces.SectionItemList;
import de.zenvevan.presentation.components.model.HotelGroupSectionItemList;

import java.util.ArrayList;

public class HotelListAdapter extends CustomSectionedGridAdapter<Hotel> {

	public static final int DEFAULT_COLUMNS_NUMBER = 2;
	public static final int DEFAULT_SIMPLE_ITEM_COLUMNS_NUMBER = 1;
	/**
	 * Set by the constructor, one count per adapter.
	 */
	public int COLUMNS_NUMBER;

	public HotelListAdapter(Context context,boolean showSimpleItem) {
		super(context);
		
		// Fixed before any row is built, which matters because each row keeps the cell count it
		// was inflated with.
		COLUMNS_NUMBER = showSimpleItem ? DEFAULT_SIMPLE_ITEM_COLUMNS_NUMBER : DEFAULT_COLUMNS_NUMBER;
	}

	@Override
	public int numberOfHorizontalItems() {
		return COLUMNS_NUMBER;
	}

	@Override
	public int layoutResourceIdForHorizontalItem() {
		return R.layout.hotel_list_view_horizontal_item;
	}

	/**
	 * Null input is ignored. Otherwise groups map one-to-one to sections in order, so three groups
	 * give three sections; the field is assigned first and the same list is then passed to
	 * updateBaseDataSet, which notifies once.
	 */
	public void updateDataSet(ArrayList<HotelsGroup> items) {
		if (items != null) {
			ArrayList<SectionItemList<ItemList<Hotel>>> sectionsArray = new ArrayList<SectionItemList<ItemList<Hotel>>>();
			HotelGroupSectionItemList sectionItemList;
			for (HotelsGroup hotelsGroup : items) {
				sectionItemList = new HotelGroupSectionItemList(hotelsGroup);
				sectionsArray.add(sectionItemList);
			}
			mObjectsArrayGrouped = sectionsArray;
			super.updateBaseDataSet(mObjectsArrayGrouped);
		}
	}
}
