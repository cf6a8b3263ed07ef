/*
 * Holds the names of two custom permissions scoped to this package, as string constants.
 */
package fr.valraren.marmara;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="fr.valraren.marmara.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="fr.valraren.marmara.permission.MAPS_RECEIVE";
    }
}
