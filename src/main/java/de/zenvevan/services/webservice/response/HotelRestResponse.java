/*
 * Holds a hotel response parsed by Gson: either a single hotel, found under "property" or "event",
 * or grouped hotels under venues with a near and an other group. getHotel prefers the event entry.
 * getHotelsGroups turns the venue groups into a list named from string resources, unless a list
 * has been set directly.
 */
package de.zenvevan.services.webservice.response;

import com.google.gson.annotations.SerializedName;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.data.HotelsGroup;
import de.zenvevan.utils.ApplicationProvider;

import java.util.ArrayList;

public class HotelRestResponse extends BaseRestResponse {

    private ArrayList<HotelsGroup> hotelsGroups;

    private HotelsGroupsObject venues;

    @SerializedName("property")
    private Hotel hotel;

    @SerializedName("event")
    private Hotel hotelAnnounce;

    /**
     * Constructor.
     */
    public HotelRestResponse() {
    }

    /**
     * Constructor.
     *
     * @param hotel the venue.
     */
    public HotelRestResponse(Hotel hotel) {
        this.hotel = hotel;
    }

    /**
     * @return the groups
     */
    public HotelsGroupsObject getVenues() {
        return venues;
    }

    /**
     * @param venues Object that contain groups
     */
    public void setVenues(HotelsGroupsObject venues) {
        this.venues = venues;
    }

    /**
     * @return the venue
     */
    public Hotel getHotel() {
        // Returns the "event" hotel when present, else the "property" one, and null when neither
        // was parsed.
        return hotelAnnounce != null ? hotelAnnounce : hotel;
    }

    public void setHotelsGroups(ArrayList<HotelsGroup> hotelsGroups) {
        this.hotelsGroups = hotelsGroups;
    }

    public ArrayList<HotelsGroup> getHotelsGroups() {
        ArrayList<HotelsGroup> result;

        // A list set directly is returned as is. Otherwise the groups are built from venues, which
        // must then be non-null.
        if (hotelsGroups != null) {
            result = hotelsGroups;
        } else {
            result = new ArrayList<>();

            // The near group comes first, named with hotels_nearby, then other with all_hotels;
            // missing groups are skipped, so the list holds zero, one or two groups. The names are
            // written onto the same group objects held in venues each time this runs.
            if (venues.near != null) {
                venues.near.setName(ApplicationProvider.context().getString(R.string.hotels_nearby));
                result.add(venues.near);
            }

            if (venues.other != null) {
                venues.other.setName(ApplicationProvider.context().getString(R.string.all_hotels));
                result.add(venues.other);
            }
        }

        return result;
    }

    /**
     * Gson fills near and other by field name from the venues object.
     */
    public static class HotelsGroupsObject {
        HotelsGroup near;
        HotelsGroup other;
    }


}
