/*
 * Stores interest groups and interests in the InterestsGroup and Interests tables via
 * DataBaseManager and reads them back as nested lists. saveInterestsList replaces both tables with
 * a fresh catalog, while saveUserInterestsList only toggles the value column that marks the
 * interests the user picked. Reading runs one Interests query per group, keyed by group_id.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;

import de.zenvevan.data.Interest;
import de.zenvevan.data.InterestsGroup;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.webservice.response.UserInterestsResponse;

import java.util.ArrayList;

public class DBInterests extends DBBaseManager {
    /**
     * Loads all saved interests groups with their interests
     */
    public ArrayList<InterestsGroup> getAllInterests(){
        ArrayList<InterestsGroup> interestsGroups = getAllInterestsGroups();
        for(InterestsGroup group : interestsGroups){
            ArrayList<Interest> interests = getInterestsForGroup(group);
            group.setInterests(interests);
        }
        return interestsGroups;
    }

    /**
     * The queries run on the calling thread, unlike the hotel loaders that start their own Thread;
     * only the delivery goes to the main thread.
     */
    public void getAllInterests(final DataBaseCallback<UserInterestsResponse> dataBaseCallback){
        ArrayList<InterestsGroup> interestsGroups = getAllInterests();
        UserInterestsResponse userInterestsResponse = new UserInterestsResponse(interestsGroups);
        dataBaseCallback.deliverResponseOnMainThread(userInterestsResponse);
    }

    private ArrayList<InterestsGroup> getAllInterestsGroups(){
        //Create query String
        StringBuilder query = new StringBuilder();
        query.append(" SELECT ");
        query.append("*"); //get all columns
        query.append(" FROM ");
        query.append("InterestsGroup");

        Cursor interestsCursor = DataBaseManager.instance().select(query.toString());
        ArrayList<InterestsGroup> interestsGroups = new ArrayList<InterestsGroup>();
        if(hasData(interestsCursor)){
            while(interestsCursor.moveToNext()){
                // InterestsGroup takes the id first and the name second.
                interestsGroups.add(new InterestsGroup(
                        interestsCursor.getInt(interestsCursor.getColumnIndex("id"))
                        ,
                        interestsCursor.getString(interestsCursor.getColumnIndex("name"))
                ));
            }
            interestsCursor.close();
        }
        return interestsGroups;
    }

    private ArrayList<Interest> getInterestsForGroup(InterestsGroup interestsGroup){
        //Create query String
        String query = " SELECT * FROM Interests WHERE group_id=" + quoteString(String.valueOf(interestsGroup.getId()));
        Cursor interestsCursor = DataBaseManager.instance().select(query);
        // The list starts empty, so a group without interests gets an empty list rather than null.
        ArrayList<Interest> interests = new ArrayList<>();
        if(hasData(interestsCursor)){
            while(interestsCursor.moveToNext()){

                // The value column is 1 for a selected interest and is read here as a boolean.
                interests.add(new Interest(
                        interestsCursor.getInt(interestsCursor.getColumnIndex("id")),
                        interestsCursor.getString(interestsCursor.getColumnIndex("name")),
                        interestsCursor.getInt(interestsCursor.getColumnIndex("value")) == 1
                ));
            }
            interestsCursor.close();
        }
        return interests;
    }

    public void saveInterestsList(ArrayList<InterestsGroup> interestsGroups){
        // A null or empty list returns without touching the stored catalog; only a non-empty list
        // clears both tables before inserting.
        if(interestsGroups != null && interestsGroups.size() >= 1){
            //delete old interests
            DataBaseManager.instance().delete("InterestsGroup",null);
            DataBaseManager.instance().delete("Interests",null);

            // Group ids are reassigned 1, 2, 3 by list position and each interest's group_id
            // follows, while interest ids are kept as given. For example, the second group becomes
            // id 2 and all its interests get group_id 2.
            int index = 1;
            for(InterestsGroup groups : interestsGroups){
                groups.setId(index);
                //insert group
                DataBaseManager.instance().insert("InterestsGroup",getValuesFromGroup(groups));
                for(Interest interest : groups.getInterests()){
                    interest.setGroupId(index);
                    DataBaseManager.instance().insert("Interests",getValuesFromInterest(interest));
                }
                index += 1;
            }
        }
    }

    /**
     * reset all value bit to 0 and than
     * update users interests and set value bit to 1
     *
     * @param interestsList ArrayList<Interest>
     */
    public void saveUserInterestsList(ArrayList<Interest> interestsList){
        //reset all value bit
        ContentValues values = new ContentValues();
        // All values are reset first so that interests missing from the new list end up
        // unselected; an empty list therefore clears every selection.
        values.put("value",0);
        DataBaseManager.instance().update("Interests",values,null);
        //update with new data
        values.clear();
        values.put("value",1);
        // Each interest is matched by id, and an id that is not in the table changes nothing.
        for(Interest interest : interestsList){
            DataBaseManager.instance().update("Interests",values,"id="+quoteString(String.valueOf(interest.getId())));
        }

    }

    private ContentValues getValuesFromGroup(InterestsGroup interestsGroup){
        ContentValues values = new ContentValues();
        values.put("id",interestsGroup.getId());
        values.put("name",interestsGroup.getName());
        return values;
    }

    private ContentValues getValuesFromInterest(Interest interest){
        ContentValues values = new ContentValues();
        values.put("id",interest.getId());
        values.put("group_id",interest.getGroupId());
        values.put("name",interest.getName());
        // The boolean is written as 1 or 0, matching the check against 1 when reading.
        values.put("value",interest.getValue() ? 1 : 0);
        return values;
    }

    public void deleteInterests(){
        DataBaseManager.instance().delete("InterestsGroup",null);
        DataBaseManager.instance().delete("Interests",null);
    }
}
