/*
 * Singleton that loads and changes pinboard posts through the web service and a local database.
 * Each read (all posts, own posts, one post) sends a web request whose processor saves the answer
 * to the database and, in parallel, reads the stored copy with the same presenter callback, so
 * cached posts can be shown first. Write actions such as new posts, answers, subscriptions,
 * closing and reporting only go to the web service. clearCache removes stored posts and the cached
 * network responses for the three read requests.
 */
package de.zenvevan.managers;

import de.zenvevan.data.Post;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.database.managers.DBPinboard;
import de.zenvevan.services.webservice.managers.WSPinboard;
import de.zenvevan.services.webservice.response.PostRestResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;
import de.zenvevan.services.webservice.volley.VolleyManager;

import java.util.ArrayList;

public class PinboardManager extends BaseManager {

    private static PinboardManager sInstance = null;

    public static PinboardManager instance() {
        if (sInstance == null) {
            sInstance = new PinboardManager();
        }

        return sInstance;
    }

    /**
     * The database callback's processData is empty: the stored posts are not changed, only passed
     * on through the wrapping callback.
     */
    public void loadAllPosts(ResponseCallback<?> presenterCallback) {
        WSPinboard wsPinboard = new WSPinboard();
        wsPinboard.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<PostRestResponse>() {
            @Override
            public void processData(PostRestResponse baseRestResponse) {
                // Posts are copied into a new list before saving so the database layer gets an
                // ArrayList regardless of what getPosts returns.
                ArrayList<Post> posts = new ArrayList<>(baseRestResponse.getPosts());
                new DBPinboard().saveAllPosts(posts);
            }
        });

        wsPinboard.loadAllPosts(new RestCallback<>(presenterCallback));

        DBPinboard dbPinboard = new DBPinboard();
        dbPinboard.getAllPosts(new DataBaseCallback<PostRestResponse>(presenterCallback) {
            @Override
            protected void processData(PostRestResponse baseRestResponse) {}
        });
    }

    /**
     * The web request is always sent, but the stored own posts are read only for a registered
     * user.
     */
    public void loadMyPosts(ResponseCallback<?> presenterCallback) {
        WSPinboard wsPinboard = new WSPinboard();
        wsPinboard.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<PostRestResponse>() {
            @Override
            public void processData(PostRestResponse baseRestResponse) {
                ArrayList<Post> posts = new ArrayList<>(baseRestResponse.getPosts());
                new DBPinboard().saveMyPosts(posts);
            }
        });

        wsPinboard.loadMyPosts(new RestCallback<>(presenterCallback));

        if (UserManager.instance().getUser().isRegistered()) {
            DBPinboard dbPinboard = new DBPinboard();
            dbPinboard.getMyPosts(new DataBaseCallback<PostRestResponse>(presenterCallback) {
                @Override
                protected void processData(PostRestResponse baseRestResponse) {}
            });
        }
    }

    /**
     * The processor updates only this one post in the database, and the database read looks it up
     * by the same id.
     */
    public void showPost(int postId, ResponseCallback<?> presenterCallback) {
        WSPinboard wsPinboard = new WSPinboard();
        wsPinboard.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<PostRestResponse>() {
            @Override
            public void processData(PostRestResponse baseRestResponse) {
                DBPinboard dbPinboard = new DBPinboard();
                dbPinboard.updatePost(baseRestResponse.getPost());
            }
        });

        wsPinboard.showPost(postId, new RestCallback<>(presenterCallback));

        new DBPinboard().getPostById(postId, new DataBaseCallback<PostRestResponse>(presenterCallback) {
            @Override
            protected void processData(PostRestResponse baseRestResponse) {}
        });
    }

    /**
     * No local storage is written; the new post appears locally only after a later load stores it.
     */
    public void newPost(String subject, String message, ResponseCallback<?> presenterCallback) {
        WSPinboard wsPinboard = new WSPinboard();
        wsPinboard.newPost(subject, message, new RestCallback<>(presenterCallback));
    }

    public void newPostAnswer(int postId, String message, ResponseCallback<?> presenterCallback) {
        WSPinboard wsPinboard = new WSPinboard();
        wsPinboard.newPostAnswer(postId, message, new RestCallback<>(presenterCallback));
    }

    public void updateSubscription(boolean subscribe, int postId, ResponseCallback<?> presenterCallback) {
        WSPinboard wsPinboard = new WSPinboard();
        wsPinboard.updateSubscription(subscribe, postId, new RestCallback<>(presenterCallback));
    }

    public void closePost(boolean close, int postId, ResponseCallback<?> presenterCallback) {
        WSPinboard wsPinboard = new WSPinboard();
        wsPinboard.closePost(close, postId, new RestCallback<>(presenterCallback));
    }

    public void reportPost(int postId, ResponseCallback<?> presenterCallback) {
        WSPinboard wsPinboard = new WSPinboard();
        wsPinboard.reportPost(postId, new RestCallback<>(presenterCallback));
    }

    /**
     * Clears the network cache by callback type, so only the three read requests lose their cached
     * responses.
     */
    public void clearCache() {
        new DBPinboard().deletePosts();
        VolleyManager.instance().clearRequestCacheForKey(CallbackType.PINBOARD_GET_ALL_POSTS);
        VolleyManager.instance().clearRequestCacheForKey(CallbackType.PINBOARD_GET_MY_POSTS);
        VolleyManager.instance().clearRequestCacheForKey(CallbackType.PINBOARD_SHOW_POST);
    }
}
