/*
 * Stores hotel groups and hotels in the HotelsGroup and Hotels tables through the DataBaseManager
 * singleton, and reads them back into HotelsGroup and Hotel objects. Reads run one Hotels query
 * per group, and parseHotelFromCursor fills in each hotel's extra data from the image, time
 * anchor, phone number and places managers. Writes upsert each row by id: they try an update first
 * and insert only when no row changed, then pass the child records to the same managers. The
 * checked column marks the hotel the user is checked in to. The async public methods start a new
 * Thread and hand their results to the callback's main-thread delivery.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;

import de.zenvevan.data.Hotel;
import de.zenvevan.data.HotelsGroup;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.webservice.response.HotelRestResponse;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

public class DBHotels extends DBBaseManager {

    /**
     * Load hotels groups and hotels for each group on a background thread
     * and deliver a HotelRestResponse with the ArrayList of HotelsGroup inside
     * when at least one group exists
     */
    public void getHotelsGroupList(final DataBaseCallback<HotelRestResponse> dataBaseCallback){
        // Runs the group query and one hotel query per group off the calling thread, so the
        // callback is only reached from this worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<HotelsGroup> hotelsGroups = getHotelsGroups();
                for(HotelsGroup group : hotelsGroups){
                    // getHotelsForGroup has already attached the list to the group and returns
                    // null for a group with no hotel rows, so such a group ends up with null
                    // hotels rather than an empty list.
                    ArrayList<Hotel> hotels = getHotelsForGroup(group);
                    group.setHotels(hotels);
                }
                // When there are no group rows, nothing is delivered, so the callback is never
                // invoked for an empty HotelsGroup table.
                if(hotelsGroups.size() >= 1){
                    HotelRestResponse hotelRestResponse = new HotelRestResponse();
                    hotelRestResponse.setHotelsGroups(hotelsGroups);
                    dataBaseCallback.deliverResponseOnMainThread(hotelRestResponse);
                }

            }
        }).start();
    }

    /**
     * Parse hotels groups from cursor
     *
     * @return array list of HotelsGroup
     */
    private ArrayList<HotelsGroup> getHotelsGroups(){
        //Create query String
        StringBuilder query = new StringBuilder();
        query.append(" SELECT ");
        query.append("*"); //get all columns
        query.append(" FROM ");
        query.append("HotelsGroup");

        Cursor hotelsCursor = DataBaseManager.instance().select(query.toString());
        ArrayList<HotelsGroup> hotelsGroups = new ArrayList<HotelsGroup>();
        if(hasData(hotelsCursor)){
            while(hotelsCursor.moveToNext()){
                // HotelsGroup takes the name first and the id second, the reverse of the
                // InterestsGroup constructor.
                hotelsGroups.add(new HotelsGroup(
                        hotelsCursor.getString(hotelsCursor.getColumnIndex("name")),
                        hotelsCursor.getInt(hotelsCursor.getColumnIndex("id"))));
            }
            hotelsCursor.close();
        }
        return hotelsGroups;
    }


    /**
     * Parse hotels from group by query from hotels table
     * use parseHotelFromCursor() to create hotel object
     *
     * @return array list of Hotel, or null if the group has no hotels
     */
    private ArrayList<Hotel> getHotelsForGroup(HotelsGroup hotelsGroup){
        //Create query String
        String query = " SELECT * FROM Hotels WHERE group_id=" + quoteString(String.valueOf(hotelsGroup.getGroupId()));
        Cursor hotelsCursor = DataBaseManager.instance().select(query);
        // hotels stays null unless the cursor has data, which lets a group without hotels be told
        // apart from one with hotels.
        ArrayList<Hotel> hotels = null;
        if(hasData(hotelsCursor)){
            hotels =  new ArrayList<Hotel>();
            while(hotelsCursor.moveToNext()){
                hotels.add(parseHotelFromCursor(hotelsCursor));
            }
            // The group is also updated in place, so its hotels are attached even if the caller
            // ignores the returned list.
            hotelsGroup.setHotels(hotels);
            hotelsCursor.close();
        }
        return hotels;
    }


    /**
     * Save HotelsGroup list with their hotels on a background thread
     */
    public void insertHotelsGroup(final ArrayList<HotelsGroup> hotelsGroupList) {
        // The hotel lists are copied on the caller's thread: the screen sorts them while they are saved.
        final ArrayList<ArrayList<Hotel>> hotelsByGroup = new ArrayList<ArrayList<Hotel>>();
        // The null check guards the copy loop; on a null list hotelsByGroup stays empty and the
        // worker below writes nothing.
        for (int i = 0; hotelsGroupList != null && i < hotelsGroupList.size(); i++) {
            hotelsByGroup.add(new ArrayList<Hotel>(hotelsGroupList.get(i).getHotels()));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(hotelsGroupList != null && hotelsGroupList.size() >= 1){
                    // Group ids are reassigned by list position starting at 1, replacing any id
                    // the group carried. With three groups they become 1, 2 and 3, and the upsert
                    // then overwrites the stored rows with those ids.
                    int index = 1;
                    for(HotelsGroup hotelsGroup : hotelsGroupList){
                        hotelsGroup.setGroupId(index);
                        updateOrInsertHotelGroup(hotelsGroup);

                        // index - 1 is the group's list position, so this reads the snapshot taken
                        // for the same group; for the second group index is 2 and get(1) is read.
                        for(Hotel hotel : hotelsByGroup.get(index - 1)){
                            // Each hotel is restamped so the in-memory object matches the group_id
                            // written to its row.
                            hotel.setGroupId(hotelsGroup.getGroupId());
                            updateOrInsertHotelForGroupId(hotel,hotelsGroup.getGroupId());
                        }
                        index += 1;
                    }
                }
            }
        }).start();
    }

    /**
     * Insert if not exist or update hotel group
     *
     * @param hotelsGroup
     */
    private void updateOrInsertHotelGroup(HotelsGroup hotelsGroup){
        // Only when the update changes fewer than one row is the group inserted, so repeated saves
        // with the same ids do not add rows.
        if(DataBaseManager.instance().update("HotelsGroup",getValuesFromGroup(hotelsGroup),"id=" + hotelsGroup.getGroupId()) < 1)
        {
            DataBaseManager.instance().insert("HotelsGroup",getValuesFromGroup(hotelsGroup));
        }
    }

    /**
     * Get checked hotel
     * Parse checked Hotel from cursor sync
     *
     * @return Hotel
     */
    public Hotel getCheckedHotelSync(){
        //Create query String
        String query = " SELECT " +
                "*" + //get all columns
                " FROM " +
                "Hotels" +
                " WHERE " +
                "checked" +
                "=" +
                1;
        Cursor hotelsCursor = DataBaseManager.instance().select(query);
        if(!hasData(hotelsCursor)){
            return null;
        } else {
            // If several rows have checked set, only the first row the cursor returns is parsed.
            hotelsCursor.moveToFirst();
            Hotel hotel =  parseHotelFromCursor(hotelsCursor);
            hotelsCursor.close();
            return hotel;
        }

    }
    /**
     * Get checked hotel
     * Parse checked Hotel from cursor using callback dataBaseCallback
     *
     */
    public void getCheckedHotel(final DataBaseCallback<HotelRestResponse> dataBaseCallback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Hotel hotel = getCheckedHotelSync();
                // The response is built and delivered even when no hotel is checked, in which case
                // it carries null.
                HotelRestResponse hotelRestResponse = new HotelRestResponse(hotel);

                dataBaseCallback.deliverResponseOnMainThread(hotelRestResponse);
            }
        }).start();
    }

    /**
     * Insert if not exist or update hotel for the given group
     *
     * @param hotel Hotel
     */
    public void updateOrInsertHotelForGroupId(Hotel hotel,int groupId){
        ContentValues hotelsValues = getValuesFromHotel(hotel);
        // getValuesFromHotel writes neither group_id nor checked. group_id is added here, and
        // because checked is absent, an update leaves an existing row's checked state as it was.
        hotelsValues.put("group_id",groupId);
        //if not updated insert
        if(DataBaseManager.instance().update("Hotels",hotelsValues,"id=" + hotel.getObjectId()) < 1){
            DataBaseManager.instance().insert("Hotels",hotelsValues);
        }
        // Places are saved only for hotels with places enabled, while images are saved for every
        // hotel. Time anchors and phone numbers are not written on this path.
        if(hotel.isPlacesEnabled()){
            DBPlaces places = new DBPlaces();
            places.updateOrSavePlaces(hotel.getPlaces(),hotel.getObjectId());
        }
        DBHotelImages hotelImages = new DBHotelImages();
        hotelImages.insertHotelImages(hotel.getImages(),hotel.getObjectId());
    }

    /**
     * mark it as checked and save only if hotel != null
     * do not call this on receive hotels request
     *
     * @param hotel Hotel
     */
    public void updateOrInsertCheckedHotel(Hotel hotel){
        if(hotel != null){
            ContentValues hotelsValues = getValuesFromHotel(hotel);
            // Only checked is added, not group_id, so an update keeps the row's group while an
            // insert gets no group_id from this call. Other rows that already have checked set are
            // not cleared here.
            hotelsValues.put("checked",1);
            //if not updated insert
            int rowsEdited = DataBaseManager.instance().update("Hotels",hotelsValues,"id=" + hotel.getObjectId());
            if(rowsEdited < 1){
                DataBaseManager.instance().insert("Hotels",hotelsValues);
            }

            if(hotel.isPlacesEnabled()){
                DBPlaces places = new DBPlaces();
                places.updateOrSavePlaces(hotel.getPlaces(),hotel.getObjectId());
            }
            DBHotelImages hotelImages = new DBHotelImages();
            hotelImages.insertHotelImages(hotel.getImages(),hotel.getObjectId());
            // Unlike updateOrInsertHotelForGroupId, this path also stores the hotel's time anchors
            // and phone numbers.
            DBTimeAnchors timeAnchors = new DBTimeAnchors();
            timeAnchors.saveTimeAnchors(hotel.getTimeAnchors(), hotel.getObjectId());
            DBPhoneNumbers phoneNumbers = new DBPhoneNumbers();
            phoneNumbers.savePhoneNumbers(hotel.getPhoneNumbers(), hotel.getObjectId());
        }
    }

    /**
     * Check out from all hotels and check to passed hotelId
     * If hotel id not exists in database
     * do nothing
     *
     * @param hotelId int
     */
    public void checkOnHotel(final int hotelId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every row is cleared first so that only one hotel stays checked. If hotelId
                // matches no row, the second update changes nothing and all hotels end up
                // unchecked.
                checkOutFromHotel();

                ContentValues values = new ContentValues();
                values.put("checked",1);
                DataBaseManager.instance().update("Hotels",values,"id=" + hotelId);
            }
        }).start();


    }

    /**
     * Check out from all hotels
     *
     */
    public void checkOutFromHotel(){
        ContentValues values = new ContentValues();
        values.put("checked",0);
        // The null where clause targets every row in Hotels.
        DataBaseManager.instance().update("Hotels",values,null);
    }

    /**
     * Copies the hotel's checkin_is_internal flag onto whichever rows are currently checked, not
     * onto the hotel's own id; if no row is checked, nothing changes.
     */
    public void markAsCheckedInternal(Hotel hotel){
        ContentValues contentValues = new ContentValues();
        contentValues.put("checkin_is_internal", hotel.getCheckInIsInternal());
        DataBaseManager.instance().update("Hotels",contentValues,"checked=" + quoteNumber(1));
    }

    /**
     * Parse hotel from cursor
     *
     * @param hotelsCursor Cursor
     * @return Hotel
     */
    public Hotel parseHotelFromCursor(Cursor hotelsCursor){
        // Reads the row the cursor currently points at, so the caller must move the cursor first,
        // as with moveToNext or moveToFirst.
        Hotel hotel = new Hotel();

        hotel.setName(hotelsCursor.getString(hotelsCursor.getColumnIndex("name")));
        hotel.setAddress1(hotelsCursor.getString(hotelsCursor.getColumnIndex("address1")));
        hotel.setAddress2(hotelsCursor.getString(hotelsCursor.getColumnIndex("address2")));
        hotel.setCity(hotelsCursor.getString(hotelsCursor.getColumnIndex("city")));
        hotel.setDescription(hotelsCursor.getString(hotelsCursor.getColumnIndex("description")));
        hotel.setObjectId(hotelsCursor.getInt(hotelsCursor.getColumnIndex("id")));
        hotel.setGroupId(hotelsCursor.getInt(hotelsCursor.getColumnIndex("group_id")));
        hotel.setImageUrl(hotelsCursor.getString(hotelsCursor.getColumnIndex("image")));
        hotel.setThumbUrl(hotelsCursor.getString(hotelsCursor.getColumnIndex("thumb")));
        hotel.setLongitude(hotelsCursor.getDouble(hotelsCursor.getColumnIndex("longitude")));
        hotel.setLatitude(hotelsCursor.getDouble(hotelsCursor.getColumnIndex("latitude")));
        hotel.setPhone(hotelsCursor.getString(hotelsCursor.getColumnIndex("phone")));
        hotel.setWebsite(hotelsCursor.getString(hotelsCursor.getColumnIndex("website")));
        hotel.setZip(hotelsCursor.getString(hotelsCursor.getColumnIndex("zip_code")));
        // Boolean columns are stored as integers and read as true only when the value equals 1.
        hotel.setPlacesEnabled(hotelsCursor.getInt(hotelsCursor.getColumnIndex("places_enabled")) == 1);
        // Distance is recomputed from the latitude and longitude set just above rather than read
        // from the stored distance column, so those two setters must stay before this line.
        hotel.setDistance(Utils.calculateDistance(hotel.getLatitude(),hotel.getLongitude()));
        hotel.setForumEnabled(hotelsCursor.getInt(hotelsCursor.getColumnIndex("pinboard_enabled")) == 1);
        hotel.setHasInterests(hotelsCursor.getInt(hotelsCursor.getColumnIndex("has_interests")) == 1);
        // Images, time anchors and phone numbers are each fetched by the id set earlier, through
        // their own managers, so every parsed hotel triggers further queries.
        hotel.setImages(new DBHotelImages().getHotelImages(hotel.getObjectId()));
        hotel.setHasInternalInterests(hotelsCursor.getInt(hotelsCursor.getColumnIndex("has_internal_interests"))==1);
        hotel.setCheckInIsInternal((hotelsCursor.getInt(hotelsCursor.getColumnIndex("checkin_is_internal")) == 1));
        hotel.setIsPcCaddieEnabled(hotelsCursor.getInt(hotelsCursor.getColumnIndex("pc_caddie_enabled")) == 1);
        hotel.setShowOffers(hotelsCursor.getInt(hotelsCursor.getColumnIndex("show_offers")) == 1);
        hotel.setTimeAnchors(new DBTimeAnchors().getTimeAnchorsForHotel(hotel.getObjectId()));
        hotel.setPhoneNumbers(new DBPhoneNumbers().getPhoneNumbersForHotel(hotel.getObjectId()));
        // Places are loaded only when places_enabled is 1; otherwise setPlaces is not called.
        if(hotel.isPlacesEnabled()){
            hotel.setPlaces(new DBPlaces().getPlacesForHotel(hotel.getObjectId()));
        }
        return hotel;
    }

    /**
     * Builds the column set shared by both hotel upserts; group_id and checked are left out for
     * the callers to add.
     */
    private ContentValues getValuesFromHotel(Hotel hotel){
        ContentValues values = new ContentValues();
        values.put("id",hotel.getObjectId());
        values.put("name",hotel.getName());
        values.put("address1",hotel.getAddress1());
        values.put("address2",hotel.getAddress2());
        values.put("city",hotel.getCity());
        values.put("description",hotel.getDescription());
        values.put("phone",hotel.getPhone());
        values.put("image",hotel.getImageUrl());
        values.put("thumb",hotel.getThumbUrl());
        values.put("website",hotel.getWebsite());
        values.put("latitude",hotel.getLatitude());
        values.put("longitude",hotel.getLongitude());
        values.put("places_enabled",hotel.isPlacesEnabled());
        values.put("distance",hotel.getDistance());
        values.put("zip_code",hotel.getZip());
        // The cached image and thumb columns are overwritten every time the hotel is saved.
        values.put("cached_image","");
        values.put("cached_thumb","");
        values.put("pinboard_enabled",hotel.isPinboardEnabled());
        values.put("has_interests",hotel.getHasInterests());
        values.put("has_internal_interests",hotel.getHasInternalInterests());
        values.put("checkin_is_internal", hotel.getCheckInIsInternal());
        values.put("pc_caddie_enabled", hotel.isPcCaddieEnabled());
        values.put("show_offers", hotel.showOffers());
        return values;
    }

    /**
     * Runs on the caller's thread and clears both hotel tables along with the related places,
     * images, time anchors and phone numbers.
     */
    public void deleteHotels(){
        DataBaseManager.instance().delete("Hotels",null);
        DataBaseManager.instance().delete("HotelsGroup",null);
        DBPlaces places = new DBPlaces();
        //delete hotel places
        places.deletePlaces();
        //delete hotel images
        DBHotelImages hotelImages = new DBHotelImages();
        hotelImages.deleteHotelImages();
        DBTimeAnchors timeAnchors = new DBTimeAnchors();
        timeAnchors.deleteTimeAnchors();
        DBPhoneNumbers phoneNumbers = new DBPhoneNumbers();
        phoneNumbers.deletePhoneNumbers();
    }

    private ContentValues getValuesFromGroup(HotelsGroup hotelsGroup){
        ContentValues values = new ContentValues();
        values.put("id",hotelsGroup.getGroupId());
        values.put("name",hotelsGroup.getName());
        return values;
    }
}
