/*
 * A Gson deserializer that reads a JSON array of {"property": {...}} entries into one HotelsGroup.
 * The group holds the hotels in array order, each deserialized through the context.
 */
package de.zenvevan.services.webservice.response.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.zenvevan.data.Hotel;
import de.zenvevan.data.HotelsGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class HotelsGroupTypeAdapter implements JsonDeserializer<HotelsGroup> {

    public HotelsGroupTypeAdapter() {
    }

    @Override
    public HotelsGroup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HotelsGroup group = null;

        // Expects an array; an object in this position fails the cast.
        JsonArray jsonArray = (JsonArray) json;

        // An empty array gives null rather than an empty group. For example, [] gives null, while
        // [{"property": A}, {"property": B}] gives a group of A then B.
        if (jsonArray.size() == 0) {
            group = null;
        } else {
            ArrayList<Hotel> venuesOrGroups = new ArrayList<Hotel>();

            Iterator<JsonElement> iter = jsonArray.iterator();
            while (iter.hasNext()) {
                JsonElement entry = iter.next();
                JsonObject entryJson = (JsonObject) entry;
                JsonObject propertyJson = entryJson.getAsJsonObject("property");
                Hotel hotel = context.deserialize(propertyJson, Hotel.class);
                venuesOrGroups.add(hotel);

            }

            group = new HotelsGroup(venuesOrGroups);
        }

        return group;
    }

}
