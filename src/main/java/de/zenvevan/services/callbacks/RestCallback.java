/*
 * Sorts each Volley outcome into one of the callback's hooks. A parsed response whose status
 * equals API_ERROR goes to onError with its message, and any other non-null response goes to
 * onSuccess. For server and auth failures, the body is parsed as a BaseRestResponse to get a
 * message and an error type for onError. Network failures and all other errors go to onFailure
 * with a localized message. Each entry point first checks isShouldNotify, and the target can be
 * swapped with setResponseCallback.
 */
package de.zenvevan.services.callbacks;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.zenvevan.R;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.utils.ApplicationProvider;

import timber.log.Timber;

/*
    Forwards Volley responses and errors to a ResponseCallback
 */
public class RestCallback<T> implements Response.Listener<T>, Response.ErrorListener {

    protected ResponseCallback<T> mResponseCallback;

    public ResponseCallback<T> getResponseCallback() {
        return mResponseCallback;
    }

    public <T> RestCallback(ResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    @Override
    public void onResponse(T response) {
        // A null response is dropped without reaching any hook.
        if (mResponseCallback.isShouldNotify()) {
            if (response != null) {
                // The cast requires T to be a BaseRestResponse subtype; anything else throws
                // ClassCastException here.
                BaseRestResponse restResponse = ((BaseRestResponse) response);
                if (restResponse.getStatus().equals(WSConstants.API_ERROR)) {
                    ResponseCallback.CustomErrorType errorType = ResponseCallback.CustomErrorType.ErrorMessage;
                    String messageError = restResponse.getMessage();
                    mResponseCallback.onError(messageError,errorType);
                } else {
                    mResponseCallback.onSuccess(response);
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (mResponseCallback.isShouldNotify()) {
            handleErrorType(error);
        }
    }

    /**
     * Server problems are tested first. A Volley error that matches neither test, for example a
     * TimeoutError or a ParseError, ends in onFailure with the unknown-error text.
     */
    public void handleErrorType(Object error) {
        Context appContext = ApplicationProvider.context();
        String messageError;
        if (isServerProblem(error)) {
            BaseRestResponse restResponse = handleServerError(error);
            messageError = getDefaultErrorMessageString(restResponse,appContext);
            ResponseCallback.CustomErrorType errorType = getCustomErrorType(error,restResponse);
            mResponseCallback.onError(messageError,errorType);
        } else if (isNetworkProblem(error)) {
            messageError = appContext.getResources().getString(R.string.no_connectivity_error_message);
            mResponseCallback.onFailure(messageError);
        } else {
            messageError = appContext.getResources().getString(R.string.unknown_error_message);
            mResponseCallback.onFailure(messageError);
        }
    }

    private boolean isNetworkProblem(Object err) {
        boolean result;
        if ((err instanceof NetworkError) || (err instanceof NoConnectionError)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private static boolean isServerProblem(Object err) {
        boolean result;
        if ((err instanceof ServerError) || (err instanceof AuthFailureError)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Decodes the error body as JSON. On a syntax error the problem is logged and null is
     * returned, which later gives the generic message and the plain ErrorMessage type.
     */
    private BaseRestResponse handleServerError(Object err) {
        BaseRestResponse response = null;

        VolleyError error = (VolleyError) err;
        NetworkResponse networkResponse = error.networkResponse;

        try {
            response = new Gson().fromJson(new String(networkResponse.data),BaseRestResponse.class);
        } catch (JsonSyntaxException e) {
            Timber.e("Parse ERROR :" + e);
        }

        return response;
    }

    /**
     * When a body was parsed, the server's message is passed through unchanged.
     */
    public String getDefaultErrorMessageString(BaseRestResponse response, Context context) {
        String error;
        if (response == null) {
            error = context.getResources().getString(R.string.unknown_error_message);
        } else {
            error = response.getMessage();
        }
        return error;
    }

    /**
     * Only status 403 is examined further. A 403 whose body status equals API_STATUS_BLOCKED_USER
     * becomes ErrorPinboardBlockedUser, while a 500 or a 403 whose body could not be parsed
     * becomes ErrorMessage.
     */
    public ResponseCallback.CustomErrorType getCustomErrorType(Object err, BaseRestResponse restResponse) {
        ResponseCallback.CustomErrorType result;
        VolleyError error = (VolleyError) err;
        NetworkResponse networkResponse = error.networkResponse;
        switch (networkResponse.statusCode) {
            case 403:
                if (restResponse == null) {
                    // body could not be parsed
                    result = ResponseCallback.CustomErrorType.ErrorMessage;
                } else if (restResponse.getStatus().equals(WSConstants.API_STATUS_REGISTRATION_REQUIRED)) {
                    result = ResponseCallback.CustomErrorType.ErrorPinboardRegistrationRequired;
                } else if (restResponse.getStatus().equals(WSConstants.API_STATUS_BLOCKED_USER)) {
                    result = ResponseCallback.CustomErrorType.ErrorPinboardBlockedUser;
                } else {
                    result = ResponseCallback.CustomErrorType.ErrorMessage;
                }
                break;

            default:
                result = ResponseCallback.CustomErrorType.ErrorMessage;
        }

        return result;
    }

    /**
     * Returns the constant name of the wrapped callback's type.
     */
    public String getRestCallbackType() {
        return mResponseCallback.getCallbackType().name();
    }

    /**
     * All later responses and errors go to the new callback, since every entry point reads this
     * field when it runs.
     */
    public void setResponseCallback(ResponseCallback responseCallback) {
        this.mResponseCallback = responseCallback;
    }
}
