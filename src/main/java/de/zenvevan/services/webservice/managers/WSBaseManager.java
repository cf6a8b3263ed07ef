/*
 * Builds, configures and queues every Volley request for the web-service managers, which subclass
 * this class and call GET, POST, PUT, PUT_UPLOAD or DELETE with a relative path. Each verb first
 * merges the default parameters into the caller's VolleyParams. It then builds the URL from the
 * scheme and authority of BrandsConfig.BASE_URL, the user's language and the path. GET and DELETE
 * put all parameters into the query string, while POST and PUT send them as the body. Finally the
 * request is tagged by callback type, given the shared retry policy and cache setting, and added
 * to VolleyManager's queue.
 */
package de.zenvevan.services.webservice.managers;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;
import de.zenvevan.services.webservice.volley.MultipartVolleyRequest;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.services.webservice.volley.VolleyParams;
import de.zenvevan.utils.BrandsConfig;
import de.zenvevan.utils.Utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WSBaseManager {

    public static final int DEFAULT_TIMEOUT_MS = 20000;
    public static final int DEFAULT_MAX_RETRIES = 3;
    /**
     * When true, GET responses are not cached either. Subclasses can set it.
     */
    protected boolean mShouldDisableRequestCaching = false;
    /**
     * Passed unchanged to each GsonVolleyRequest or MultipartVolleyRequest built afterwards. It
     * stays null until setRequestProcessor is called, and a change affects only requests created
     * after it.
     */
    protected GsonVolleyRequest.RequestProcessor<?> mRequestProcessor;

    // ============================================= getters/setters ===============================================

    public void setRequestProcessor(GsonVolleyRequest.RequestProcessor<?> requestProcessor) {
        mRequestProcessor = requestProcessor;
    }

    // ============================================= REQUESTS ======================================================

    public void GET(String path, VolleyParams params, Class<?> responseClass, RestCallback<?> restCallback) {
        VolleyParams allParams = addDefaultParameters(params);
        String url = createApiUrlWithPath(path, allParams).build().toString();
        // The body is null because every parameter already sits in the URL query.
        createRequest(Request.Method.GET, url, null, responseClass, restCallback);
    }

    public void POST(String path, VolleyParams params, Class<?> responseClass, RestCallback<?> restCallback) {
        VolleyParams allParams = addDefaultParameters(params);
        String url = createApiUrlWithPath(path).build().toString();
        // The URL carries no query string; all parameters, api_key included, travel in the request
        // body.
        createRequest(Request.Method.POST, url, allParams, responseClass, restCallback);
    }

    public void DELETE(String path, VolleyParams params, Class<?> responseClass, RestCallback<?> restCallback) {
        VolleyParams allParams = addDefaultParameters(params);
        String url = createApiUrlWithPath(path, allParams).build().toString();
        createRequest(Request.Method.DELETE, url, null, responseClass, restCallback);
    }

    public void PUT(String path, VolleyParams params, Class<?> responseClass, RestCallback<?> restCallback) {
        VolleyParams allParams = addDefaultParameters(params);
        String url = createApiUrlWithPath(path).build().toString();
        createRequest(Request.Method.PUT, url, allParams, responseClass, restCallback);
    }

    public void PUT_UPLOAD(String path, VolleyParams params, Class<?> responseClass, RestCallback<?> restCallback) {
        VolleyParams allParams = addDefaultParameters(params);
        String url = createApiUrlWithPath(path).build().toString();
        // Uses the same URL rule as PUT, but the parameters go into a multipart body instead of a
        // plain one.
        createMultiPartRequest(Request.Method.PUT, url, allParams, responseClass, restCallback);
    }

    public void createRequest(int requestMethod, String url, VolleyParams params, Class<?> responseClass, RestCallback<?> restCallback) {
        GsonVolleyRequest volleyRequest = new GsonVolleyRequest(requestMethod, url, params, responseClass, restCallback, mRequestProcessor);
        addDefaultSettingsToRequest(volleyRequest, restCallback, requestMethod);
        VolleyManager.instance().addToRequestQueue(volleyRequest);
    }

    // used for multipart (image) request
    public void createMultiPartRequest(int requestMethod, String url, VolleyParams params, Class<?> responseClass, RestCallback<?> restCallback) {
        // The raw casts let the wildcard-typed arguments satisfy MultipartVolleyRequest's generic
        // constructor. Because the request is passed to addDefaultSettingsToRequest as a
        // GsonVolleyRequest, it gets the same tag, retry and cache settings as a plain request.
        MultipartVolleyRequest<? extends BaseRestResponse> multipartVolleyRequest = new MultipartVolleyRequest<>(requestMethod,
                url,
                params,
                (Class) responseClass,
                (RestCallback) restCallback,
                (GsonVolleyRequest.RequestProcessor) mRequestProcessor);
        addDefaultSettingsToRequest(multipartVolleyRequest, restCallback, requestMethod);
        VolleyManager.instance().addToRequestQueue(multipartVolleyRequest);
    }

    public void addDefaultSettingsToRequest(GsonVolleyRequest volleyRequest,
                                            RestCallback<?> restCallback,
                                            int requestMethod) {
        // restCallback must not be null here. Its callback type becomes the Volley tag, so all
        // pending requests of one type can be cancelled together with RequestQueue.cancelAll(tag).
        volleyRequest.setTag(restCallback.getResponseCallback().getCallbackType());
        // Volley's DefaultRetryPolicy allows the first attempt plus three retries. With the
        // default backoff multiplier of 1, the timeout doubles after each failure: 20 s, 40 s, 80
        // s, then 160 s.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Only GET requests may be cached; POST, PUT and DELETE are never cached.
        // mShouldDisableRequestCaching switches caching off for GET requests as well.
        volleyRequest.setShouldCache(requestMethod == Request.Method.GET && !mShouldDisableRequestCaching);
    }

    // ============================================= URLS ==========================================================

    public VolleyParams addDefaultParameters(VolleyParams params) {
        // A null argument is replaced by a fresh object. Otherwise the caller's object is changed
        // in place and returned, so the defaults stay in it if the caller reuses it.
        if (params == null) {
            params = new VolleyParams();
        }
        params.put(WSConstants.API_KEY, BrandsConfig.API_KEY);
        params.put(WSConstants.API_LAYOUT, WSConstants.API_ANDROID);

        // for Specific clients we have different rules
        if (!Utils.isNullOrEmpty(BrandsConfig.CLIENT_ID)) {
            // When the client id is null or empty, no client_id key is sent.
            params.put(WSConstants.API_CLIENT_ID, BrandsConfig.CLIENT_ID);
        }

        return params;
    }

    public Uri.Builder createApiUrlWithPath(String path) {
        // Only the protocol and the authority (host and any port) are taken from BASE_URL; any
        // path inside BASE_URL is dropped.
        URL url = BrandsConfig.BASE_URL;
        return new Uri.Builder()
                .scheme(url.getProtocol())
                .encodedAuthority(url.getAuthority())
                .appendPath(PreferencesManager.instance().getUserLanguage())
                .appendEncodedPath(path);
    }

    public Uri.Builder createApiUrlWithPath(String path, VolleyParams params) {
        // Single-valued parameters are added first. Each array parameter is then expanded into one
        // key=value pair per element, and appendQueryParameter percent-encodes both key and value.
        Uri.Builder uriBuilder = createApiUrlWithPath(path);
        // Add params
        for (Map.Entry<String, String> param : params.entrySet()) {
            uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, ArrayList<String>> param : params.entrySetArray()) {
            final String key = param.getKey();
            for (String value : param.getValue()) {
                uriBuilder.appendQueryParameter(key, value);
            }
        }
        return uriBuilder;
    }

    // ============================================= HELPERS =======================================================

    /**
     * @param params     is the result Map<String, ArrayList<String>> we want to add to.
     * @param placesId is the array of integer place ids.
     */
    protected void addPlacesParameters(Map<String, ArrayList<String>> params,
                                       ArrayList<Integer> placesId) {
        // When the list is null or empty, params is left untouched, so no places[] key is sent.
        if (placesId != null && placesId.size() > 0) {
            final ArrayList<String> placesIdStrings = Utils.convertToStringArray(placesId);
            params.put(WSConstants.API_PLACE_ID, placesIdStrings);
        }
    }

    /**
     * Wraps one key and its list of values in a new single-entry map, the shape VolleyParams takes
     * for array parameters.
     */
    protected Map<String, ArrayList<String>> createArrayParam(String key, ArrayList<String> values) {
        final Map<String, ArrayList<String>> arrayListMap = new HashMap<>();
        arrayListMap.put(key, values);
        return arrayListMap;
    }
}
