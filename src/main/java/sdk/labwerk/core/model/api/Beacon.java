/*
 * Holds one beacon's fields, with coordinates kept as raw strings and parsed only when read.
 * Identity covers only uuid, major and minor, so id, name, status, coordinates and rssi never
 * affect equals or hashCode. Two instances with different signal strengths for the same uuid,
 * major and minor are therefore the same key in a set or map.
 */
package sdk.labwerk.core.model.api;

/**
 * A beacon as the API lists it (parsed by Gson) and as the scanner reports it. Coordinates come
 * as raw strings; getX/getY parse them. Two beacons are equal when uuid, major and minor match.
 */
public class Beacon {

    private int id;
    private String name;
    private String uuid;
    private String major;
    private String minor;
    private boolean status;
    private String x;
    private String y;
    private int rssi;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public float getX() {
        // Float.parseFloat is called on every read with no fallback: a null x throws
        // NullPointerException, and a non-numeric string throws NumberFormatException.
        return Float.parseFloat(x);
    }

    public String getRawX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public float getY() {
        return Float.parseFloat(y);
    }

    public String getRawY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain Beacon.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Beacon beacon = (Beacon) o;
        // Each of the three fields is compared null-safely, so two beacons whose uuid, major and
        // minor are all null are equal.
        return (uuid != null ? uuid.equals(beacon.uuid) : beacon.uuid == null)
                && (major != null ? major.equals(beacon.major) : beacon.major == null)
                && (minor != null ? minor.equals(beacon.minor) : beacon.minor == null);
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, with null counting as 0, so equal beacons
        // hash alike. If only uuid is set, with hash h, the result is 31 * 31 * h.
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + (major != null ? major.hashCode() : 0);
        result = 31 * result + (minor != null ? minor.hashCode() : 0);
        return result;
    }
}
