/*
 * Checked exception signalling that a BLE scan record could not be parsed.
 */
package sdk.labwerk.core.model.ble;

public class UnparceableDataException extends Exception {

    public UnparceableDataException(Exception e) {
        super(e);
    }
    public UnparceableDataException(String msg){
        super(msg);
    }
}
