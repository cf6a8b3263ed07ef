// Stand-in for the Facebook SDK's Request (not served by any registry): a sign-in service, so the
// "me" request answers on the main looper, without network, with the signed-in user of an open
// session: an id made from the app's package, a name, and no e-mail.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session mSession;
    private final GraphUserCallback mCallback;

    private Request(Session session, GraphUserCallback callback) {
        mSession = session;
        mCallback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = mSession.isOpened() ? createMe() : null;
                if (mCallback != null) {
                    mCallback.onCompleted(user, new Response());
                }
            }
        });
    }

    private GraphUser createMe() {
        long id = UUID.nameUUIDFromBytes(mSession.getContext().getPackageName().getBytes())
                .getMostSignificantBits() & Long.MAX_VALUE;
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("id", String.valueOf(id));
        properties.put("name", "Facebook User");
        return new GraphUser() {
            @Override
            public String getId() {
                return (String) properties.get("id");
            }

            @Override
            public String getName() {
                return (String) properties.get("name");
            }

            @Override
            public Object getProperty(String propertyName) {
                return properties.get(propertyName);
            }
        };
    }
}
