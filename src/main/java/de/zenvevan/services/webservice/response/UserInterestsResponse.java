/*
 * Pairs the user's chosen interests, read from the JSON "interests" array, with the full
 * catalogue. Gson builds the object through the no-argument constructor, so the catalogue stays
 * null until the constructor with an argument or the setter supplies it.
 */
package de.zenvevan.services.webservice.response;

import com.google.gson.annotations.SerializedName;

import de.zenvevan.data.Interest;
import de.zenvevan.data.InterestsGroup;

import java.util.ArrayList;

public class UserInterestsResponse extends BaseRestResponse {

    /**
     * Gson fills this field from the key "interests"; it never fills the catalogue field below.
     */
    @SerializedName("interests")
    private ArrayList<Interest> userInterests;

    /**
     * Not sent by the server; filled from the database.
     */
    private ArrayList<InterestsGroup> allInterests;

    /**
     * Constructor.
     */
    public UserInterestsResponse() {
    }

    /**
     * Constructor.
     *
     * @param allInterests the interests catalogue.
     */
    public UserInterestsResponse(ArrayList<InterestsGroup> allInterests) {
        // Keeps the caller's list itself, so later changes to that list show here.
        this.allInterests = allInterests;
    }

    public ArrayList<Interest> getUserInterests() {
        return userInterests;
    }

    public ArrayList<InterestsGroup> getAllInterests() {
        return allInterests;
    }

    public void setAllInterests(ArrayList<InterestsGroup> allInterests) {
        this.allInterests = allInterests;
    }
}
