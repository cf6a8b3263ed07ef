/*
 * Adapts an OfferGroup into a section titled with the group's name, whose children are the group's
 * offer contents, each wrapped in an OfferContentItemList.
 */
package de.zenvevan.presentation.components.model;

import android.view.View;

import de.zenvevan.data.OfferContent;
import de.zenvevan.data.OfferGroup;
import de.zenvevan.presentation.components.interfaces.SectionItemList;

import java.util.ArrayList;

public class OfferGroupSectionItemList<U> implements SectionItemList<OfferContentItemList<OfferContent>> {

	
	private OfferGroup mOfferGroup;

	
	public OfferGroupSectionItemList(OfferGroup offerGroup) {
		super();
		mOfferGroup = offerGroup;
	}

	/**
	 * Builds a new list on each call in the group's order, so adding to or removing from the
	 * returned list leaves the group unchanged; an empty group yields an empty list.
	 */
	@Override
	public ArrayList<OfferContentItemList<OfferContent>> getChildren() {
		ArrayList<OfferContentItemList<OfferContent>> offerContentItemLists = new ArrayList<OfferContentItemList<OfferContent>>();
		ArrayList<OfferContent> offerContents = mOfferGroup.getOfferContents();
		for(OfferContent offerContent : offerContents) {
			offerContentItemLists.add(new OfferContentItemList<OfferContent>(offerContent));
		}
		return offerContentItemLists;
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public String getTitle() {
		return mOfferGroup.getName();
	}

}
