/*
 * The map's own entries are single values, while mArrayParams and mFileParams hold the rest.
 * encodeParameters turns the single and array values into one form string and leaves the files
 * out. MultipartVolleyRequest reads all three kinds through entrySet, entrySetArray and
 * entrySetFile.
 */
package de.zenvevan.services.webservice.volley;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Parameters of one request: single values (the map itself), array values sent once per value
 * under the same key (e.g. places[]) and files for a multipart upload.
 */
public class VolleyParams extends HashMap<String, String> {

    /**
     * Maps each key to all of its values; an empty list adds nothing to either body.
     */
    private final Map<String, ArrayList<String>> mArrayParams = new HashMap<>();
    /**
     * Keyed by form field name; only the multipart body uses these.
     */
    private final Map<String, FileParam> mFileParams = new HashMap<>();

    public VolleyParams() {
    }

    public VolleyParams(Map<String, String> params) {
        this(params, null);
    }

    /**
     * Either map may be null.
     */
    public VolleyParams(Map<String, String> params, Map<String, ArrayList<String>> arrayParams) {
        if (params != null) {
            putAll(params);
        }
        if (arrayParams != null) {
            // Copies the entries, but each list stays shared with the caller's map, so later
            // changes to those lists show up here.
            mArrayParams.putAll(arrayParams);
        }
    }

    /**
     * A second file under the same key replaces the first.
     */
    public void putFile(String key, File file, String mimeType) {
        mFileParams.put(key, new FileParam(file, mimeType));
    }

    public Set<Map.Entry<String, ArrayList<String>>> entrySetArray() {
        // Returns the map's live entry view, not a copy.
        return mArrayParams.entrySet();
    }

    public Set<Map.Entry<String, FileParam>> entrySetFile() {
        return mFileParams.entrySet();
    }

    /**
     * Form body (application/x-www-form-urlencoded) of the single and the array values.
     */
    public byte[] encodeParameters(String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Single values come first, then each array value in list order; the order among keys
            // follows HashMap iteration and is not fixed.
            for (Map.Entry<String, String> entry : entrySet()) {
                appendParameter(encodedParams, entry.getKey(), entry.getValue(), paramsEncoding);
            }
            for (Map.Entry<String, ArrayList<String>> entry : mArrayParams.entrySet()) {
                for (String value : entry.getValue()) {
                    appendParameter(encodedParams, entry.getKey(), value, paramsEncoding);
                }
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // The encoding name comes from the caller, so an unknown one is reported unchecked and
            // names the encoding.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    private void appendParameter(StringBuilder encodedParams, String key, String value, String paramsEncoding)
            throws UnsupportedEncodingException {
        // Puts '&' before every pair except the first: a=1 plus places[] with x and y gives
        // a=1&places%5B%5D=x&places%5B%5D=y.
        if (encodedParams.length() > 0) {
            encodedParams.append('&');
        }
        // URLEncoder writes a space as '+' and escapes the brackets of array keys; a null key or
        // value throws NullPointerException.
        encodedParams.append(URLEncoder.encode(key, paramsEncoding));
        encodedParams.append('=');
        encodedParams.append(URLEncoder.encode(value, paramsEncoding));
    }

    /**
     * A file to upload and its content type.
     */
    public static class FileParam {
        /**
         * The file and its type go into the part headers written by
         * MultipartVolleyRequest.writeFilePart.
         */
        private final File mFile;
        private final String mMimeType;

        public FileParam(File file, String mimeType) {
            mFile = file;
            mMimeType = mimeType;
        }

        public File getFile() {
            return mFile;
        }

        public String getMimeType() {
            return mMimeType;
        }
    }
}
