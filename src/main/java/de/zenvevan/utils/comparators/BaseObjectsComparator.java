/*
 * Sorts objects by longitude, then by latitude, both ascending. When two objects share both
 * coordinates, it returns 0 and also marks both as representing a group, so every sort using this
 * comparator changes the objects it sorts.
 */
package de.zenvevan.utils.comparators;

import de.zenvevan.data.BaseObjects;

import java.util.Comparator;

public class BaseObjectsComparator implements Comparator<BaseObjects> {
	
	@Override
	public int compare(BaseObjects object1, BaseObjects object2) {
		return compareTo(object1, object2);		
	}
	
	public int compareTo(BaseObjects object1, BaseObjects object2) {
		
		// If the longitudes are equal, the latitudes decide. For example, (10, 5) against (10, 7)
		// returns -1 at the latitude check.
		if (object1.getLongitude() > object2.getLongitude()) return 1; if (object1.getLongitude() < object2.getLongitude()) return -1;
		if (object1.getLatitude() > object2.getLatitude()) return 1; if (object1.getLatitude() < object2.getLatitude()) return -1;
		
		// same position: both objects are part of a group
		object1.representsGroup(true);
		object2.representsGroup(true);
		
		return 0;
	}
	
}
