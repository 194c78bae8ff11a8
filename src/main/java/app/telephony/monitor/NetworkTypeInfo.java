/*
 * Mutable pair of network type and subtype; NetworkPollTask uses -1 for both when no network is
 * active.
 */
package app.telephony.monitor;

public final class NetworkTypeInfo {

    public int networkType;
    public int subtype;

    public NetworkTypeInfo(int networkType, int subtype) {
        this.networkType = networkType;
        this.subtype = subtype;
    }
}
