package de.zenvevan.services.webservice.response.adapters.joda.time;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Gson adapter between a date-time string such as "2015-03-01T10:00:00+0100" and a Joda DateTime
 * that keeps the offset the string names. DBPinboard writes DateTimes back with it.
 */
public class DateTimeTypeAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime>
{
    private static final DateTimeFormatter DATE_TIME_FORMAT = ISODateTimeFormat.dateTimeParser().withOffsetParsed();

    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        String dateAsString = json.getAsString();
        DateTime dateTime = null;

        // An empty string yields null.
        if (dateAsString.length() != 0)
        {
            dateTime = DATE_TIME_FORMAT.parseDateTime(dateAsString);
        }

        return dateTime;
    }

    /**
     * ISO 8601 with milliseconds and offset, e.g. "2015-03-01T10:00:00.000+01:00", which
     * deserialize reads back.
     */
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context)
    {
        return new JsonPrimitive(src.toString());
    }
}
