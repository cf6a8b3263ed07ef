/*
 * Offer record built on message content and exposed through OfferContent, so it can sit in lists
 * next to offer folders. Its object type comes from getOfferContentType, which is fixed to OFFER.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;

public class Offer extends MessageContent implements OfferContent {

	/**
	 * Only the banderole id is stored. The banderole object is not a column, and getBanderole
	 * returns only what setBanderole last set, or null otherwise.
	 */
	@Column(name = "banderole")
	private long   banderoleID;
	private Banderole banderole;

	@Column(name = "favorite")
	protected boolean isFavorite;

	@Column(name = "group_id")
	private long   groupId;

	public Offer() {
		this.mObjectType = getOfferContentType();
	}

	public void setBanderole(Banderole banderole) {
		this.banderole = banderole;
	}

	@Override
	public OBJECT_TYPE getOfferContentType() {
		return OBJECT_TYPE.OFFER;
	}

	/**
	 * The name is the inherited title field.
	 */
	@Override
	public String getOfferContentName() {
		return title;
	}

	@Override
	public String getOfferContentImageUrl() {
		return getImageUrl();
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getBanderoleID() {
		return banderoleID;
	}

	public void setBanderoleID(long banderoleID) {
		this.banderoleID = banderoleID;
	}

	@Override
	public Banderole getBanderole() {
		return banderole;
	}

	@Override
	public boolean isFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
}
