package sdk.labwerk.core.services.rest;

import android.text.TextUtils;

import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

import sdk.labwerk.core.model.api.AuthToken;
import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.model.api.Map;

/**
 * Helper class for making REST API calls to the backend API
 */
public class ApiRequester {
    /** Set from the manifest meta-data sdk.labwerk.API_URL by BeaconService. */
    public static String BASE_URL = "https://api.vendor.example";

    private final LabWerkRestApi labWerkRestApi;
    private final String customerToken;

    private AuthToken authToken;

    public ApiRequester(final String customerToken) {
        this.customerToken = customerToken;
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(BASE_URL + "/en/api/")
                .setRequestInterceptor(new DefaultInterceptor())
                .build();
        // Headers and bodies carry the customer and auth tokens, so only basic request info is logged
        restAdapter.setLogLevel(RestAdapter.LogLevel.BASIC);
        labWerkRestApi = restAdapter.create(LabWerkRestApi.class);
    }

    /**
     * @return API description of map {@link sdk.labwerk.core.model.api.Map}
     */
    public Map getMap() {
        final List<Map> mapList = labWerkRestApi.getMap(getAuthToken());

        // Only the first map in the response is used. A null or empty response yields null.
        return (mapList != null) && (!mapList.isEmpty()) ? mapList.get(0) : null;
    }

    /**
     * @return API description of beacons {@link sdk.labwerk.core.model.api.Beacon}
     */
    public List<Beacon> getBeacons() {
        return labWerkRestApi.getBeacons(getAuthToken());
    }

    /**
     * The guest token is fetched lazily and cached for both data calls. It is fetched again only
     * when none is held or the held one has no text.
     */
    private String getAuthToken() {
        if (authToken == null || TextUtils.isEmpty(authToken.getAuthToken())) {
            authToken = labWerkRestApi.getAuthToken();
        }

        // If guest login gives no token, the data calls still go out, just without a usable token.
        return authToken == null ? "" : authToken.getAuthToken();
    }

    /**
     * Runs on every request, including guest login, so each call carries the customer token and
     * the versioned Accept header.
     */
    private class DefaultInterceptor implements RequestInterceptor {
        @Override
        public void intercept(final RequestFacade request) {
            request.addHeader("customertoken", customerToken);
            request.addHeader("Accept", "application/vnd.labwerk.v4");
        }
    }
}
