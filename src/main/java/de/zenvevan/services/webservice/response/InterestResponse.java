/*
 * Gson answer that reads the JSON "interests" array into the interests catalogue, one
 * InterestsGroup for each element.
 */
package de.zenvevan.services.webservice.response;

import com.google.gson.annotations.SerializedName;

import de.zenvevan.data.InterestsGroup;

import java.util.ArrayList;

public class InterestResponse extends BaseRestResponse {

    /**
     * The JSON key differs from the field name, so this annotation maps it.
     */
    @SerializedName("interests")
    private ArrayList<InterestsGroup> interestsGroup;

    /**
     * @return the interests catalogue, one entry per group
     */
    public ArrayList<InterestsGroup> getInterestsGroup() {
        return interestsGroup;
    }
}
