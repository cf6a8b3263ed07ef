/*
 * Adds no fields: each row holds only the object_id inherited from BaseFavorite.
 */
package de.zenvevan.data.favorite;

public class FavoriteDirectoryDocument extends BaseFavorite {
}
