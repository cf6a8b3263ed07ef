/*
 * Holds offer groups and the currently selected offer in memory, backed by a database copy.
 * requestOffers starts a web request whose processor replaces the in-memory groups and saves them,
 * and at the same time loads the stored groups, so cached data can be shown before the network
 * answer. findOfferPath walks the offer folder tree to build the path to one node.
 */
package de.zenvevan.managers;

import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.Offer;
import de.zenvevan.data.OfferContent;
import de.zenvevan.data.OfferFolder;
import de.zenvevan.data.OfferGroup;
import de.zenvevan.data.favorite.FavoriteOffer;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.database.managers.DBFavoriteManager;
import de.zenvevan.services.database.managers.DBOffers;
import de.zenvevan.services.webservice.managers.WSOffers;
import de.zenvevan.services.webservice.response.OfferResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;

import java.util.ArrayList;

/**
 * Not thread-safe: the singleton check and the shared fields have no locking.
 */
public class OfferManager {

    private ArrayList<OfferGroup> mOfferGroups;
    private Offer mSelectedOffer;

    private static OfferManager sInstance = null;

    public static OfferManager instance() {
        if (sInstance == null) {
            sInstance = new OfferManager();
        }

        return sInstance;
    }

    /**
     * Both the web and the database callbacks wrap the same responseCallback, and both overwrite
     * mOfferGroups with whatever they return.
     */
    public void requestOffers(ResponseCallback responseCallback) {
        WSOffers wsHotelOffers = new WSOffers();

        wsHotelOffers.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<OfferResponse>() {
            @Override
            public void processData(OfferResponse baseRestResponse) {
                mOfferGroups = baseRestResponse.getOffersGroups();

                DBOffers dbOffers = new DBOffers();
                dbOffers.saveOfferGroups(mOfferGroups);
            }
        });

        wsHotelOffers.getHotelOffers(new RestCallback<>(responseCallback));

        // Database load starts right after the web request, so its result usually arrives first
        // and is later replaced by the network data.
        new DBOffers().loadOfferGroups(new DataBaseCallback<OfferResponse>(responseCallback) {

            @Override
            protected void processData(OfferResponse baseRestResponse) {
                mOfferGroups = baseRestResponse.getOffersGroups();
            }
        });
    }

    public ArrayList<OfferGroup> getOfferGroups() {
        return mOfferGroups;
    }

    public void setSelectedOffer(Offer offer) {
        mSelectedOffer = offer;
    }

    public Offer getSelectedOffer() {
        return mSelectedOffer;
    }

    /**
     * Clears both the stored groups and the in-memory state, so getOfferGroups returns null until
     * the next request.
     */
    public void clearCache() {
        DBOffers dbOffers = new DBOffers();
        dbOffers.deleteOfferGroups();
        mSelectedOffer = null;
        mOfferGroups = null;
    }

    /**
     * Reads from the database only, by the target's object id; it does not touch mOfferGroups.
     */
    public OfferContent getOfferDetails(BaseObjects targetObject) {
        DBOffers dbOffers = new DBOffers();
        return dbOffers.getOfferById(targetObject.getObjectId());
    }

    /**
     * Depth-first search: a node matches when both content type and id equal the target's.
     * Children are appended to pathToNode while descending and removed on failure, so on success
     * the list holds the path below the starting node, without that node itself. Example: root
     * folder with children A and folder B containing C, target C: A is added then removed, B is
     * added, C is added and matches, giving [B, C]. A non-folder that does not match returns
     * false.
     */
    public boolean findOfferPath(ArrayList<OfferContent> pathToNode, OfferContent targetObject, OfferContent offerContent) {
        boolean objectFound = true;

        if (offerContent.getOfferContentType() != targetObject.getOfferContentType() ||
                offerContent.getObjectId() != targetObject.getObjectId()) {

            if (offerContent.getOfferContentType() == BaseObjects.OBJECT_TYPE.OFFER_FOLDER) {
                // The cast assumes any content typed OFFER_FOLDER is an OfferFolder.
                OfferFolder offerFolder = (OfferFolder) offerContent;
                ArrayList<OfferContent> children = offerFolder.getChildren();

                for (OfferContent childContent : children) {
                    pathToNode.add(childContent);
                    if (findOfferPath(pathToNode, targetObject, childContent)) {
                        return objectFound;
                    } else {
                        pathToNode.remove(pathToNode.size() - 1);
                    }

                }
            }

            objectFound = false;
        }

        return objectFound;
    }

    /**
     * Delegates straight to DBFavoriteManager; the in-memory groups are not updated.
     */
    public void updateFavoriteStateForOffer(boolean isFavorite, Offer offer, FavoriteOffer favoriteOffer) {
        DBFavoriteManager.updateFavorite(isFavorite, offer, favoriteOffer);
    }

    public ArrayList<OfferGroup> getFavoriteOffers(){
        return new DBOffers().getFavoriteOffers();
    }
}
