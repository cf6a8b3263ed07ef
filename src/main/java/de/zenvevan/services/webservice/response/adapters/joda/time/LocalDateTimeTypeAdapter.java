/*
 * Gson deserializer that turns a JSON string into a Joda LocalDateTime by cutting off its last
 * five characters and parsing the rest with the ISO date-time parser.
 */
package de.zenvevan.services.webservice.response.adapters.joda.time;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import timber.log.Timber;

public class LocalDateTimeTypeAdapter implements JsonDeserializer<LocalDateTime>
{
    private static final DateTimeFormatter LOCAL_DATE_TIME_FORMAT = ISODateTimeFormat.dateTimeParser();

    public LocalDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        String dateAsString = json.getAsString();
        LocalDateTime localDateTime = null;

        // An empty string skips parsing and returns null, so the target field stays null.
        if (dateAsString.length() != 0)
        {
            // drop the trailing time zone part
            String stringDateTime = dateAsString.substring(0, dateAsString.length() - 5);
            // For example, "2015-03-02T10:00:00+0100" becomes "2015-03-02T10:00:00" and parses as
            // that local time; any string shorter than five characters makes substring throw.
            localDateTime  = LOCAL_DATE_TIME_FORMAT.parseLocalDateTime(stringDateTime);
            Timber.e(localDateTime.toString());
        }

        return localDateTime;
    }
}
