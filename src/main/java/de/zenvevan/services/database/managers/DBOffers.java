/*
 * Stores offer groups and their nested tree of offers and folders through ActiveAndroid models,
 * and rebuilds that tree when loading. Saving first deletes every offer-related table and all
 * offer images inside one transaction. It then saves each group and walks its contents depth
 * first. Each item is stored with a parent id (the negated group id at the root, the folder's
 * object id below that), the owning group id, and an order index within its level. Loading
 * reverses this: it selects the groups, recursively queries folders and offers by parent and group
 * id, attaches images and banderoles, and sorts each level. getFavoriteOffers builds separate
 * unsaved groups that hold only favorite offers, sorted by title.
 */
package de.zenvevan.services.database.managers;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import de.zenvevan.data.Banderole;
import de.zenvevan.data.BaseContent;
import de.zenvevan.data.Offer;
import de.zenvevan.data.OfferContent;
import de.zenvevan.data.OfferFolder;
import de.zenvevan.data.OfferGroup;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.services.webservice.response.OfferResponse;
import de.zenvevan.utils.comparators.BaseObjectsTitleComparator;
import de.zenvevan.utils.comparators.OfferContentComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBOffers extends DBBaseManager {

    /**
     * Saves one level of the tree and recurses into folders. Each item gets orderIndex 1, 2, 3…
     * within its own level, which the loader's "order_index" sort relies on. parentId is the parent
     * id to store; groupID is the owning group, kept the same at every depth.
     */
    private void saveOfferContentsForGroupId(ArrayList<OfferContent> contents, long parentId, long groupID) {
        // The counter starts at 0 and is incremented before use, so the first item on each level
        // gets order index 1.
        int orderIndex = 0;
        for (OfferContent content : contents) {
            orderIndex++;
            BaseContent baseContent = (BaseContent) content;
            baseContent.setOrderIndex(orderIndex);
            baseContent.setParentId(parentId);
            // Content types other than OFFER and OFFER_FOLDER fall through without being saved or
            // recursed into.
            switch (content.getOfferContentType()) {
                case OFFER:
                    Offer offer = (Offer) baseContent;
                    saveOffer(offer, groupID);
                    // Images are keyed by the offer's object id, which is the same key getOffers
                    // uses to load them back.
                    new DBImages().saveImages(offer.getImages(), offer.getObjectId(), FileManager.ImageType.OFFER_IMAGES);
                    break;
                case OFFER_FOLDER:
                    OfferFolder offerFolder = (OfferFolder) baseContent;
                    offerFolder.setGroupId(groupID);
                    // The folder is saved before its children. The children's parent id is the
                    // folder's object id, which is the value loadOfferContentsForParentId queries
                    // with.
                    offerFolder.save();
                    if (offerFolder.hasChildren()) {
                        saveOfferContentsForGroupId(offerFolder.getChildren(), offerFolder.getObjectId(), groupID);
                    }
                    break;
            }
        }
    }

    /**
     * The banderole is saved first so that its generated row id exists and can be stored on the
     * offer. getOffers later loads the banderole back with Banderole.load using that id.
     */
    private void saveOffer(Offer offer, long groupID) {
        offer.setGroupId(groupID);
        Banderole banderole = offer.getBanderole();
        if (banderole != null) {
            banderole.save();
            offer.setBanderoleID(banderole.getId());
        }
        offer.save();
    }

    // root contents of a group are stored with the negated group id as parent id
    private void saveRootOffersForGroupId(ArrayList<OfferContent> contents, long groupId) {
        // A group with id 7 gives root parent id -7. getOfferGroups computes the same value as 0
        // minus the group id.
        int rootParentID = -(int) groupId;
        saveOfferContentsForGroupId(contents, rootParentID, groupId);
    }

    /**
     * Replaces all stored offer data. If any save throws, endTransaction runs without
     * setTransactionSuccessful, so the earlier delete is rolled back as well.
     */
    public void saveOfferGroups(ArrayList<OfferGroup> groups) {
        ActiveAndroid.beginTransaction();
        try {
            deleteOfferGroups();
            for (OfferGroup group : groups) {
                group.save();
                // The group's row id is assigned only by the save call on the line above, so that
                // call must come before getId is read here.
                saveRootOffersForGroupId(group.getOfferContents(), group.getId());
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Runs synchronously on the caller's thread. The callback is invoked only when at least one
     * group is stored; with no groups it is never called.
     */
    public void loadOfferGroups(DataBaseCallback<OfferResponse> callback) {
        ArrayList<OfferGroup> groups = getOfferGroups();
        if (groups != null && !groups.isEmpty()) {
            OfferResponse response = new OfferResponse();
            response.setOffersGroups(groups);
            callback.deliverResponseOnMainThread(response);
        }
    }

    private ArrayList<OfferGroup> getOfferGroups() {
        List<OfferGroup> groups = new Select().from(OfferGroup.class).execute();
        for (OfferGroup group : groups) {
            long rootParentID = 0 - group.getId();
            ArrayList<OfferContent> children = loadOfferContentsForParentId(rootParentID, group.getId());
            group.setOfferContents(children);
        }
        return new ArrayList<>(groups);
    }

    /**
     * Builds one level of the tree by querying folders and offers separately, recursing into each
     * folder with its object id as the new parent id.
     */
    private ArrayList<OfferContent> loadOfferContentsForParentId(long parentID, long groupId) {
        List<Offer> offers = getOffers(parentID, groupId);
        List<OfferFolder> offerFolders = getOfferContent(OfferFolder.class, parentID, groupId);
        for (OfferFolder offerFolder : offerFolders) {
            ArrayList<OfferContent> children = loadOfferContentsForParentId(offerFolder.getObjectId(), groupId);
            // A folder with no stored children keeps its children unset instead of receiving an
            // empty list.
            if (!children.isEmpty()) {
                offerFolder.setChildren(children);
            }
        }
        ArrayList<OfferContent> result = new ArrayList<>();
        result.addAll(offerFolders);
        result.addAll(offers);
        // Each query is ordered by order_index only within its own table, so the merged list is
        // sorted again to restore the mixed order in which the items were saved.
        Collections.sort(result, new OfferContentComparator());
        return result;
    }

    private List<Offer> getOffers(long parentId, long groupId) {
        List<Offer> offers = getOfferContent(Offer.class, parentId, groupId);
        for (Offer offer : offers) {
            offer.setImages(new DBImages().loadImages(offer.getObjectId(), FileManager.ImageType.OFFER_IMAGES));
            offer.setBanderole(Banderole.load(Banderole.class, offer.getBanderoleID()));
        }
        return offers;
    }

    /**
     * ActiveAndroid joins the two where calls with AND, so a row must match both the parent id and
     * the group id.
     */
    private <T extends Model> List<T> getOfferContent(Class<? extends Model> table, long parentId, long groupId) {
        return new Select().from(table)
                .where("parent_id=" + parentId)
                .where("group_id=" + groupId)
                .orderBy("order_index").execute();
    }

    /**
     * Removes every group, folder, offer and banderole row and all offer images, not only those of
     * one group.
     */
    public void deleteOfferGroups() {
        new Delete().from(OfferGroup.class).execute();
        new Delete().from(OfferFolder.class).execute();
        new Delete().from(Offer.class).execute();
        new Delete().from(Banderole.class).execute();
        new DBImages().deleteImages(FileManager.ImageType.OFFER_IMAGES);
    }

    public Offer getOfferById(long offerID) {
        // Matches on object_id rather than on the ActiveAndroid row id. executeSingle returns null
        // when no row matches.
        return new Select().from(Offer.class).where("object_id="+offerID).executeSingle();
    }

    /**
     * Returns new, unsaved OfferGroup objects that carry only the group name and its favorite
     * offers. Groups without any favorites are left out.
     */
    public ArrayList<OfferGroup> getFavoriteOffers() {
        List<OfferGroup> offerGroups = new Select().from(OfferGroup.class).execute();
        ArrayList<OfferGroup> offerGroupResult = new ArrayList<>();
        for (OfferGroup group : offerGroups) {
            List<Offer> favOffers = DBFavoriteManager.getFavoriteObjectsByGroupId(Offer.class, group.getId());
            if (!favOffers.isEmpty()) {
                Collections.sort(favOffers, new BaseObjectsTitleComparator());
                offerGroupResult.add(new OfferGroup(group.getName(), new ArrayList<OfferContent>(favOffers)));
            }
        }
        return offerGroupResult;
    }
}
