package de.zenvevan.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.util.ArrayList;

/**
 * Named group of offers and offer folders. Only the name is a column; the contents are stored
 * with the group's row id as their group id.
 */
public class OfferGroup extends Model {

    @Column(name = "name")
    private String name;

    private ArrayList<OfferContent> offerContents;

    public OfferGroup() {}

    public OfferGroup(String name, ArrayList<OfferContent> offerContents) {
        this.name = name;
        this.offerContents = offerContents;
    }

    public String getName() {
        return name;
    }

    public ArrayList<OfferContent> getOfferContents() {
        return offerContents;
    }

    public void setOfferContents(ArrayList<OfferContent> offerContents) {
        this.offerContents = offerContents;
    }
}
