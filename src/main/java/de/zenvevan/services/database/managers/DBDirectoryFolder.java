/*
 * Stores and rebuilds a tree of directory content (folders, pages, recipes, websites, documents
 * and PcCaddie pages) with ActiveAndroid models, where each node's parentId holds the objectId of
 * its folder and -1 marks the top level. saveDirectoryRootFolder wipes every table and walks the
 * tree depth-first inside one transaction, giving each node a 1-based orderIndex among its
 * siblings. loadDirectoryRootFolder undoes this on a background thread: it queries each table per
 * parent id, recurses into folders and sorts siblings by orderIndex. Page and document images go
 * through DBImages, keyed by the owner's objectId and an image type. getAllFavoritesChildren
 * builds a separate flat, title-sorted folder of favorites.
 */
package de.zenvevan.services.database.managers;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;

import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.DirectoryFolder;
import de.zenvevan.data.Document;
import de.zenvevan.data.Page;
import de.zenvevan.data.PcCaddiePage;
import de.zenvevan.data.Recipe;
import de.zenvevan.data.Website;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.services.webservice.response.DirectoryRestResponse;
import de.zenvevan.utils.comparators.BaseContentOrderComparator;
import de.zenvevan.utils.comparators.BaseObjectsTitleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for managing the database persistence of directory table for a required table (PAGES, RECIPES, WEBSITE or DIRECTORY table)
 */
public class DBDirectoryFolder extends DBBaseManager {

    // PUBLIC METHODS
    public void saveDirectoryRootFolder(DirectoryFolder rootFolder) {
        // A null root is ignored, and nothing is deleted in that case.
        if (rootFolder != null) {
            // Delete and reinsert share one transaction, and setTransactionSuccessful is reached
            // only if both finish; an exception in either step skips it, so endTransaction in the
            // finally block rolls back to the old tree.
            ActiveAndroid.beginTransaction();
            try {
                deleteAllDirectories();
                insertNodesRootChildren(rootFolder.getChildren());
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private void insertNodesRootChildren(ArrayList<DirectoryContent> children) {
        if (children != null) {
            // -1 is the parent id of top-level nodes; getDirectoryRootFolder queries with the same
            // -1, so the two values must stay equal.
            long rootId = -1;
            insertNodesChildren(children, rootId);
        }
    }

    private void insertNodesChildren(ArrayList<DirectoryContent> childrenList, long parentId) {
        if (childrenList != null) {

            // The index restarts for each sibling list and is incremented before use, so three
            // children get 1, 2, 3, and the children of a nested folder start again at 1.
            int orderIndex = 0;
            for (DirectoryContent objectContent : childrenList) {

                orderIndex = orderIndex + 1;
                objectContent.setParentId(parentId);
                objectContent.setOrderIndex(orderIndex);

                switch (objectContent.getObjectType()) {
                    case FOLDER:
                        DirectoryFolder directoryFolder = (DirectoryFolder) objectContent;
                        // The folder is saved before recursing, and its children take
                        // directoryFolder.getObjectId() as their parent id, the same id
                        // loadDirectoryContentsForParentId later queries by.
                        directoryFolder.save();

                        if (directoryFolder.hasChildren()) {
                            insertNodesChildren(directoryFolder.getChildren(), directoryFolder.getObjectId());
                        }
                        break;

                    case DOCUMENT:
                        Document document = (Document) objectContent;
                        document.save();
                        // Images are saved after the document and keyed by its objectId with
                        // DOCUMENT_IMAGES, which is the key getDocumentsWithDefaultOrdering loads
                        // them by.
                        new DBImages().saveImages(document.getImages(), objectContent.getObjectId(), FileManager.ImageType.DOCUMENT_IMAGES);
                        break;

                    case PAGE:
                        Page page = (Page) objectContent;
                        page.save();
                        new DBImages().saveImages(page.getImages(), objectContent.getObjectId(), FileManager.ImageType.PAGE_IMAGES);
                        break;
                    default:
                        // Recipes, websites and PcCaddie pages are saved on their own, with no
                        // images.
                        objectContent.save();
                        break;
                }
            }
        }
    }

    /**
     * Clears all six model tables plus both image types; the save calls it inside its transaction,
     * but it can also be called alone.
     */
    public void deleteAllDirectories() {
        new Delete().from(DirectoryFolder.class).execute();
        new Delete().from(Page.class).execute();
        new Delete().from(Recipe.class).execute();
        new Delete().from(Website.class).execute();
        new Delete().from(PcCaddiePage.class).execute();
        new Delete().from(Document.class).execute();
        new DBImages().deleteImages(FileManager.ImageType.DOCUMENT_IMAGES);
        new DBImages().deleteImages(FileManager.ImageType.PAGE_IMAGES);
    }


    public void loadDirectoryRootFolder(final DataBaseCallback<DirectoryRestResponse> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DirectoryFolder rootFolder = getDirectoryRootFolder();
                // When no top-level content exists, the callback is not invoked at all, neither
                // with a response nor with an error.
                if (rootFolder != null) {
                    DirectoryRestResponse directoryRestResponse = new DirectoryRestResponse();
                    directoryRestResponse.setNodes(rootFolder.getChildren());
                    callback.deliverResponseOnMainThread(directoryRestResponse);
                }
            }
        });
        thread.start();
    }


