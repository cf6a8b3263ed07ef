/*
 * Gson answer that reads the JSON "conventions" array into a list of conventions, next to the
 * inherited status and message.
 */
package de.zenvevan.services.webservice.response;

import de.zenvevan.data.Convention;

import java.util.ArrayList;

public class ConventionRestResponse extends BaseRestResponse {

    /**
     * Stays null when the answer has no "conventions" key.
     */
    private ArrayList<Convention> conventions;

    /**
     * @param conventionsList the conventions to set
     */
    public void setConventionsList(ArrayList<Convention> conventionsList) {
        this.conventions = conventionsList;
    }

    /**
     * @return the conventions
     */
    public ArrayList<Convention> getConventionsArray() {
        return conventions;
    }
}
