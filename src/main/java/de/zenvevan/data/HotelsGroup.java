/*
 * Plain in-memory grouping of hotels under a name and a group id; it is not an ActiveAndroid
 * model.
 */
package de.zenvevan.data;

import java.util.ArrayList;

public class HotelsGroup {
	private String     mName;
	private ArrayList<Hotel> mHotels;
	private int        mGroupId;

	public HotelsGroup() {
		this.mHotels = new ArrayList<>();
	}

	/**
	 * Stores the given list itself, so later changes to that list appear in the group.
	 */
	public HotelsGroup(ArrayList<Hotel> hotels) {
		this.mHotels = hotels;
	}

	public HotelsGroup(String name, ArrayList<Hotel> hotels) {
		this.mName = name;
		this.mHotels = hotels;
	}

	/**
	 * Leaves mHotels null, so getHotels returns null for a group built this way until setHotels is
	 * called.
	 */
	public HotelsGroup(String name, int groupId) {
		this.mName = name;
		this.mGroupId = groupId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public ArrayList<Hotel> getHotels() {
		return mHotels;
	}

	public void setHotels(ArrayList<Hotel> hotels) {
		this.mHotels = hotels;
	}

	public int getGroupId() {
		return mGroupId;
	}

	public void setGroupId(int groupId) {
		this.mGroupId = groupId;
	}
}
