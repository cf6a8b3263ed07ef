/*
 * Keeps the directory folder tree in memory and fills it from two sources: the local database
 * first, then the server. A server response is written to the database on a new thread, thumbnails
 * and recipe stylesheets are fetched, and the tree is read back from the database through a
 * callback of the same kind, which replaces mDirectory. The caller's callback can therefore be
 * reached once from the cache and again after the server round trip. Helpers search the tree by
 * object type and id, and favorites are read and written through the database layer.
 */
package de.zenvevan.managers;

import com.activeandroid.query.Select;

import de.zenvevan.data.BaseContent;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.DirectoryFolder;
import de.zenvevan.data.Document;
import de.zenvevan.data.Hotel;
import de.zenvevan.data.Page;
import de.zenvevan.data.PcCaddiePage;
import de.zenvevan.data.Recipe;
import de.zenvevan.data.Website;
import de.zenvevan.data.favorite.BaseFavorite;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.database.managers.DBBaseManager;
import de.zenvevan.services.database.managers.DBDirectoryFolder;
import de.zenvevan.services.database.managers.DBFavoriteManager;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.services.webservice.managers.WSDirectory;
import de.zenvevan.services.webservice.response.DirectoryRestResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;
import de.zenvevan.services.webservice.volley.VolleyManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DirectoryManager extends BaseManager implements Serializable
{

	private static DirectoryManager sInstance = null;

	private DirectoryFolder mDirectory;
	private BaseContent     mSelectedBaseContent;


	private DirectoryManager() {}

	public static DirectoryManager instance() {
		if (sInstance == null) {
			sInstance = new DirectoryManager();
		}
		return sInstance;
	}

	/**
	 * The cache load starts before the server request so that stored data can appear first; both
	 * paths end in a callback from createDatabaseCallbackForDirectories.
	 */
	public void loadDirectoryList( final ResponseCallback<?> responseCallback ) {
		// loading from database
		new DBDirectoryFolder().loadDirectoryRootFolder(createDatabaseCallbackForDirectories(responseCallback));

		// loading from server
		WSDirectory wsDirectory = new WSDirectory();

		wsDirectory.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<DirectoryRestResponse>()
		{
			@Override
			public void processData( DirectoryRestResponse response )
			{
				mDirectory = response.getDirectoryFolder();

				processDirectoryResponse(mDirectory, createDatabaseCallbackForDirectories(responseCallback));
			}
		});

		// The saved places filter is sent only when a checked hotel exists and has places enabled;
		// otherwise the request carries null.
		Hotel hotel = HotelManager.instance().getCheckedHotel();
		if( hotel != null && hotel.isPlacesEnabled() )
			wsDirectory.getDirectory( FilterManager.instance().getSavedPlacesFilter(), new RestCallback<DirectoryRestResponse>(responseCallback));
		else
			wsDirectory.getDirectory( null, new RestCallback<DirectoryRestResponse>(responseCallback));
	}

	/**
	 * Order matters on the worker thread: the folder is saved before thumbnails and recipes are
	 * queried from the database, and the final load reads what was just stored.
	 */
	public void processDirectoryResponse( final DirectoryFolder directory, final DataBaseCallback<DirectoryRestResponse> dataBaseCallback) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// process folders cache
				new DBDirectoryFolder().saveDirectoryRootFolder(directory);

				// process thumb images
				downloadThumbImagesForDirectory();
				// process recipes css files
				downloadRecipeCssFiles();

				// load
				new DBDirectoryFolder().loadDirectoryRootFolder( dataBaseCallback );
			}
		}).start();
	}


	/**
	 * Each database result sets mDirectory to its folder, which may be null; the log line prints
	 * the child count or "NULL".
	 */
	public DataBaseCallback<DirectoryRestResponse> createDatabaseCallbackForDirectories(final ResponseCallback<?> responseCallback ) {
		return new DataBaseCallback<DirectoryRestResponse>(responseCallback) {
			@Override
			protected void processData( DirectoryRestResponse baseRestResponse )
			{
				Timber.e("DB FINISHED"+((baseRestResponse.getDirectoryFolder() != null)?baseRestResponse.getDirectoryFolder().getChildrenCount():"NULL"));
				mDirectory = baseRestResponse.getDirectoryFolder();
			}
		};
	}

	public BaseContent getSelectedBaseContent() {
		return mSelectedBaseContent;
	}

	public void setSelectedBaseContent(BaseContent selectedBaseContent) {
		mSelectedBaseContent = selectedBaseContent;
	}

	/**
	 * The database rows and the cached server response are always cleared, but the in-memory root
	 * and selection are reset only when a root is loaded.
	 */
	public void clearCache() {
		new DBDirectoryFolder().deleteAllDirectories();
		VolleyManager.instance().clearRequestCacheForKey( CallbackType.DIRECTORY_GET );

		if( mDirectory != null) {
			mSelectedBaseContent = null;
			mDirectory = null;
		}
	}

	public DirectoryFolder getDirectoryRootFolder() {
		return mDirectory;
	}

	public void downloadThumbImagesForDirectory() {
		FileManager.instance().saveImages(new DBBaseManager().getThumbImages(DirectoryFolder.class));
		FileManager.instance().saveImages(new DBBaseManager().getThumbImages(Recipe.class));
		FileManager.instance().saveImages(new DBBaseManager().getThumbImages(Page.class));
		FileManager.instance().saveImages(new DBBaseManager().getThumbImages(Website.class));
		FileManager.instance().saveImages(new DBBaseManager().getThumbImages(PcCaddiePage.class));
		FileManager.instance().saveImages(new DBBaseManager().getThumbImages(Document.class));
	}


	/**
	 * Reads every recipe from the database and downloads its stylesheet; each completion stores
	 * the downloaded file's path on its recipe and saves it.
	 */
	public void downloadRecipeCssFiles(){
		List<Recipe> recipes = new Select().from(Recipe.class).execute();
		if(recipes != null && !recipes.isEmpty()) {
			for (final Recipe recipe : recipes) {
				FileManager.instance().downloadFile(recipe.getCssFileUrl(), null, new FileManager.OnDownloadFileCompletionListener() {
					@Override
					public void onDownloadFileCompletion(File file) {
						recipe.setCssFileCache(file.getPath());
						recipe.save();
					}
				});
			}
		}
	}


	//region File Tree utils

	public boolean findNodePath( ArrayList<DirectoryContent> nodePath, BaseObjects searchedObject, DirectoryContent treeFolder ) {

		// Depth-first search that builds in nodePath the chain of contents below treeFolder down
		// to the match, with the match included and treeFolder excluded. For a root holding folder
		// A, which holds B, searching for B leaves [A, B]; if treeFolder itself matches, nothing
		// is added. Each child is removed again when its subtree fails, so a false result leaves
		// the list as it was.
		if( treeFolder.getObjectType() == searchedObject.getObjectType() &&
			treeFolder.getObjectId() == searchedObject.getObjectId() )
		    {
			    return true;
		    }

		// Only folders are descended into; any other content that does not match ends this branch.
		if( treeFolder.getObjectType() == BaseObjects.OBJECT_TYPE.FOLDER )
		{
			DirectoryFolder folder = (DirectoryFolder) treeFolder;

			for(DirectoryContent childContent : folder.getChildren()) {
				nodePath.add(childContent);

				if (findNodePath(nodePath, searchedObject, childContent)) {
					return  true;
				}

				nodePath.remove( (nodePath.size() - 1));
			}
		}

		return false;
	}


	/**
	 * Returns the position of the first entry with the same object type and id, or -1 when none
	 * matches or the list is empty.
	 */
	public int getIndexForDirectoryContent( BaseObjects searchedObject, ArrayList<DirectoryContent> directoryContents)
	{
		int i = 0;
		for( DirectoryContent directoryContent : directoryContents ) {
			if (directoryContent.getObjectType() == searchedObject.getObjectType() &&
				directoryContent.getObjectId() == searchedObject.getObjectId()) {
				return i;
			}
			i++;
		}

		return -1;
	}

	//endregion

	public void updateFavoriteStateForDirectoryContent(boolean isFavorite, DirectoryContent directoryContent,
													   BaseFavorite baseFavorite){
		DBFavoriteManager.updateFavorite(isFavorite, directoryContent, baseFavorite);
	}

	public DirectoryFolder getDirectoryFolderWithFavoritesChildren(){
		return new DBDirectoryFolder().getAllFavoritesChildren();
	}

}
