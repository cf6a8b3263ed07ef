/*
 * Adds no fields; its rows keep just the inherited object_id of BaseFavorite.
 */
package de.zenvevan.data.favorite;

public class FavoriteDirectoryRecipe extends BaseFavorite {
}
