/*
 * Message content marked ACTIVITY. It adds a favorite flag, an external id read from the JSON key
 * ext_id, and a convention id, all stored as columns.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Message extends MessageContent implements Serializable {

	@Column(name = "favorite")
	private boolean mFavorite;

	@Column(name = "ext_id")
	@SerializedName("ext_id")
	private String externalId;

	@Column(name = "convention_id")
	private String conventionId;

	public Message() {
		mObjectType = OBJECT_TYPE.ACTIVITY;
		// Gives the inherited images field an empty list, so a message built here never starts
		// with a null images list.
		this.images = new ArrayList<>();
	}

	public boolean isFavorite() {
		return mFavorite;
	}

	public void setFavorite(boolean favorite) {
		this.mFavorite = favorite;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getConventionId() {
		return conventionId;
	}

	public void setConventionId(String conventionId) {
		this.conventionId = conventionId;
	}
}
