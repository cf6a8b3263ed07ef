// Stands in for the ActiveAndroid ORM library (com.activeandroid), which no registry serves.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.serializer.TypeSerializer;

/**
 * Opens the ORM's own database file and registers the type serializers listed (comma separated
 * class names) in the application's manifest meta-data "AA_SERIALIZERS".
 */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "activeandroid.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        // Tables are created per model on first use (TableInfo), so the helper creates nothing.
        sHelper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        TableInfo.reset();
        try {
            Bundle metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String serializers = metaData != null ? metaData.getString("AA_SERIALIZERS") : null;
            if (serializers != null) {
                for (String name : serializers.split(",")) {
                    TypeSerializer serializer = (TypeSerializer) Class.forName(name.trim()).getConstructor().newInstance();
                    TableInfo.registerSerializer(serializer);
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    /**
     * Loaded rows are not cached in memory (every query reads the database), so there is nothing
     * to clear.
     */
    public static void clearCache() {
    }
}
