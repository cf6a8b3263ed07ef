/*
 * Orders hotels by distance with Double.compare, which avoids the rounding of subtracting doubles
 * and puts NaN after every number.
 */
package de.zenvevan.utils.comparators;

import de.zenvevan.data.Hotel;

import java.util.Comparator;

public class HotelDistanceComparator implements Comparator<Hotel>
{
    @Override
    public int compare(Hotel hotel, Hotel hotel1)
    {
        // Nearest hotel first.
        return Double.compare(hotel.getDistance(), hotel1.getDistance());
    }
}
