/*
 * Wraps one Hotel as a list item that returns it through getObject and fills a hotel row view.
 */
package de.zenvevan.presentation.components.model;

import android.view.View;

import de.zenvevan.data.Hotel;
import de.zenvevan.presentation.components.interfaces.ItemList;
import de.zenvevan.presentation.components.views.HotelListItemView;

public class HotelItemList<U> implements ItemList<Hotel> {

	
	Hotel mHotel;

	

	public HotelItemList(Hotel hotel) {
		super();
		mHotel = hotel;
	}



	/**
	 * The view must be a HotelListItemView or the cast throws; the row is filled from the passed
	 * object, not the stored hotel.
	 */
	@Override
	public void updateView(View view, Hotel object) {
		HotelListItemView hotelListItemView = (HotelListItemView)view;
		hotelListItemView.updateHotelDetails(object);
	}



	@Override
	public Hotel getObject() {
		return mHotel;
	}

	
}
