/*
 * Keeps user profiles in the "User" table, keyed by token, through raw SQL on DataBaseManager.
 * save upserts on a background thread. loadUser reads synchronously and always returns a User that
 * carries at least the token. showUserProfile runs loadUser on a new thread and hands the result
 * to the callback for delivery on the main thread.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;

import de.zenvevan.data.User;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.webservice.response.UserResponse;

public class DBUser extends DBBaseManager {

    /**
     * A null user is ignored. Otherwise the row matching the token is updated, and a new row is
     * inserted when no row matched.
     */
    public void save(final User user) {
        if( user != null ) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    ContentValues userContentValues = getContentValues(user);
                    int updatedRowCount = DataBaseManager.instance().update("User", userContentValues, "token" + "=" + quoteString(user.getToken()));
                    if (updatedRowCount < 1) { // insert new row in database
                        DataBaseManager.instance().insert("User", userContentValues);
                    }
                }
            })).start();
        }
    }

    public User loadUser(String token) {
        Cursor cursor = DataBaseManager.instance().select(" SELECT * FROM " + "User" + " WHERE " + "token" + "=" + quoteString(token));
        // The User is created before the row is read, so an unknown token still yields a User that
        // carries only the token.
        User user = new User(token);
        if (hasData(cursor)) {
            if (cursor.moveToFirst()) {
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                user.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
                // is_registered is written as a boolean, which SQLite stores as 1 or 0; only 1
                // reads back as true.
                user.setIsRegistered(cursor.getInt(cursor.getColumnIndex("is_registered")) == 1 ? true : false);
                user.setFacebookId(cursor.getString(cursor.getColumnIndex("facebook_id")));
            }
            cursor.close();
        }
        return user;
    }

    public void showUserProfile(final String token, final DataBaseCallback<UserResponse> callback) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                User user = loadUser(token);
                UserResponse response = new UserResponse();
                response.setUser(user);
                callback.deliverResponseOnMainThread(response);
            }
        })).start();
    }

    /**
     * The column names used here are the ones loadUser reads back. The image URL is stored under
     * the "image" column.
     */
    public ContentValues getContentValues(User user) {
        ContentValues userValues = new ContentValues();
        userValues.put("token", user.getToken());
        userValues.put("name", user.getName());
        userValues.put("email", user.getEmail());
        userValues.put("image", user.getImageUrl());
        userValues.put("is_registered", user.isRegistered());
        userValues.put("facebook_id", user.getFacebookId());
        return userValues;
    }
}
