/*
 * Wraps one OfferContent as a list item that returns it through getObject and fills an
 * OfferListItemView row with it.
 */
package de.zenvevan.presentation.components.model;

import android.view.View;

import de.zenvevan.data.OfferContent;
import de.zenvevan.presentation.components.interfaces.ItemList;
import de.zenvevan.presentation.components.views.OfferListItemView;

public class OfferContentItemList<U> implements ItemList<OfferContent> {

	
	OfferContent mOfferContent;

	

	public OfferContentItemList(OfferContent offerContent) {
		super();
		mOfferContent = offerContent;
	}



	/**
	 * Any other view type makes the cast throw ClassCastException; the row is updated from the
	 * argument, not from the stored offer content.
	 */
	@Override
	public void updateView(View view, OfferContent object) {
		OfferListItemView offerListItemView = (OfferListItemView)view;
		offerListItemView.updateView(object);
	}



	@Override
	public OfferContent getObject() {
		return mOfferContent;
	}

	
}
