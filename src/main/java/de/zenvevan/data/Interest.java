package de.zenvevan.data;

/**
 * One interest of a group. value is true when the user has chosen it.
 */
public class Interest {

    private int id;
    private String name;
    private boolean value;
    private int groupId;

    public Interest(int id, String name, boolean value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
