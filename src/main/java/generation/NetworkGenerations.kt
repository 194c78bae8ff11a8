/*
 * Maps the platform's network type codes to a coarse generation with a single when expression. Any
 * code not listed, including NETWORK_TYPE_UNKNOWN, falls through to UNKNOWN.
 */
package generation

import android.telephony.TelephonyManager

/** A mobile network type's generation. */
object NetworkGenerations {
    enum class NetworkGeneration { UNKNOWN, TWO_G, THREE_G, THREE_POINT5_G, FOUR_G, FIVE_G }

    /** The generation of a TelephonyManager.NETWORK_TYPE_*, with the HSPA family as 3.5G. */
    @JvmStatic
    fun getGenerationSimple(networkType: Int): NetworkGeneration = when (networkType) {
        // The CDMA and 1xRTT codes count as 2G alongside GPRS, EDGE and GSM.
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM,
        -> NetworkGeneration.TWO_G
        // EVDO, eHRPD and TD-SCDMA are grouped with UMTS as plain 3G.
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_TD_SCDMA,
        -> NetworkGeneration.THREE_G
        // HSPA+ (HSPAP) stays in the 3.5G group rather than moving up to 4G.
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_HSPAP,
        -> NetworkGeneration.THREE_POINT5_G
        // IWLAN is grouped with LTE, so NETWORK_TYPE_IWLAN gives FOUR_G.
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkGeneration.FOUR_G
        TelephonyManager.NETWORK_TYPE_NR -> NetworkGeneration.FIVE_G
        else -> NetworkGeneration.UNKNOWN
    }
}
