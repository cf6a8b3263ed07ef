/*
 * Adds no fields; each row holds only BaseFavorite's inherited object_id.
 */
package de.zenvevan.data.favorite;

public class FavoriteOffer extends BaseFavorite {
}
