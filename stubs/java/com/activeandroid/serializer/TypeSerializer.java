// Stands in for the ActiveAndroid ORM library (com.activeandroid), which no registry serves.
package com.activeandroid.serializer;

/**
 * Converts a field type the ORM cannot store (getDeserializedType) to one it can
 * (getSerializedType) and back. Serializers are named in the manifest meta-data AA_SERIALIZERS.
 */
public abstract class TypeSerializer {

    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
