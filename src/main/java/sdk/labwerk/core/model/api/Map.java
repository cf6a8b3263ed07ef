package sdk.labwerk.core.model.api;

import com.google.gson.annotations.SerializedName;

public class Map {

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        // The returned URL is the fixed host joined to the API's image_url.
        return "http://maps.sample.example" + imageUrl;
    }
}
