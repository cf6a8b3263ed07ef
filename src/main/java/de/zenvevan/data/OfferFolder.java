/*
 * Folder of offers whose OfferContent children are not persisted and may mix offers with nested
 * folders. It reports type OFFER_FOLDER.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferFolder extends BaseContent implements OfferContent {
	/**
	 * Hides the inherited title. getTitle and getOfferContentName both read this field, which is
	 * filled from the JSON key and column "name".
	 */
	@Column(name = "name")
	@SerializedName("name")
	protected String title;

	private ArrayList<OfferContent> children;

	@Column(name = "group_id")
	private long groupId;

	public OfferFolder() {
		mObjectType = getOfferContentType();
	}

	public ArrayList<OfferContent> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<OfferContent> children) {
		this.children = children;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public OBJECT_TYPE getOfferContentType() {
		return OBJECT_TYPE.OFFER_FOLDER;
	}

	@Override
	public String getOfferContentName() {
		return title;
	}

	/**
	 * A folder shows its thumbnail URL, whereas Offer uses its full image URL.
	 */
	@Override
	public String getOfferContentImageUrl() {
		return getThumbUrl();
	}

	/**
	 * Folders carry no banderole and are never favorites, so these return null and false.
	 */
	@Override
	public Banderole getBanderole() {
		return null;
	}

	@Override
	public boolean isFavorite() {
		return false;
	}

	public boolean hasChildren() {
		return children != null && children.size() > 0;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
}
