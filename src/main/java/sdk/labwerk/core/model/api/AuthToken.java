/*
 * Gson model holding the auth_token value read from an API response.
 */
package sdk.labwerk.core.model.api;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("auth_token")
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

}
