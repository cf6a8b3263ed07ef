/*
 * Owns the app's single Volley queue and allows one in-flight request per callback type.
 * addToRequestQueue queues a request only when no other request of its type is active. Otherwise
 * it moves the newcomer's callback and processor onto the active request and drops the newcomer.
 * GsonVolleyRequest frees the slot through markRequestAsFinished once it parses or fails, and the
 * cache helpers look up entries by the callback type's name.
 */
package de.zenvevan.services.webservice.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.utils.ApplicationProvider;

import java.util.HashMap;

import timber.log.Timber;

public class VolleyManager {

    private static VolleyManager sInstance = null;
    /**
     * Maps each callback type to the request that is currently in flight for it; it is read and
     * changed only inside synchronized methods.
     */
    HashMap<CallbackType, GsonVolleyRequest> mActiveRequests = new HashMap<>();

    private VolleyManager() {
    }


    public static VolleyManager instance() {
        if (sInstance == null) {
            sInstance = new VolleyManager();
        }

        return sInstance;
    }

    /**
     * Set up together with the singleton, so ApplicationProvider.context() must already be set
     * when instance() is first called.
     */
    private RequestQueue mRequestQueue = Volley.newRequestQueue(ApplicationProvider.context());

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public void cancelPendingRequests(final Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public void addToRequestQueue(GsonVolleyRequest request) {
        // A false result means the request was merged into an active one and is never queued
        // itself.
        if (checkActiveRequest(request)) {
            Timber.e("URL: " + request.getUrl() + "\n Params" + ": " + request.getParamsString());
            mRequestQueue.add(request);
        }
    }

    public void clearCache() {
        mRequestQueue.getCache().clear();
    }

    public void clearRequestCacheForKey(CallbackType callbackType) {
        if (callbackType != null) {
            mRequestQueue.getCache().remove(callbackType.name());
        }
    }

    public boolean hasCacheForCallbackType(CallbackType callbackType) {
        // True whenever an entry exists under the type's name, expired or not.
        return mRequestQueue.getCache().get(callbackType.name()) != null;
    }

    public synchronized boolean checkActiveRequest(GsonVolleyRequest newVolleyRequest) {
        boolean newRequest;
        CallbackType callType = newVolleyRequest.getCallbackType();
        GsonVolleyRequest activeVolleyRequest = mActiveRequests.get(callType);


        if (activeVolleyRequest == null) {
            newRequest = true;
            mActiveRequests.put(callType, newVolleyRequest);
        } else {// if request is active add callback to it!
            newRequest = false;
            // The active request now reports to the newest caller, and a null processor from the
            // newcomer clears the active request's processor.
            activeVolleyRequest.setResponseCallback(newVolleyRequest.getResponseListener());
            activeVolleyRequest.setRequestProcessor(newVolleyRequest.getRequestProcessor());
        }


        return newRequest;
    }

    /**
     * Called from GsonVolleyRequest.parseNetworkResponse and, for failures, deliverError.
     */
    public synchronized void markRequestAsFinished(CallbackType callbackType) {
        mActiveRequests.remove(callbackType);
    }
}
