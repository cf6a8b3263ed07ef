/*
 * A deserializer that builds a Place by hand from the nested "place" object, copying only id, name
 * and thumb.
 */
package de.zenvevan.services.webservice.response.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.zenvevan.data.Place;

import java.lang.reflect.Type;

public class PlacesTypeAdapter implements JsonDeserializer<Place> {


    @Override
    public Place deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Place place = null;

        JsonObject jsonObject = (JsonObject) json;
        JsonObject placeJson = jsonObject.getAsJsonObject("place");

        // When the "place" key is absent, the result is null rather than an empty Place.
        if (placeJson == null) {
            place = null;
        } else {

            place = new Place();
            // All three keys must be present as primitives, and id must read as an int. A missing
            // key makes getAsJsonPrimitive return null and the chained call throw.
            place.setId(placeJson.getAsJsonPrimitive("id").getAsInt());
            place.setName(placeJson.getAsJsonPrimitive("name").getAsString());
            place.setThumb(placeJson.getAsJsonPrimitive("thumb").getAsString());
        }

        return place;
    }



}
