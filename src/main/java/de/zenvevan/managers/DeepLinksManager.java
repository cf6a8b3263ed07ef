/*
 * Turns the path segments of a deep link into a navigation call on one registered delegate, held
 * in a lazily created singleton. Segments are read by fixed position: the third names a details
 * type and the fourth holds its id, and each details type carries the tab it belongs to. A link
 * with a recognised type and a nonzero id opens that object's details, and anything else opens a
 * tab. The manager also stores a BaseObjects value that other code sets and reads.
 */
package de.zenvevan.managers;

import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.Document;
import de.zenvevan.data.Message;
import de.zenvevan.data.Offer;
import de.zenvevan.data.Page;
import de.zenvevan.data.Recipe;
import de.zenvevan.data.Website;

import java.util.ArrayList;

public class DeepLinksManager extends BaseManager
{
	public enum TAB_TYPE {
		MESSAGES,
		DIRECTORY,
		OFFERS,
		POSTS,
		CALL,
		SETTINGS
	}

	public enum DETAILS_TYPE {
		MESSAGES(TAB_TYPE.MESSAGES, Message.class),
		PAGES(TAB_TYPE.DIRECTORY, Page.class),
		RECIPES(TAB_TYPE.DIRECTORY, Recipe.class),
		WEBSITES(TAB_TYPE.DIRECTORY, Website.class),
		DOCUMENTS(TAB_TYPE.DIRECTORY, Document.class),
		OFFERS(TAB_TYPE.OFFERS, Offer.class);

		private TAB_TYPE mTabType;
		private Class   mObjectClass;

		DETAILS_TYPE( TAB_TYPE tabType, Class objectClass )
		{
			mTabType = tabType;
			mObjectClass = objectClass;
		}

		public TAB_TYPE getTabType()
		{
			return mTabType;
		}

		public Class getObjectClass()
		{
			return mObjectClass;
		}
	}

	/**
	 * Positions of the link segments within the list passed to selectLinkDelegate, counted from
	 * zero.
	 */
	protected enum LINK_PARAMETERS {
		VENUE(0),
		VENUE_ID(1),
		DETAILS_TYPE(2),
		DETAILS_ID(3);

		private int mOrder;

		LINK_PARAMETERS(int order)
		{
			this.mOrder = order;
		}

		public int getOrder()
		{
			return mOrder;
		}
	}

	public interface LinksDelegate
	{
		void goToParticipatingHotels();
		void checkInHotel( String hotelCode );
		void goToHotelDetail(int hotelId);

		void goToBaseTab( TAB_TYPE tab);
		void goToBaseTabDetails( long objectId, DETAILS_TYPE detailsType );
	}

	private static DeepLinksManager sInstance = null;

	private BaseObjects mBaseObjectDetails;
	private LinksDelegate mDelegate;

	private DeepLinksManager() {}

	public static DeepLinksManager instance() {
		if (sInstance == null) {
			sInstance = new DeepLinksManager();
		}
		return sInstance;
	}

	public void setDeepLinksDelegate( LinksDelegate delegate )
	{
		mDelegate = delegate;
	}

	/**
	 * Does nothing until a delegate is set. The type segment is compared with each enum name in
	 * lowercase, so "recipes" selects RECIPES and the DIRECTORY tab. With no type segment or no
	 * match, the tab stays MESSAGES.
	 */
	public void selectLinkDelegate( ArrayList<String> params ){
		if( mDelegate != null ) {
			int paramsSize = params.size();

			TAB_TYPE parent = TAB_TYPE.MESSAGES;
			DETAILS_TYPE child = null;

			if(LINK_PARAMETERS.DETAILS_TYPE.getOrder() < paramsSize) {
				String childTypeParam = params.get(LINK_PARAMETERS.DETAILS_TYPE.getOrder());

				DETAILS_TYPE[] allDetailsTypes = DETAILS_TYPE.values();

				for (DETAILS_TYPE detailsType : allDetailsTypes) {
					if (childTypeParam.equals(detailsType.name().toLowerCase())) {
						child = detailsType;
						parent = detailsType.getTabType();
						break;
					}
				}
			}

			long childId = 0;
			if( LINK_PARAMETERS.DETAILS_ID.getOrder() < paramsSize) {
				String childIdParam = params.get(LINK_PARAMETERS.DETAILS_ID.getOrder());
				childId = getUrlParameterId(childIdParam);
			}

			// An id of 0 means absent or unparseable, and an unknown details type has no tab of its
			// own: both fall back to the tab.
			if( childId != 0 && child != null) {
				mDelegate.goToBaseTabDetails(childId, child);
			} else {
				mDelegate.goToBaseTab(parent);
			}
		}
	}


	/**
	 * Returns null instead of throwing when the index is past the end.
	 */
	public String getParameterAtIndex(int index, ArrayList<String> parameters){
		return index < parameters.size() ? parameters.get(index) : null;
	}

	/**
	 * Keeps only the number before the first hyphen, after an optional leading minus:
	 * "123-some-title" gives 123 and "-42-x" gives -42. Text that does not start with digits, such
	 * as "abc", fails parsing and yields 0.
	 */
	public long getUrlParameterId(String urlParam){
		long id = 0;
		boolean negativeValue = false;
		if (urlParam.startsWith("-")) {
			negativeValue = true;
			urlParam = urlParam.replaceFirst("-", "");
		}
		String[] words = urlParam.split("-");

		if( words.length > 0 ) {
			try {
				id = Long.parseLong(words[0]);

				if(negativeValue){
					id = -id;
				}
			} catch (NumberFormatException ignored) {}
		}

		return id;
	}

	public BaseObjects getBaseObjectDetails()
	{
		return mBaseObjectDetails;
	}

	public void setBaseObjectDetails(BaseObjects mBaseObjectDetails)
	{
		this.mBaseObjectDetails = mBaseObjectDetails;
	}
}
