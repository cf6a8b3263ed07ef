package de.zenvevan.utils;

public class ConventionUtils {

    /**
     * A convention code is accepted when it is not empty; the server checks whether it exists.
     */
    public static boolean isValidCode(String code) {
        return !Utils.isNullOrEmpty(code);
    }
}
