/*
 * Callback contract for the first network reading and for each later type or subtype change.
 */
package app.telephony.monitor;

public interface NetworkChangeListener {

    void onNetworkDetected(NetworkTypeInfo networkTypeInfo);

    void onNetworkChanged(NetworkTypeInfo networkTypeInfo);
}