    /**
     * Runs on the caller's thread and gathers favorites of five content types, folders not
     * included, sorted by title; the returned folder is only a container and is never saved.
     */
    public DirectoryFolder getAllFavoritesChildren() {
        ArrayList<DirectoryContent> generalFavoritesList = new ArrayList<DirectoryContent>();
        generalFavoritesList.addAll(DBFavoriteManager.getFavoriteObjects(Page.class));
        generalFavoritesList.addAll(DBFavoriteManager.getFavoriteObjects(PcCaddiePage.class));
        generalFavoritesList.addAll(DBFavoriteManager.getFavoriteObjects(Document.class));
        generalFavoritesList.addAll(DBFavoriteManager.getFavoriteObjects(Website.class));
        generalFavoritesList.addAll(DBFavoriteManager.getFavoriteObjects(Recipe.class));

        //Sort title
        Collections.sort(generalFavoritesList, new BaseObjectsTitleComparator());

        DirectoryFolder folder = new DirectoryFolder();
        folder.setChildren(generalFavoritesList);
        return folder;
    }

    // PRIVATE METHODS
    private DirectoryFolder getDirectoryRootFolder() {
        DirectoryFolder rootFolder;
        long rootParent = -1;
        ArrayList<DirectoryContent> childrenList = loadDirectoryContentsForParentId(rootParent);

        // An empty top level gives null, which tells loadDirectoryRootFolder to skip the callback.
        if ((childrenList != null) && !childrenList.isEmpty()) {
            rootFolder = new DirectoryFolder(childrenList);
        } else {
            rootFolder = null;
        }
        return rootFolder;
    }

    private ArrayList<DirectoryContent> loadDirectoryContentsForParentId(long parentId) {
        //Get All contents with same parentID
        List<Page> pagesList = getPagesWithDefaultOrdering(parentId);
        // Each type is fetched separately by the inherited helper; the lists are merged and
        // re-sorted below.
        List<Recipe> recipesList = getObjectContentWithDefaultOrdering(Recipe.class, parentId);
        List<Website> webSitesList = getObjectContentWithDefaultOrdering(Website.class, parentId);
        List<Document> documentsList = getDocumentsWithDefaultOrdering(parentId);
        List<PcCaddiePage> pcCaddiePages = getObjectContentWithDefaultOrdering(PcCaddiePage.class, parentId);
        List<DirectoryFolder> directoryObjectList = getObjectContentWithDefaultOrdering(DirectoryFolder.class, parentId);

        // SubFolders
        for (DirectoryFolder directoryObject : directoryObjectList) {
            // Recursion goes one level per folder; a folder whose contents come back empty keeps
            // its children unset rather than getting an empty list.
            ArrayList<DirectoryContent> subFolderContents = loadDirectoryContentsForParentId(directoryObject.getObjectId());
            if (!subFolderContents.isEmpty()) {
                directoryObject.setChildren(subFolderContents);
            }
        }

        //Join All content in a list
        ArrayList<DirectoryContent> objectContentsList = new ArrayList<DirectoryContent>();
        objectContentsList.addAll(pagesList);
        objectContentsList.addAll(recipesList);
        objectContentsList.addAll(webSitesList);
        objectContentsList.addAll(documentsList);
        objectContentsList.addAll(pcCaddiePages);
        objectContentsList.addAll(directoryObjectList);

        // Sort content by orderIndex
        Collections.sort(objectContentsList, new BaseContentOrderComparator());
        return objectContentsList;
    }

    private List<Page> getPagesWithDefaultOrdering(long parentId) {
        //Get All Pages with same parentId
        List<Page> pagesList = getObjectContentWithDefaultOrdering(Page.class, parentId);

        //Set images for each page
        for (Page page : pagesList) {
            // Each page gets its PAGE_IMAGES looked up by its objectId, mirroring how
            // insertNodesChildren saved them.
            page.setImages(new DBImages().loadImages(page.getObjectId(), FileManager.ImageType.PAGE_IMAGES));
        }
        return pagesList;
    }

    private List<Document> getDocumentsWithDefaultOrdering(long parentId) {
        //Get All Documents with same parentId
        List<Document> documentsList = getObjectContentWithDefaultOrdering(Document.class, parentId);

        //Set images for each document
        for (Document document : documentsList) {
            document.setImages(new DBImages().loadImages(document.getObjectId(), FileManager.ImageType.DOCUMENT_IMAGES));
        }
        return documentsList;
    }
}
