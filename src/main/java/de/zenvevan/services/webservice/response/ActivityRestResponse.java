/*
 * Holds a parsed activity list. Gson fills the activities field from the "messages" array, where
 * each element is a wrapper object whose "message" becomes a Message. getActivitiesArray unwraps
 * these into a flat list unless a list was set directly. filteredActivities is a separate list
 * that is only stored and returned by its accessors.
 */
package de.zenvevan.services.webservice.response;

import com.google.gson.annotations.SerializedName;

import de.zenvevan.data.Message;

import java.util.ArrayList;
import java.util.List;

public class ActivityRestResponse extends BaseRestResponse {

    @SerializedName("messages")
    private List<MessageObject> activities;

    private ArrayList<Message> activitiesArray;
    private ArrayList<Message> filteredActivities;

    /**
     * @param activitiesArray the activitiesArray to set
     */
    public void setActivitiesArray(ArrayList<Message> activitiesArray) {
        this.activitiesArray = activitiesArray;
    }

    /**
     * @return the activitiesArray
     */
    public ArrayList<Message> getActivitiesArray() {
        // A directly set list always wins. Otherwise a new list is built from the parsed wrappers
        // on every call, in their JSON order. Null, not an empty list, comes back when neither
        // source has entries; for example, an empty "messages" array gives null. A wrapper without
        // "message" adds a null entry.
        ArrayList<Message> response = null;
        if (activitiesArray != null) {
            response = activitiesArray;
        } else if (activities != null && !activities.isEmpty()) {
            response = new ArrayList<Message>();
            for (MessageObject messageObject : activities) {
                response.add(messageObject.getActivity());
            }
        }
        return response;
    }

    /**
     * @return the filtered activities
     */
    public ArrayList<Message> getFilteredActivities() {
        return filteredActivities;
    }

    /**
     * @param filteredActivities the filtered activities to set
     */
    public void setFilteredActivities(ArrayList<Message> filteredActivities) {
        this.filteredActivities = filteredActivities;
    }

    /**
     * Matches one array element of the form {"message": {...}}.
     */
    public static class MessageObject {
        @SerializedName("message")
        private Message activity;

        public Message getActivity() {
            return activity;
        }

        public void setActivity(Message activity) {
            this.activity = activity;
        }
    }

}
