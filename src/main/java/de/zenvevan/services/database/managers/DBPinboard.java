package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.zenvevan.data.Post;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.webservice.response.PostRestResponse;
import de.zenvevan.services.webservice.response.adapters.joda.time.DateTimeTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Keeps the last pinboard answers in the Pinboard and Posts tables: a Pinboard row per list (all
 * posts, my posts) and a Posts row per post shown with its answers, each holding the posts as
 * JSON in its html column.
 */
public class DBPinboard extends DBBaseManager {

    private static final int ALL_POSTS_ROW_ID = 1;
    private static final int MY_POSTS_ROW_ID = 2;

    private static final Type POSTS_LIST_TYPE = new TypeToken<ArrayList<Post>>() {}.getType();

    private final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
            .create();

    public void saveAllPosts(ArrayList<Post> posts) {
        savePostsList(ALL_POSTS_ROW_ID, posts);
    }

    public void saveMyPosts(ArrayList<Post> posts) {
        savePostsList(MY_POSTS_ROW_ID, posts);
    }

    /**
     * Loads on a new thread. With nothing stored the callback is never called.
     */
    public void getAllPosts(DataBaseCallback<PostRestResponse> callback) {
        loadPostsList(ALL_POSTS_ROW_ID, callback);
    }

    public void getMyPosts(DataBaseCallback<PostRestResponse> callback) {
        loadPostsList(MY_POSTS_ROW_ID, callback);
    }

    /**
     * Upsert by post id.
     */
    public void updatePost(Post post) {
        ContentValues values = new ContentValues();
        values.put("id", post.getPostId());
        values.put("html", mGson.toJson(post));
        values.put("is_subscribed", post.isSubscribed() ? 1 : 0);
        upsert("Posts", values, post.getPostId());
    }

    /**
     * Loads on a new thread. A post never shown is not stored, and then the callback is never
     * called.
     */
    public void getPostById(final int postId, final DataBaseCallback<PostRestResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = selectHtml("Posts", postId);
                if (json != null) {
                    PostRestResponse response = new PostRestResponse();
                    response.setPost(mGson.fromJson(json, Post.class));
                    callback.deliverResponseOnMainThread(response);
                }
            }
        }).start();
    }

    public void deletePosts() {
        getDataBase().delete("Pinboard", null, null);
        getDataBase().delete("Posts", null, null);
    }

    private void savePostsList(int rowId, ArrayList<Post> posts) {
        ContentValues values = new ContentValues();
        values.put("id", rowId);
        values.put("html", mGson.toJson(posts, POSTS_LIST_TYPE));
        upsert("Pinboard", values, rowId);
    }

    private void loadPostsList(final int rowId, final DataBaseCallback<PostRestResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = selectHtml("Pinboard", rowId);
                if (json != null) {
                    PostRestResponse response = new PostRestResponse();
                    response.setPosts(mGson.<ArrayList<Post>>fromJson(json, POSTS_LIST_TYPE));
                    callback.deliverResponseOnMainThread(response);
                }
            }
        }).start();
    }

    private void upsert(String table, ContentValues values, int id) {
        String[] whereArgs = {String.valueOf(id)};
        if (getDataBase().update(table, values, "id=?", whereArgs) < 1) {
            getDataBase().insert(table, null, values);
        }
    }

    /**
     * The html of the row with the given id, or null.
     */
    private String selectHtml(String table, int id) {
        String html = null;
        Cursor cursor = getDataBase().rawQuery(" SELECT html FROM " + table + " WHERE id=?", new String[]{String.valueOf(id)});
        if (hasData(cursor)) {
            if (cursor.moveToFirst()) {
                html = cursor.getString(cursor.getColumnIndex("html"));
            }
            cursor.close();
        }
        return html;
    }

    /**
     * DataBaseManager's select, update and delete take no bind arguments, so these statements use
     * the helper's own connection to the same database file.
     */
    private SQLiteDatabase getDataBase() {
        return DataBaseManager.instance().getWritableDatabase();
    }
}
