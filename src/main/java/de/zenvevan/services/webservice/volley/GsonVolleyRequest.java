/*
 * Volley request that parses the body into the class given at construction, using a Gson set up
 * for underscore field names and the app's type adapters. The body comes from VolleyParams, and
 * the cache key is the callback's type string. After a successful parse, an optional
 * RequestProcessor runs on Volley's worker thread when the status is success, and the result then
 * goes to the RestCallback. Both the parse path and deliverError free this callback type's slot in
 * VolleyManager, so the next request of that type is queued instead of merged.
 */
package de.zenvevan.services.webservice.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.HotelsGroup;
import de.zenvevan.data.InterestsGroup;
import de.zenvevan.data.OfferContent;
import de.zenvevan.data.Place;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.services.webservice.response.adapters.ArrayListTypeAdapter;
import de.zenvevan.services.webservice.response.adapters.DirectoryTypeAdapter;
import de.zenvevan.services.webservice.response.adapters.HotelsGroupTypeAdapter;
import de.zenvevan.services.webservice.response.adapters.InterestGroupTypeAdapter;
import de.zenvevan.services.webservice.response.adapters.OfferContentTypeAdapter;
import de.zenvevan.services.webservice.response.adapters.PlacesTypeAdapter;
import de.zenvevan.services.webservice.response.adapters.joda.time.DateTimeTypeAdapter;
import de.zenvevan.services.webservice.response.adapters.joda.time.LocalDateTimeTypeAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

import timber.log.Timber;

public class GsonVolleyRequest<T> extends Request<BaseRestResponse> {


    protected final VolleyParams mParams;
    protected final RestCallback<BaseRestResponse> mResponseListener;
    /**
     * Target class for Gson; parseNetworkResponse casts the result to BaseRestResponse, so this
     * must be a subtype of it.
     */
    protected final Class<T> mResponseClass;
    /**
     * Not final because VolleyManager.checkActiveRequest overwrites it when a duplicate request is
     * merged into this one; null means no processing.
     */
    protected RequestProcessor<BaseRestResponse> mRequestProcessor;
    protected final Gson mGson;

    public GsonVolleyRequest(int method, String url, VolleyParams params, Class<T> responseClass,
                             RestCallback<BaseRestResponse> restCallback) {
        // The RestCallback is also Volley's error listener, so super.deliverError reports failures
        // to it.
        super(method, url, restCallback);
        mParams = params;
        mResponseListener = restCallback;
        mResponseClass = responseClass;

        // Every request builds its own Gson; the naming policy maps a field such as startDate to
        // the JSON key start_date.
        mGson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(DirectoryContent.class, new DirectoryTypeAdapter())
                .registerTypeAdapter(OfferContent.class, new OfferContentTypeAdapter())
                .registerTypeAdapter(HotelsGroup.class,new HotelsGroupTypeAdapter())
                .registerTypeAdapter(Place.class,new PlacesTypeAdapter())
                .registerTypeAdapter(InterestsGroup.class, new InterestGroupTypeAdapter())
                .registerTypeAdapter(ArrayList.class,new ArrayListTypeAdapter<>())
                .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeTypeAdapter())
                .setPrettyPrinting()
                .create();
    }

    public GsonVolleyRequest(int method, String url, VolleyParams params, Class<T> responseClass,
                             RestCallback<BaseRestResponse> restCallback,RequestProcessor<BaseRestResponse> requestProcessor) {
        this(method, url, params, responseClass, restCallback);
        mRequestProcessor = requestProcessor;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null or empty parameter set sends no body at all, not an empty array.
        return (mParams != null && mParams.size() > 0) ? mParams.encodeParameters(getParamsEncoding()) : null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built fresh on each call, so the user-agent entry is the only header this method
        // supplies.
        Map<String, String> headers = new HashMap<String, String>();

        // set custom user agent.
        headers.put(WSConstants.HEADER_USER_AGENT_KEY, WSConstants.HEADER_USER_AGENT_VALUE);

        return headers;
    }

    public String getParamsString() {
        // Used only to log the request before it is queued.
        return mParams == null ? "" : mParams.toString();
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        Timber.e(volleyError.toString());

        return super.parseNetworkError(volleyError);
    }

    /**
     * Every failure (HTTP, network, parse) ends here, so the active slot of this callback type is
     * freed too; otherwise later requests of that type would be merged into this one.
     */
    @Override
    public void deliverError(VolleyError error) {
        VolleyManager.instance().markRequestAsFinished(getCallbackType());
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(BaseRestResponse response) {
        // Only successes arrive here; failures go through the error listener passed to super.
        mResponseListener.onResponse(response);
    }

    @Override
    public String getCacheKey() {
        // Keyed by callback type instead of URL, so requests of one type with different URLs or
        // parameters share one cache entry.
        return mResponseListener.getRestCallbackType();
    }

    @Override
    protected Response<BaseRestResponse> parseNetworkResponse(NetworkResponse response) {
        Timber.e("RESPONSE "+response.statusCode +" ---> " + getUrl());
        Timber.e("JSON " + new String(response.data));
        Response<BaseRestResponse> parsedResponse;
        try {
            // A not-modified response hands the listener a null result, and processData is
            // skipped.
            if(response.notModified) {
                // no change/update
                parsedResponse = Response.success(null,
                        getCacheEntry());
            }
            else {
                // The charset comes from the Content-Type header; Volley's parser falls back to
                // ISO-8859-1 when none is given.
                String json = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));

                BaseRestResponse result = (BaseRestResponse) mGson.fromJson(json, mResponseClass);
                // Runs on the worker thread before the result is wrapped, so the processor's work
                // is done before the listener sees the response.
                processData(result);

                parsedResponse = Response.success(result,
                        HttpHeaderParser.parseCacheHeaders(response));

            }
        }
        catch (UnsupportedEncodingException | JsonSyntaxException e) {
            Timber.e("Parse ERROR :" + e);
            parsedResponse = Response.error(new ParseError(e));
        }
        // Frees the slot after both success and parse error; a parse error also reaches
        // deliverError, which removes the key again, and removing an absent key has no effect.
        VolleyManager.instance().markRequestAsFinished(mResponseListener.getResponseCallback().getCallbackType());

        return parsedResponse;
    }

    public void processData(BaseRestResponse response){
        // The processor runs only when the result status equals "success"; an empty body has none.
        if(mRequestProcessor != null && response != null && WSConstants.API_SUCCESS.equals(response.getStatus())) {
            mRequestProcessor.processData(response);
        }
    }

    /**
     * VolleyManager calls this to pass a merged duplicate's callback on to the request that is
     * still running.
     */
    public void setResponseCallback(ResponseCallback<BaseRestResponse> responseCallback) {
        mResponseListener.setResponseCallback(responseCallback);
    }

    public ResponseCallback<BaseRestResponse> getResponseListener() {
        return mResponseListener.getResponseCallback();
    }

    public RequestProcessor<BaseRestResponse> getRequestProcessor() {
        return mRequestProcessor;
    }

    public void setRequestProcessor(RequestProcessor<BaseRestResponse> requestProcessor) {
        this.mRequestProcessor = requestProcessor;
    }

    /**
     * Key for VolleyManager's active-request table; the response callback must be set, or this
     * throws.
     */
    public CallbackType getCallbackType() {
        return mResponseListener.getResponseCallback().getCallbackType();
    }

    /**
     * Hook called on the worker thread with a parsed response whose status is success, before it
     * is delivered.
     */
    public interface RequestProcessor<T>{
        void processData(T response);
    }
}
