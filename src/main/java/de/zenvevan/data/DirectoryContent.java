/*
 * Directory entry that adds a persisted favorite flag and a non-persisted parent folder name,
 * which is used to label the entry in search results.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;

public class DirectoryContent extends BaseContent {
	@Column(name = "favorite")
	protected boolean isFavorite;

	protected String parentFolderName;

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getParentFolderName() {
		return parentFolderName;
	}

	public void setParentFolderName(String folderName) {
		this.parentFolderName = folderName;
	}

	@Override
	public String formatTitleForSearch() {
		// With parentFolderName "Starters" and title "Salad" the result is "Starters ▸ Salad".
		// Without a parent name, the inherited formatting is used.
		return parentFolderName == null
				? super.formatTitleForSearch()
				: parentFolderName + " \u25b8 " + title;
	}

}
