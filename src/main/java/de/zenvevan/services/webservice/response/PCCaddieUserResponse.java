/*
 * Gson answer holding three strings taken straight from the JSON: externalUrl, token and the value
 * under "iv".
 */
package de.zenvevan.services.webservice.response;

import com.google.gson.annotations.SerializedName;

public class PCCaddieUserResponse extends BaseRestResponse {

    private String externalUrl;

    /**
     * The JSON key is "iv", not the field name.
     */
    @SerializedName("iv")
    private String initVector;

    private String token;

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getInitVector() {
        return initVector;
    }

    public String getToken() {
        return token;
    }
}
