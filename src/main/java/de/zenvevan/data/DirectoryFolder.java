/*
 * Folder node in a directory tree whose children are other DirectoryContent entries, which may
 * include nested folders. The two static flatteners recognise folders by object type FOLDER and
 * cast them to DirectoryFolder. They walk the tree depth-first and return only the non-folder
 * leaves, in order. copy makes a new folder that shares the same child objects in a new list.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DirectoryFolder extends DirectoryContent {
	/**
	 * Hides the inherited title field, so getTitle and setTitle below are overridden to read and
	 * write this one, which is filled from the JSON key "name".
	 */
	@SerializedName("name")
	@Column(name = "name")
	protected String title;

	/**
	 * Not a column and may be set to null; hasChildren, getChildrenCount and both add methods
	 * handle null.
	 */
	private ArrayList<DirectoryContent> children;

	public DirectoryFolder(ArrayList<DirectoryContent> children) {
		mObjectType = OBJECT_TYPE.FOLDER;
		this.children = children;
	}

	public DirectoryFolder() {
		mObjectType = OBJECT_TYPE.FOLDER;
		this.children = new ArrayList<>();
	}

	public boolean hasChildren() {
		return (children != null && children.size() > 0);
	}

	public ArrayList<DirectoryContent> getChildren() {
		return children;
	}

	public int getChildrenCount() {
		return children == null
				? 0
				: children.size();
	}

	public void addDirectoryContentChild(DirectoryContent child) {
		if (this.children == null)
			children = new ArrayList<>();

		children.add(child);
	}

	public void setChildren(ArrayList<DirectoryContent> children) {
		this.children = children;
	}

	public void addDirectoryChildren(ArrayList<DirectoryContent> children) {
		if (children != null) {
			if (this.children == null)
				this.children = new ArrayList<>();

			this.children.addAll(children);
		}
	}

	/**
	 * Copies only the id, title, thumbnail URL and parent id. The children list is cloned
	 * shallowly, so the child objects are shared. If the list is null or empty, the copy keeps the
	 * empty list from its own constructor.
	 */
	public DirectoryFolder copy() {
		DirectoryFolder dirFolder = new DirectoryFolder();
		dirFolder.setObjectId(getObjectId());
		if (hasChildren())
			dirFolder.setChildren((ArrayList<DirectoryContent>) getChildren().clone());

		dirFolder.setTitle(getTitle());
		dirFolder.setThumbUrl(thumbUrl);
		dirFolder.setParentId(mParentId);
		return dirFolder;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns a list with all files flattened out from every subfolder.
	 *
	 * @param list The original tree
	 * @return The flattened list
	 */
	public static ArrayList<DirectoryContent> getFlattenedChildren(ArrayList<DirectoryContent> list) {
		if (list == null)
			return null;

		ArrayList<DirectoryContent> result = new ArrayList<>();

		// Example: [A, F{B, G{C}}] flattens to [A, B, C]. Folders themselves are dropped, and an
		// empty list gives an empty result.
		for (DirectoryContent c : list) {
			if (c.getObjectType() == OBJECT_TYPE.FOLDER) {
				ArrayList<DirectoryContent> subFiles = getFlattenedChildren(((DirectoryFolder) c).children);

				if (subFiles != null)
					result.addAll(subFiles);
			} else {
				result.add(c);
			}
		}

		return result;
	}

	/**
	 * Returns a list with all files flattened out from every subfolder. Every file gets
	 * the name of its parent folder set.
	 *
	 * @param list The original tree
	 * @return The flattened list
	 */
	public static ArrayList<DirectoryContent> getFlattenedChildrenWithParentName(ArrayList<DirectoryContent> list,
	                                                                             String parentName) {
		if (list == null)
			return null;

		ArrayList<DirectoryContent> result = new ArrayList<>();
		for (DirectoryContent c : list) {
			if (c.getObjectType() == OBJECT_TYPE.FOLDER) {
				DirectoryFolder f = (DirectoryFolder) c;

				ArrayList<DirectoryContent> subFiles = getFlattenedChildrenWithParentName(f.children, f.getTitle());

				if (subFiles != null)
					result.addAll(subFiles);
			} else {
				// Changes the leaf itself. Top-level leaves get parentName, and nested ones get
				// the title of their nearest folder, so B inside folder "Soups" gets "Soups".
				c.setParentFolderName(parentName);
				result.add(c);
			}
		}

		return result;
	}

}
