/*
 * Persisted hotel record whose address, contact, description and feature flags map to columns.
 * Several accessors are named differently from their fields; for example, isPinboardEnabled reads
 * forumEnabled, which is stored in pinboard_enabled. getTitle returns name and getText returns
 * description, so code that uses the base getters sees the hotel's own fields.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Hotel extends BaseObjects {
	@Column(name = "name")
	private String name;

	@Column(name = "address1")
	@SerializedName("address_1")
	private String address1;

	@Column(name = "address2")
	@SerializedName("address_2")
	private String address2;

	@Column(name = "zip_code")
	private String zip;

	@Column(name = "city")
	private String city;

	@Column(name = "phone")
	private String phone;

	@Column(name = "website")
	private String website;

	@Column(name = "description")
	private String description;

	@Column(name = "pinboard_enabled")
	private boolean forumEnabled;

	@Column(name = "places_enabled")
	private boolean placesEnabled;

	/**
	 * The group id is an int here, while Offer and OfferFolder keep their group ids as long.
	 */
	@Column(name = "group_id")
	private int groupId;

	@Column(name = "show_offers")
	private boolean showOffers;

	@Column(name = "has_interests")
	private boolean hasInterests;

	@Column(name = "checkin_is_internal")
	private boolean checkInIsInternal;

	@Column(name = "has_internal_interests")
	private boolean hasInternalInterests;

	@Column(name = "pc_caddie_enabled")
	@SerializedName("pc_caddie_enabled")
	private boolean isPcCaddieEnabled;

	/**
	 * Not a column, so it is held in memory only. setPlaces can replace it with null, and
	 * clonePlacesList then returns null too.
	 */
	private ArrayList<Place> places;

	private ArrayList<Image> images;

	private ArrayList<TimeAnchor> timeAnchors;
	private ArrayList<PhoneNumber> phoneNumbers;

	public Hotel() {
		super();
		mObjectType = OBJECT_TYPE.HOTEL;
		this.places = new ArrayList<>();
		this.images = new ArrayList<>();
		this.timeAnchors = new ArrayList<>();
		this.phoneNumbers = new ArrayList<>();
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * Returns name rather than the inherited title, so anything that reads getTitle on a hotel
	 * gets the name column.
	 */
	@Override
	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public String getAddress1() {
		return this.address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return this.address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getZip() {
		return this.zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns description; the inherited text field is not read here.
	 */
	@Override
	public String getText() {
		return this.description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebsite() {
		return this.website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public boolean isPlacesEnabled() {
		return placesEnabled;
	}

	public void setPlacesEnabled(boolean placesEnabled) {
		this.placesEnabled = placesEnabled;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this hotel;
	 * clonePlacesList builds a new list instead.
	 */
	public ArrayList<Place> getPlaces() {
		return this.places;
	}

	/**
	 * Builds a new list holding each place's copy(), in order, so adding to or removing from the
	 * result leaves this hotel's list alone. A null list gives null, and an empty list gives an
	 * empty list.
	 */
	public ArrayList<Place> clonePlacesList() {
		if (places == null)
			return null;

		ArrayList<Place> list = new ArrayList<>();

		for (Place p : places) {
			list.add(p.copy());
		}

		return list;
	}

	public void setPlaces(ArrayList<Place> places) {
		this.places = places;
	}

	public boolean isPinboardEnabled() {
		return forumEnabled;
	}

	/**
	 * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed into the
	 * primitive field.
	 */
	public void setForumEnabled(Boolean isForumEnabled) {
		this.forumEnabled = isForumEnabled;
	}

	public boolean getHasInterests() {
		return hasInterests;
	}

	public void setHasInterests(boolean hasInterests) {
		this.hasInterests = hasInterests;
	}

	public boolean getCheckInIsInternal() {
		return checkInIsInternal;
	}

	public void setCheckInIsInternal(boolean checkInIsInternal) {
		this.checkInIsInternal = checkInIsInternal;
	}

	public boolean getHasInternalInterests() {
		return hasInternalInterests;
	}

	public void setHasInternalInterests(boolean hasInternalInterests) {
		this.hasInternalInterests = hasInternalInterests;
	}

	public boolean isPcCaddieEnabled() {
		return isPcCaddieEnabled;
	}

	public void setIsPcCaddieEnabled(boolean isPcCaddieEnabled) {
		this.isPcCaddieEnabled = isPcCaddieEnabled;
	}

	public ArrayList<Image> getImages() {
		return this.images;
	}

	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public ArrayList<TimeAnchor> getTimeAnchors() {
		return this.timeAnchors;
	}

	public void setTimeAnchors(ArrayList<TimeAnchor> timeAnchors) {
		this.timeAnchors = timeAnchors;
	}

	public void setPhoneNumbers(ArrayList<PhoneNumber> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public ArrayList<PhoneNumber> getPhoneNumbers() {
		return phoneNumbers;
	}

	public boolean showOffers() {
		return showOffers;
	}

	public void setShowOffers(boolean showOffers) {
		this.showOffers = showOffers;
	}
}
