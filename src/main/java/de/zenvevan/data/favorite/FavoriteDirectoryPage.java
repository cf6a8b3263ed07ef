package de.zenvevan.data.favorite;

/**
 * Favorite mark of a directory page; PC Caddie pages are marked with it too.
 */
public class FavoriteDirectoryPage extends BaseFavorite {
}
