/*
 * Shared read-only view of offers and offer folders that gives their type, name, image, favorite
 * state and order.
 */
package de.zenvevan.data;

public interface OfferContent {
    BaseObjects.OBJECT_TYPE getOfferContentType();

    Banderole getBanderole();

    boolean isFavorite();

    long getObjectId();

    int getOrderIndex();

    String getOfferContentName();

    String getOfferContentImageUrl();
}
