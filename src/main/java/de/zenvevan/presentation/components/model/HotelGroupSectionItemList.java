/*
 * Adapts a HotelsGroup into a titled section: the title is the group's name, and the children are
 * the group's hotels, each wrapped in a HotelItemList.
 */
package de.zenvevan.presentation.components.model;

import android.view.View;

import de.zenvevan.data.Hotel;
import de.zenvevan.data.HotelsGroup;
import de.zenvevan.presentation.components.interfaces.SectionItemList;

import java.util.ArrayList;

public class HotelGroupSectionItemList<U> implements SectionItemList<HotelItemList<Hotel>> {

	
	private HotelsGroup mHotelsGroup;

	
	public HotelGroupSectionItemList(HotelsGroup hotelsGroup) {
		super();
		mHotelsGroup = hotelsGroup;
	}

	/**
	 * Builds a new list on every call, one item per hotel in the group's order, so an empty group
	 * gives an empty list.
	 */
	@Override
	public ArrayList<HotelItemList<Hotel>> getChildren() {
		ArrayList<HotelItemList<Hotel>> hotelItemLists = new ArrayList<HotelItemList<Hotel>>();
		ArrayList<Hotel> hotels = mHotelsGroup.getHotels();
		for(Hotel hotel : hotels) {
			hotelItemLists.add(new HotelItemList<Hotel>(hotel));
		}
		return hotelItemLists;
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public String getTitle() {
		return mHotelsGroup.getName();
	}

}
