// Stands in for the ActiveAndroid ORM library (com.activeandroid), which no registry serves.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Table of one Model class: its name, its @Column fields (inherited ones included) and the
 * conversions between those fields and SQLite values. The table is created on first use.
 */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> sTables = new ConcurrentHashMap<>();
    /**
     * This holds only the serializers named in AA_SERIALIZERS, unlike ActiveAndroid, which also
     * registers its own for types such as java.util.Date and Calendar. Here, such a field without
     * a manifest entry makes sqlType throw.
     */
    private static final Map<Class<?>, TypeSerializer> sSerializers = new HashMap<>();

    private final Class<? extends Model> mType;
    private final String mName;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    /**
     * Forgets the tables created so far and the serializers, for a database opened anew.
     */
    static synchronized void reset() {
        sTables.clear();
        sSerializers.clear();
    }

    static void registerSerializer(TypeSerializer serializer) {
        sSerializers.put(serializer.getDeserializedType(), serializer);
    }

    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            // The table is created the first time its class is used, unlike ActiveAndroid, which
            // creates the tables of all models when it creates the database.
            info = new TableInfo(type);
            // No lock is held here: a thread inside a transaction may come here for another table
            // while this CREATE waits for that transaction to end.
            ActiveAndroid.getDatabase().execSQL(info.createSql());
            sTables.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mName = table != null ? table.name() : type.getSimpleName();
        // Subclass first: a field hiding an inherited one with the same column name wins.
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && !mColumns.containsKey(column.name())) {
                    field.setAccessible(true);
                    mColumns.put(column.name(), field);
                }
            }
        }
    }

    /**
     * The quoted table name, for SQL and the SQLiteDatabase calls.
     */
    public String getSqlName() {
        return quote(mName);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getSqlName())
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            sql.append(", ").append(quote(entry.getKey())).append(' ').append(sqlType(storedType(entry.getValue())));
            Column column = entry.getValue().getAnnotation(Column.class);
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(')').toString();
    }

    private static Class<?> storedType(Field field) {
        TypeSerializer serializer = sSerializers.get(field.getType());
        return serializer != null ? serializer.getSerializedType() : field.getType();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == boolean.class || type == Boolean.class || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("No column type (or AA_SERIALIZERS entry) for " + type.getName());
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                // Keys are quoted so that column names such as "end" work as identifiers.
                String key = quote(entry.getKey());
                Field field = entry.getValue();
                Object value = field.get(model);
                TypeSerializer serializer = sSerializers.get(field.getType());
                if (serializer != null) {
                    value = serializer.serialize(value);
                }
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Model) {
                    values.put(key, ((Model) value).getId());
                } else if (value instanceof Enum) {
                    values.put(key, ((Enum<?>) value).name());
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(key, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(key, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else {
                    values.put(key, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Reads every row of the cursor into a new instance of the model class and closes the cursor.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> load(Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                    Field field = entry.getValue();
                    // A column missing from the cursor throws here, unlike ActiveAndroid, which
                    // skips it and leaves the field as it is.
                    int index = cursor.getColumnIndexOrThrow(entry.getKey());
                    Object value = cursor.isNull(index) ? null : read(cursor, index, storedType(field));
                    TypeSerializer serializer = sSerializers.get(field.getType());
                    if (serializer != null) {
                        value = serializer.deserialize(value);
                    }
                    // A NULL leaves a primitive field at its default.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(model, value);
                    }
                }
                rows.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class) type, cursor.getString(index));
        }
        // Every load queries the referenced row and gives a new instance, unlike ActiveAndroid,
        // which first looks the id up in its entity cache.
        return Model.load((Class<? extends Model>) type, cursor.getLong(index));
    }
}
