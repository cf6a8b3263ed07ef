/*
 * Sorts hotels alphabetically by name, ignoring case, so "berlin" and "Berlin" compare equal.
 */
package de.zenvevan.utils.comparators;

import de.zenvevan.data.Hotel;

import java.util.Comparator;

public class HotelNameComparator implements Comparator<Hotel>
{
	@Override
	public int compare(Hotel hotel, Hotel hotel1)
	{
		return hotel.getName().compareToIgnoreCase(hotel1.getName());
	}
}
