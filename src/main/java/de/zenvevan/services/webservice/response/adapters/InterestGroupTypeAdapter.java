/*
 * Gson deserializer for one catalogue entry. It unwraps the entry's "group" object and builds the
 * InterestsGroup from its id and name. It then reads each element of the group's "interests" array
 * as an Interest through the context and attaches the list to the group.
 */
package de.zenvevan.services.webservice.response.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.zenvevan.data.Interest;
import de.zenvevan.data.InterestsGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads one catalogue entry {"group":{"id":…,"name":…,"interests":[{…},…]}} into an
 * InterestsGroup holding its interests.
 */
public class InterestGroupTypeAdapter implements JsonDeserializer<InterestsGroup> {

    @Override
    public InterestsGroup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Throws ClassCastException if the entry is not a JSON object; a missing "group" key makes
        // groupJson null, and the next line then throws NullPointerException.
        JsonObject jsonObject = (JsonObject) json;
        JsonObject groupJson = jsonObject.getAsJsonObject("group");

        // A missing "id" or "name" makes getAsJsonPrimitive return null, so the call on it throws
        // NullPointerException.
        InterestsGroup group = new InterestsGroup(groupJson.getAsJsonPrimitive("id").getAsInt(),
                groupJson.getAsJsonPrimitive("name").getAsString());

        ArrayList<Interest> interests = new ArrayList<Interest>();
        // An empty array gives an empty list, not null; a missing "interests" key throws
        // NullPointerException here.
        for (JsonElement interestJson : groupJson.getAsJsonArray("interests")) {
            // Going through the context applies whatever adapter Gson has for Interest.
            Interest interest = context.deserialize(interestJson, Interest.class);
            interests.add(interest);
        }
        group.setInterests(interests);

        return group;
    }
}
