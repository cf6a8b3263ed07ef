package sdk.labwerk.core.model.api;

import com.google.gson.annotations.SerializedName;

public class Map {
    /** Set from the manifest meta-data sdk.labwerk.MAPS_URL by BeaconService. */
    public static String sImageHost = "http://maps.sample.example";

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        // The returned URL is the fixed host joined to the API's image_url.
        return sImageHost + imageUrl;
    }
}
