/*
 * Adds no fields: each row stores only the object_id inherited from BaseFavorite.
 */
package de.zenvevan.data.favorite;

public class FavoriteDirectoryWebsite extends BaseFavorite {
}
