/*
 * Parses a raw BLE advertisement into iBeacon fields and carries the result across Android
 * parcels. Both constructors run parceScanRecord, which calls the per-field parsers. Each of those
 * parsers locates the manufacturer header again through getStartIndex and reads fixed offsets
 * after the 16-byte uuid. Only rssi, discovery time, the raw record, the device and the creation
 * time are written to a parcel, so the parsed fields are rebuilt on the receiving side. Identity
 * for equals and hashCode is the address plus uuid, major and minor, while the age checks use
 * either the discovery time or the creation time.
 */
package sdk.labwerk.core.model.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Time;

import java.util.Arrays;

import sdk.labwerk.core.model.api.Beacon;

public class DiscoveredDevice implements Parcelable {

    /**
     * Age limit for isExpired, measured from creationTime.
     */
    private static final long EXPIRATION_TIME = 10000; // time in millis

    private String prefix;
    private String uuid;
    private long major;
    private long minor;
    private int txPower;
    private final int rssi;
    private final long discoveryDate;
    private BluetoothDevice bluetoothDevice;
    private byte[] scanRecord;
    private int batteryLevel;
    private long creationTime;


    /**
     * Throws UnparceableDataException when no header is found or a read runs past the record,
     * including for a null scanRecord, because parceScanRecord wraps every exception.
     */
    public DiscoveredDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) throws UnparceableDataException {
        creationTime = System.currentTimeMillis();
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;

        Time now = new Time();
        now.setToNow();

        discoveryDate = now.toMillis(true);
        parceScanRecord();
    }


    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    private DiscoveredDevice(Parcel source) {
        // The length int comes first so the array can be sized before readByteArray fills it, and
        // any change to writeToParcel must be mirrored here.
        rssi = source.readInt();
        discoveryDate = source.readLong();
        int length = source.readInt();
        scanRecord = new byte[length];
        source.readByteArray(scanRecord);
        bluetoothDevice = source.readParcelable(getClass().getClassLoader());
        creationTime = source.readLong();

        // A failed parse here is only printed, which leaves uuid and prefix null and the numeric
        // fields zero; the public constructor instead propagates the failure.
        try {
            parceScanRecord();
        } catch (UnparceableDataException e) {
           e.printStackTrace();
        }
    }

    private void parceScanRecord() throws UnparceableDataException {
        try {
            prefix = parcePrefix();
            uuid = parceUUID();
            major = parceMajorValue();
            minor = parceMinor();
            txPower = parcePower();
            batteryLevel = parceBatteryLevel();
        } catch (Exception e) {
            throw new UnparceableDataException(e);

        }

    }

    public String getAddress() {
        return bluetoothDevice == null ? "" : bluetoothDevice.getAddress();
    }

    @Override
    public boolean equals(Object object) {
        // Two sightings of the same beacon compare equal whatever their rssi or timing; the uuid
        // test tolerates null through TextUtils.equals.
        boolean equal = false;
        if (object != null && object.getClass() == getClass()) {
            DiscoveredDevice discoveredDevice = (DiscoveredDevice) object;
            if (getAddress().equals(discoveredDevice.getAddress())
                    && TextUtils.equals(getUuid(), discoveredDevice.getUuid())
                    && discoveredDevice.getMajor() == getMajor()
                    && discoveredDevice.getMinor() == getMinor()) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Uses the same four values as equals, so calling the uuid, major or minor setters on a
        // device held in a hash collection breaks its lookup.
        return Arrays.hashCode(new Object[]{getAddress(), getUuid(), getMajor(), getMinor()});
    }

    public boolean isDeviceDiscoveredLaterThanMinuteAgo() {
        Time now = new Time();
        now.setToNow();
        long nowMilliseconds = now.toMillis(true);
        // Long division truncates before the comparison, so 60999 ms gives 60 seconds and still
        // counts as within the minute.
        final double differenceInSeconds = (nowMilliseconds - discoveryDate) / 1000;
        return (differenceInSeconds <= 60); //one minute
    }

    // Finds the iBeacon manufacturer header (0x4C 0x00 0x02 0x15) and returns the index right after the 16-byte uuid
    private int getStartIndex() throws UnparceableDataException {


        for (int i = 0; i < (scanRecord.length - 4); i++) {

            if ((scanRecord[i] == 76) && (scanRecord[i + 1] == 0) && (scanRecord[i + 2] == 2) && (scanRecord[i + 3] == 21)) {
                // Example: a header starting at index 5 puts the uuid in bytes 9 to 24 and returns
                // 25, the first major byte.
                return i + 4 + 16;
            }
        }
        throw new UnparceableDataException("Can't not find the manufactura data ");
    }


    private String parceUUID() throws UnparceableDataException {

        // Each of the 16 bytes becomes two upper-case hex digits with no separators, giving a
        // 32-character string.
        int pos = getStartIndex() - 16;
        String uuid = "";

        for (int i = pos; i < pos + 16; i++) {
            uuid += String.format("%02X", scanRecord[i]);
        }

        return uuid;
    }

    private byte parcePower() throws UnparceableDataException //txpower
    {
        // Layout after the uuid: major at offsets 0 and 1, minor at 2 and 3, tx power at 4 and the
        // battery byte at 5.
        int i = getStartIndex() + 2 + 2;

        // The value is returned as a signed byte, so raw values above 127 read as negative.
        return scanRecord[i];
    }

    private int parceBatteryLevel() throws UnparceableDataException
    {
        int i = getStartIndex() + 2 + 2 + 1;

        return scanRecord[i];
    }

    private long parceMajorValue() throws UnparceableDataException {
        int i = getStartIndex();
        // Big-endian unsigned 16-bit read, so bytes 0x01 and 0x02 give 258; a start index of 30 or
        // more yields 0 instead.
        long value = (i >= 30) ? (0) : ((0x00FF & ((int) scanRecord[i])) << 8) + (0x00FF & ((int) scanRecord[i + 1]));

        return (value);


    }

    private long parceMinor() throws UnparceableDataException {
        int i = getStartIndex() + 2;
        long value = (i >= 30) ? (0) : ((0x00FF & ((long) scanRecord[i])) << 8) + (0x00FF & ((long) scanRecord[i + 1]));

        return value;
    }

    private String parcePrefix() throws UnparceableDataException {
        // The prefix is every byte before the header; with the header at index 5, len is 5 and the
        // result is five hex pairs joined by hyphens.
        int len = getStartIndex() - 4 - 16;
        String prefix = "";
        for (int i = 0; i < len; i++) {
            prefix += String.format("%02X", scanRecord[i]);
            if (i < len - 1) {
                prefix += "-";
            }
        }

        return prefix;
    }


    public String getPrefix() {
        return prefix;
    }

    public String getUuid() {
        return uuid;
    }

    public long getMajor() {
        return major;
    }

    public long getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<DiscoveredDevice> CREATOR = new InnerCreator();

    private static class InnerCreator implements Creator<DiscoveredDevice> {

        @Override
        public DiscoveredDevice createFromParcel(Parcel source) {
            return new DiscoveredDevice(source);
        }

        @Override
        public DiscoveredDevice[] newArray(int size) {
            // Negative sizes are clamped to an empty array rather than throwing.
            return new DiscoveredDevice[Math.max(size, 0)];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rssi);
        dest.writeLong(discoveryDate);
        dest.writeInt(scanRecord.length);
        dest.writeByteArray(scanRecord);
        dest.writeParcelable(bluetoothDevice, 0);
        dest.writeLong(creationTime);
    }

    @Override
    public String toString() {
        return getBluetoothDevice().getName() + " major: " + getMajor() + " minor " + getMinor() + " uuid " + getUuid();
    }

    public double getDistanceInMeters()
    {

        // An rssi of zero marks an unmeasured signal, so the sentinel -1 is returned.
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }

        // Both values are normally negative dBm, so the ratio is positive. Rssi -50 with txPower
        // -59 gives a ratio of 0.847 and about 0.19 m; rssi -60 gives 1.017 and about 1.14 m
        // through the second formula.
        double ratio = rssi*1.0/txPower;
        double distance;
        if (ratio < 1.0) {
            distance =  Math.pow(ratio,10);
        }
        else {
            double accuracy =  (0.89976)*Math.pow(ratio,7.7095) + 0.111;
            distance =  accuracy;
        }

        return distance;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMajor(long major) {
        this.major = major;
    }

    public void setMinor(long minor) {
        this.minor = minor;
    }
    public boolean isConfigurable(){
        // Only a device built from a non-null record reports true, and a parcel round trip keeps
        // the record.
        return scanRecord != null;
    }

    public Beacon convertToBeacon() {
        // Major and minor are passed as decimal strings, so 258 becomes "258"; tx power and
        // battery level are not carried over.
        Beacon beacon = new Beacon();
        beacon.setUuid(getUuid());
        beacon.setMajor(String.valueOf(getMajor()));
        beacon.setMinor(String.valueOf(getMinor()));
        beacon.setRssi(getRssi());
        return beacon;
    }

    public boolean isExpired() {
        // Counts from object creation rather than discoveryDate, so a device older than ten
        // seconds is expired even while isDeviceDiscoveredLaterThanMinuteAgo still returns true.
        return System.currentTimeMillis() - creationTime > EXPIRATION_TIME;
    }
}
