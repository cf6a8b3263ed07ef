/*
 * Pairs an id and a name with a list of interests, so callers iterating getInterests must handle
 * null. The name is set only by the constructor, while the id can be changed later through its
 * setter.
 */
package de.zenvevan.data;

import java.util.ArrayList;

/**
 * Named group of interests. The list stays null until setInterests is called.
 */
public class InterestsGroup {

    private int id;
    private String name;
    private ArrayList<Interest> interests;

    public InterestsGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Interest> getInterests() {
        return interests;
    }

    public void setInterests(ArrayList<Interest> interests) {
        this.interests = interests;
    }
}
