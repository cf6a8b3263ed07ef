/*
 * Declares three GET endpoints for retrofit as blocking calls: a guest login that returns the auth
 * token, and beacon and map lists that send that token in the authToken header.
 */
package sdk.labwerk.core.services.rest;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;

import sdk.labwerk.core.model.api.AuthToken;
import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.model.api.Map;

/**
 * REST API specification for retrofit
 */
public interface LabWerkRestApi {

    @GET("/login_as_guest")
    AuthToken getAuthToken();

    @GET("/beacons")
    List<Beacon> getBeacons(final @Header("authToken") String authToken);

    @GET("/maps")
    List<Map> getMap(final @Header("authToken") String authToken);
}
