/*
 * Gson answer that carries the offer groups of the JSON "offers" array, along with the inherited
 * status and message.
 */
package de.zenvevan.services.webservice.response;

import com.google.gson.annotations.SerializedName;

import de.zenvevan.data.OfferGroup;

import java.util.ArrayList;

public class OfferResponse extends BaseRestResponse {

    /**
     * Maps the key "offers" onto a field with another name; if the key changes, the field stays
     * null.
     */
    @SerializedName("offers")
    private ArrayList<OfferGroup> offersGroups;

    public ArrayList<OfferGroup> getOffersGroups() {
        return offersGroups;
    }

    public void setOffersGroups(ArrayList<OfferGroup> offersGroups) {
        this.offersGroups = offersGroups;
    }
}
