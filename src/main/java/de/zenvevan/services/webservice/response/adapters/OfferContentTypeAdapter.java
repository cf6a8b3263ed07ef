/*
 * A Gson deserializer that turns an offer list entry into an Offer or an OfferFolder, depending on
 * which key it carries. "offer" is tested before "folder". Offers get their favorite flag from
 * DBFavoriteManager under FavoriteOffer; folders get no lookup. An entry with neither key gives
 * null.
 */
package de.zenvevan.services.webservice.response.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.zenvevan.data.Offer;
import de.zenvevan.data.OfferContent;
import de.zenvevan.data.OfferFolder;
import de.zenvevan.data.favorite.FavoriteOffer;
import de.zenvevan.services.database.managers.DBFavoriteManager;

import java.lang.reflect.Type;

public class OfferContentTypeAdapter implements JsonDeserializer<OfferContent> {
    @Override
    public OfferContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        OfferContent content = null;
        JsonObject jsonObject = (JsonObject) json;

        if (jsonObject.has("offer")) {
            Class<FavoriteOffer> classType = FavoriteOffer.class;
            JsonObject offerJson = jsonObject.getAsJsonObject("offer");
            content = context.deserialize(offerJson, Offer.class);
            // content was just deserialized as Offer, so the casts match its runtime type and
            // expose the id and the favorite setter.
            boolean isFavorite = DBFavoriteManager.isFavorite(classType, ((Offer) content).getObjectId());
            ((Offer) content).setIsFavorite(isFavorite);
        } else if (jsonObject.has("folder")) {
            JsonObject folder = jsonObject.getAsJsonObject("folder");
            content = context.deserialize(folder, OfferFolder.class);
        }
        return content;
    }
}
