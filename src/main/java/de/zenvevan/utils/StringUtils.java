/*
 * Builds display strings for place names and search result headers.
 */
package de.zenvevan.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static String formatPlaceNameString(String place, String placeName) {
        boolean isPlaceNullOrEmpty = Utils.isNullOrEmpty(place);
        boolean isPlaceNameNullOrEmpty = Utils.isNullOrEmpty(placeName);

        // Cases: "Berlin" and "Mitte" give "Berlin, Mitte"; only placeName gives placeName;
        // neither gives null; only place returns place unchanged.
        if (!isPlaceNullOrEmpty && !isPlaceNameNullOrEmpty) {
            place += ", " + placeName;
        } else if (isPlaceNullOrEmpty) {
            if (!isPlaceNameNullOrEmpty) {
                place = placeName;
            } else {
                place = null;
            }
        }

        return place;
    }

    public static String formatSearchResultsHeader(int resultsCount, String headerString) {
        // For example, ("Results", 3) gives "Results (3)".
        return headerString + " (" + resultsCount + ")";
    }
}
