/*
 * Reports the SDK's version as a fixed string.
 */
package app.telephony;

/** Facts about this build of the SDK. */
public class SdkInfo {
    /** The SDK's version, as its diagnostics report names it. */
    public String getVersion() {
        return "86.3.3";
    }
}
