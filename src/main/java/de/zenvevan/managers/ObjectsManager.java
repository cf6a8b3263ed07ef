/*
 * Singleton that clears cached data across the other managers and groups objects into a sorted
 * set. clearCurrentCache empties only the activities, directory and convention caches, while
 * clearAllCache also clears network, database and downloaded-file caches.
 */
package de.zenvevan.managers;

import com.activeandroid.ActiveAndroid;

import de.zenvevan.data.BaseObjects;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.utils.comparators.BaseObjectsComparator;

import java.util.ArrayList;
import java.util.TreeSet;

public class ObjectsManager {

    private static ObjectsManager sInstance = null;

    public static ObjectsManager instance() {
        if (sInstance == null)
            sInstance = new ObjectsManager();

        return sInstance;
    }

    private ObjectsManager() {}

    public void clearCurrentCache(){
        ActivitiesManager.instance().clearCache();
        DirectoryManager.instance().clearCache();
        ConventionManager.instance().clearCache();
    }

    /**
     * Order matters only in that manager caches are cleared before the ActiveAndroid cache and the
     * downloaded-files folder are removed.
     */
    public void clearAllCache(){

        VolleyManager.instance().clearCache();
        HotelManager.instance().clearCache();
        ActivitiesManager.instance().clearCache();
        DirectoryManager.instance().clearCache();
        ConventionManager.instance().clearCache();
        InterestsManager.instance().deleteInterestsCache();
        FilterManager.instance().clearFiltersCache();
        PinboardManager.instance().clearCache();
        OfferManager.instance().clearCache();

        ActiveAndroid.clearCache();
        FileManager.instance().deleteApplicationDownloadedFilesFolder();
    }

    /**
     * Returns null for a null list, otherwise a TreeSet sorted by BaseObjectsComparator; objects
     * the comparator treats as equal are kept only once.
     */
    public TreeSet<BaseObjects> getGroupedObjectsAnd(ArrayList<? extends BaseObjects> objectList) {

        TreeSet<BaseObjects> groupedObjects = null;

        if (objectList != null) {
            groupedObjects = new TreeSet<>(new BaseObjectsComparator());
            groupedObjects.addAll(objectList);
        }

        return groupedObjects;
    }
}
