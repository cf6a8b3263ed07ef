/*
 * Keeps the app's hotel state in one shared instance: the participating hotels list, the hotel the
 * user is checked into and a hotel selected elsewhere. Cached data comes from DBHotels and fresh
 * data from WSHotels. Each web request gets a processor that updates the fields, and usually the
 * database. The caller's ResponseCallback is wrapped in RestCallback or DataBaseCallback.
 * getCheckedHotel and getPlaces fall back to a synchronous database read when no checked hotel is
 * in memory, while clearCache and clearCheckedHotelData reset stored data.
 */
package de.zenvevan.managers;

import android.content.Context;

import de.zenvevan.data.Hotel;
import de.zenvevan.data.HotelsGroup;
import de.zenvevan.data.Place;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.database.managers.DBHotels;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.services.webservice.managers.WSHotels;
import de.zenvevan.services.webservice.response.HotelRestResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.dralato.weather.managers.WeatherManager;

public class HotelManager extends BaseManager {

    /**
     * Created on the first instance() call and then reused.
     */
    private static HotelManager sInstance = null;
    private Hotel mCheckedHotel;
    private Hotel mSelectedHotel;
    private ArrayList<HotelsGroup> mHotelsGroupsList;
    /**
     * Reused by filterHotelList, which clears and refills it on every filtering call. A result
     * returned earlier therefore changes with the next call.
     */
    private ArrayList<HotelsGroup> mFilteredList = null;

    private HotelManager() {
        mFilteredList = new ArrayList<>();
        mHotelsGroupsList = new ArrayList<>();
    }

    public static HotelManager instance() {

        if (sInstance == null) {
            sInstance = new HotelManager();
        }

        return sInstance;
    }

    /**
     * Starts two loads that both set mHotelsGroupsList: the cached groups from the database and a
     * web request for participating hotels near the user. Both wrap the same responseCallback.
     */
    public void getParticipatingHotelsList(final Context context, final ResponseCallback<?> responseCallback) {

        new DBHotels().getHotelsGroupList(new DataBaseCallback<HotelRestResponse>(responseCallback) {
            @Override
            protected void processData(HotelRestResponse hotelRestResponse) {
                mHotelsGroupsList = hotelRestResponse.getHotelsGroups();
            }

        });

        final WSHotels wsHotels = new WSHotels();
        wsHotels.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<HotelRestResponse>() {
            @Override
            public void processData(HotelRestResponse hotelRestResponse) {
                mHotelsGroupsList = hotelRestResponse.getHotelsGroups();
                // Fresh results replace whatever the database load set, and they are stored for
                // the next cached load.
                new DBHotels().insertHotelsGroup(mHotelsGroupsList);
            }
        });

