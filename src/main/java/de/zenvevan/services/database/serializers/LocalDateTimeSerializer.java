/*
 * Maps Joda LocalDateTime values to Long millisecond columns for ActiveAndroid and back, using the
 * UtilsDate local-millis helpers in both directions so stored values round-trip; null passes
 * through unchanged each way.
 */
package de.zenvevan.services.database.serializers;

import com.activeandroid.serializer.TypeSerializer;

import de.zenvevan.utils.UtilsDate;

import org.joda.time.LocalDateTime;

public class LocalDateTimeSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return LocalDateTime.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return Long.class;
    }

    @Override
    public Long serialize(Object data) {
        return data == null ? null : UtilsDate.getLocalMillis((LocalDateTime) data);
    }

    @Override
    public LocalDateTime deserialize(Object data) {
        return data == null ? null : UtilsDate.getLocalDateTimeFromMillis(((Long) data));
    }
}
