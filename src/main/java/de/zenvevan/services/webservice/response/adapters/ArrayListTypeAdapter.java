package de.zenvevan.services.webservice.response.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Registered for the raw ArrayList, so it serves every ArrayList field. Each element is
 * deserialized with the list's element type, so the adapters registered for that type apply.
 */
public class ArrayListTypeAdapter<T> implements JsonDeserializer<ArrayList<T>> {

    @Override
    public ArrayList<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<T> list = new ArrayList<T>();

        // A raw ArrayList has no type argument; its elements are read as plain objects.
        Type elementType = (typeOfT instanceof ParameterizedType)
                ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0]
                : Object.class;

        JsonArray jsonArray = json.getAsJsonArray();
        for (JsonElement element : jsonArray) {
            T item = context.deserialize(element, elementType);
            list.add(item);
        }

        return list;
    }
}