        // Coordinates the provider already has are used at once; otherwise the request waits for a
        // location lookup.
        if (LocationProvider.instance().haveCoordinates()) {
            wsHotels.getParticipatingHotelsGroup(LocationProvider.instance().getLatitude(),
                    LocationProvider.instance().getLongitude(), new RestCallback<>(responseCallback));
        } else {
            LocationProvider.instance().loadLocation(new LocationProvider.OnLocationFound() {

                @Override
                public void locationFound(double longitude, double latitude) {
                    // The listener supplies longitude first, so the values are swapped into the
                    // latitude, longitude order used above.
                    wsHotels.getParticipatingHotelsGroup(latitude, longitude, new RestCallback<>(responseCallback));
                }

                @Override
                public void error(String errorText) {

                    // On failure the user sees the error text, but the request below is still sent
                    // so the list can load.
                    Utils.hideLoadingDialog();
                    Utils.showOkAlertDialog(context, null, errorText, null);

                    //no location found, request with the provider's current coordinates
                    wsHotels.getParticipatingHotelsGroup(LocationProvider.instance().getLatitude(),
                            LocationProvider.instance().getLongitude(), new RestCallback<>(responseCallback));
                }
            });
        }
    }

    /**
     * Loads the checked in hotel from DataBase
     */
    public boolean loadCheckedHotelAsync() {
        // Reads the database synchronously on the calling thread, and only when no hotel is
        // cached. Returns whether a checked hotel is now available.
        if (mCheckedHotel == null) {
            mCheckedHotel = new DBHotels().getCheckedHotelSync();

            return mCheckedHotel != null;
        }

        return true;
    }

    /**
     * Retrieves hotel places
     */
    public ArrayList<Place> getPlaces() {
        // Null means there is no checked hotel in memory or in the database.
        if (!loadCheckedHotelAsync()) {
            return null;
        }

        return mCheckedHotel.getPlaces();
    }

    public void checkInUser(String propertyId, final ResponseCallback<?> restCallback) {

        WSHotels wsHotels = new WSHotels();
        wsHotels.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<HotelRestResponse>() {
            @Override
            public void processData(HotelRestResponse hotelRestResponse) {

                // The response hotel becomes the checked hotel, and its name becomes the analytics
                // custom dimension.
                mCheckedHotel = hotelRestResponse.getHotel();
                GAUtils.setCustomDimension(mCheckedHotel.getName());

                //save hotel into database
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The thread reads mCheckedHotel when it runs, so it stores whatever the
                        // field holds at that moment.
                        new DBHotels().updateOrInsertCheckedHotel(mCheckedHotel);
                    }
                }).start();
            }
        });

        wsHotels.checkInUserToHotel(propertyId, new RestCallback<>(restCallback));
    }

    public void checkOutUserFromHotel(final ResponseCallback<?> responseCallback) {

        WSHotels wsHotels = new WSHotels();
        wsHotels.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<Object>() {

            @Override
            public void processData(Object object) {
                // Local hotel data is cleared once the check-out response reaches this processor.
                HotelManager.this.clearCheckedHotelData();
            }
        });

        wsHotels.checkOutUserFromHotel(new RestCallback<>(responseCallback));
    }

    /**
     * Clears shared object caches, stops image downloads, blanks the analytics dimension and drops
     * weather data. mCheckedHotel itself is left as is; clearCache is the method that sets it to
     * null.
     */
    public void clearCheckedHotelData() {
        ObjectsManager.instance().clearAllCache();

        //cancel all threads for download images
        FileManager.instance().stopDownloadingImages();

        //reset custom dimension
        GAUtils.setCustomDimension("");

        WeatherManager.instance().setWeatherData(null);
    }

    public ArrayList<HotelsGroup> getHotelsGroupsList() {
        return mHotelsGroupsList;
    }

    public void setHotelsGroupsList(ArrayList<HotelsGroup> hotelsGroupsList) {
        mHotelsGroupsList = hotelsGroupsList;
    }

    public void loadCheckedHotel(final ResponseCallback<?> responseCallback) {
        // Asynchronous counterpart of loadCheckedHotelAsync. The field is replaced by the database
        // result even when a hotel is already set.
        new DBHotels().getCheckedHotel(new DataBaseCallback<HotelRestResponse>(responseCallback) {
            @Override
            protected void processData(HotelRestResponse hotelRestResponse) {
                mCheckedHotel = hotelRestResponse.getHotel();
            }
        });
    }

    public void loadCheckedHotelFromWebService(final ResponseCallback<?> responseCallback) {
        WSHotels wsHotels = new WSHotels();
        wsHotels.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<HotelRestResponse>() {
            @Override
            public void processData(HotelRestResponse hotelRestResponse) {
                mCheckedHotel = hotelRestResponse.getHotel();
                // The database write runs directly in the processor, not on a new thread as in
                // checkInUser.
                new DBHotels().updateOrInsertCheckedHotel(mCheckedHotel);
            }
        });

        wsHotels.getUserCheckedHotel(new RestCallback<>(responseCallback));
    }

    public Hotel getCheckedHotel() {
        // On the first call, or after clearCache, this may read the database synchronously.
        if (!loadCheckedHotelAsync()) {
            return null;
        }

        return mCheckedHotel;
    }

    public void setCheckedHotel(Hotel checkedHotel) {
        mCheckedHotel = checkedHotel;
    }

    public Hotel getSelectedHotel() {
        return mSelectedHotel;
    }

    public void setSelectedHotel(Hotel selectedHotel) {
        mSelectedHotel = selectedHotel;
    }

    public void sendHotelSuggestion(String hotelName,
                                    String hotelCity,
                                    String hotelCountry,
                                    ResponseCallback<?> responseCallback) {
        WSHotels wsHotels = new WSHotels();
        // No request processor is set, so no field changes and the result only reaches the
        // caller's callback.
        wsHotels.suggestHotel(hotelName, hotelCity, hotelCountry, new RestCallback<>(responseCallback));
    }

    /**
     * Filters the hotelsGroupsArray by name.
     */
    public ArrayList<HotelsGroup> filterHotelList(String text) {

        // Empty or null text returns the full list itself, not a copy, when it has groups. When
        // the list is empty the method continues and returns an empty result.
        if ((text == null || text.length() < 1) && mHotelsGroupsList != null && mHotelsGroupsList.size() > 0) {
            return mHotelsGroupsList;
        }

        mFilteredList.clear();

        for (HotelsGroup hotelGroup : mHotelsGroupsList) {

            ArrayList<Hotel> hotelsArray = hotelGroup.getHotels();
            ArrayList<Hotel> filteredArray = new ArrayList<>();

            for (Hotel itemHotel : hotelsArray) {

                String hotelName = itemHotel.getName();

                // Pattern.quote makes the text match literally, so a dot or plus has no regex
                // meaning. With CASE_INSENSITIVE, "inn" finds "Park Inn".
                Pattern pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
                Matcher m = pattern.matcher(hotelName);

                if (m.find()) {
                    filteredArray.add(itemHotel);
                }
            }

            // Every group is kept even if none of its hotels matched, so the result has one entry
            // per group, possibly with an empty hotel list.
            HotelsGroup hotelsGroup = new HotelsGroup(hotelGroup.getName(), filteredArray);
            mFilteredList.add(hotelsGroup);
        }

        return mFilteredList;
    }

    public void clearCache() {
        new DBHotels().deleteHotels();
        FileManager.instance().deleteCacheFor(FileManager.ImageType.HOTEL_IMAGE);
        FileManager.instance().deleteCacheFor(FileManager.ImageType.HOTEL_IMAGES);
        FileManager.instance().deleteCacheFor(FileManager.ImageType.HOTEL_THUMB);
        // Drops the stored etag along with the deleted hotel data.
        PreferencesManager.instance().setHotelsListEtag(null);
        if (mHotelsGroupsList != null) {
            // Clearing in place also empties the old list for anyone still holding it, such as a
            // caller of getHotelsGroupsList.
            mHotelsGroupsList.clear();
        }

        mHotelsGroupsList = new ArrayList<>();
        // With the field null, the next getCheckedHotel or getPlaces reads the database again.
        mCheckedHotel = null;
    }

    public void markAsCheckedInternal() {
        // Needs a checked hotel in memory, and updates both the object and its database row.
        mCheckedHotel.setCheckInIsInternal(true);
        new DBHotels().markAsCheckedInternal(mCheckedHotel);
    }
}
