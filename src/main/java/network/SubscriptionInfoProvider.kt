/*
 * Answers per-subscription questions by looking up the active SubscriptionInfo for an id and
 * reading one of its fields. The answer is null when the phone-state check returns false, the
 * manager is absent, or no info is found. Default voice, data and SMS checks compare the id with
 * SubscriptionManager's static defaults on API 24 and later, and with -1 on older devices. The
 * active data subscription id is read once at construction, and the MCC+MNC JSON is built once and
 * then served from a field, so later SIM changes do not show up in either. Version checks use the
 * injected deviceSdk, except toMccMnc, which reads Build.VERSION directly.
 */
package network

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import app.telephony.DeviceSdk
import app.telephony.SubscriptionUtils
import com.raltatia.sdk.framework.SubscriptionSlotHelper
import org.json.JSONArray
import permissions.PermissionChecker
import source.SubscriptionSource

@SuppressLint("MissingPermission")
@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1) // for SubscriptionInfo, SDK_INT 22 and up LOLLIPOP_MR1
class SubscriptionInfoProvider(
    private val deviceSdk: DeviceSdk,
    private val permissionChecker: PermissionChecker,
    private val subscriptionManager: SubscriptionManager?
) : SubscriptionSource {
    /**
     * Holds whatever getMccMncJson computed first; an empty-string result is cached as well,
     * because the ?: only recomputes while this is null.
     */
    private var cachedMccMncJson: String? = null
    /**
     * Evaluated once, when the object is constructed; below API 30 it stays null.
     */
    private val defaultSubscriptionId: Int? = if (deviceSdk.isAtLeastApi30()) SubscriptionManager.getActiveDataSubscriptionId()
                                              else null

    /** @return subscriptionInfo.mcc + subscriptionInfo.mnc as a String, or null. */
    override fun getMccMnc(subId: Int): String? = getSubscriptionInfo(subId).toMccMnc()
    override fun getDataRoaming(subId: Int): Int?
                                = getSubscriptionInfo(subId)?.dataRoaming
    /**
     * Unlike getMccMnc, this also drops a result equal to the text "null"; a missing info still
     * gives null, because toMccMnc returns null for a null receiver.
     */
    override fun getValidMccMnc(subId: Int): String? = getSubscriptionInfo(subId).toMccMnc()
                                                                                 .takeIf { it != "null" }
    override fun getSimSlotIndex(subId: Int): Int? = getSubscriptionInfo(subId)?.simSlotIndex
    /**
     * Below API 24 the default is taken as -1, so on those devices only a subId of -1 matches.
     */
    override fun isDefaultVoiceSubscription(subId: Int)
            = (if (deviceSdk.isAtLeastApi24()) SubscriptionManager.getDefaultVoiceSubscriptionId() else -1) == subId

    override fun isDefaultDataSubscription(subId: Int): Boolean =
            (if (deviceSdk.isAtLeastApi24()) SubscriptionManager.getDefaultDataSubscriptionId() else -1) == subId

    override fun isDefaultSmsSubscription(subId: Int): Boolean =
            (if (deviceSdk.isAtLeastApi24()) SubscriptionManager.getDefaultSmsSubscriptionId() else -1) == subId

    /**
     * The == true test means both a false and a null permission result give null.
     */
    override fun getActiveSubscriptionCount(): Int? =
            if (permissionChecker.phoneStatePermitted() == true) subscriptionManager?.activeSubscriptionInfoCount
            else null

    override fun getSubscriptionId(subId: Int): Int? = getSubscriptionInfo(subId)?.subscriptionId
    /**
     * @return JSONArray toString() representation of the active subscriptions' MCC+MNC values.
     * Returns "" when there are none or the permission is denied. The result is cached.
     */
    override fun getMccMncJson(): String {
        // The list is built only while the cache is null; after that the stored string is returned
        // without checking permission again.
        return cachedMccMncJson ?: run {
            val mccMncJson: String = if (permissionChecker.phoneStatePermitted() == false) ""
                    else {
                        // For two SIMs giving "310260" and "23415", this produces that list in
                        // order, and the next line turns it into ["310260","23415"].
                        val mccMncs = subscriptionManager?.activeSubscriptionInfoList?.mapNotNull {
                            it.toMccMnc()
                    } ?: listOf()
                    if (mccMncs.isNotEmpty()) JSONArray(mccMncs).toString() else ""
            }
            cachedMccMncJson = mccMncJson
            mccMncJson
        }
    }
    override fun getActiveSubscriptionIds(): List<Int> {
        val list = ArrayList<Int>()

        // Without permission, nothing is added and an empty list is returned; a null manager or
        // list returns an empty list through the elvis.
        if (permissionChecker.phoneStatePermitted() == true) {
            subscriptionManager?.activeSubscriptionInfoList?.forEach { list.add(it.subscriptionId) }
                                                                                      ?: return emptyList()
        }
        return list
    }

    override fun getSubscriptionSlot(subscriptionId: Int): Int? {
        // The info lookup runs before the version check, so a missing subscription gives null on
        // every API level.
        return getSubscriptionInfo(subscriptionId)?.takeIf { deviceSdk.isAtLeastApi29() }
                ?.let { SubscriptionSlotHelper.getSlotIndexForSubscription(it.subscriptionId) } // null when older than Android Q
    }
    /**
     * Compares with SubscriptionUtils.getDefaultSubscriptionId() on API 24 and later, and with -1
     * below that, like the other default checks.
     */
    override fun isPrimarySubscription(sub: Int): Boolean = (if (deviceSdk.isAtLeastApi24())
                                                                 SubscriptionUtils.getDefaultSubscriptionId()
                                                             else -1) == sub
    override fun getCarrierName(subId: Int): String? =
            getSubscriptionInfo(subId)?.carrierName?.toString()

    override fun getDisplayName(subId: Int): String? =
            getSubscriptionInfo(subId)?.displayName?.toString()

    /**
     * Returns the value captured at construction, not a fresh query.
     */
    override fun getDefaultSubscriptionId(): Int? = defaultSubscriptionId

    @SuppressLint("NewApi")
    override fun isEmbeddedSubscription(subId: Int): Boolean? {
        // isEmbedded is read only on API 28 and later; below that, or when no info is found, the
        // result is null.
        return getSubscriptionInfo(subId)?.takeIf { deviceSdk.isAtLeastApi28() }
                ?.let { it.isEmbedded }
        // null on older than Android Pie
    }

    private fun getSubscriptionInfo(subId: Int): SubscriptionInfo? {
        // The shortcut below applies only on API 29 and later: if both subId and the default SMS
        // id equal 0x7fffffff, null is returned without asking the manager.
        return if (permissionChecker.phoneStatePermitted() == false) null else {
            // android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID = -1
            // android.telephony.SubscriptionManager.DEFAULT_SUBSCRIPTION_ID = 0x7fffffff
            if (deviceSdk.isAtLeastApi29() &&
                subId == (if (deviceSdk.isAtLeastApi24()) SubscriptionManager.getDefaultSmsSubscriptionId() else -1) &&
                (if (deviceSdk.isAtLeastApi24()) SubscriptionManager.getDefaultSmsSubscriptionId() else -1) == 0x7fffffff) null
            else try {
                subscriptionManager?.getActiveSubscriptionInfo(subId)
            } catch (e: NoClassDefFoundError) {
                // Some devices fail to link the SubscriptionManager classes.
                null
            }
        }
    }

    /**
     * toMccMnc extends a nullable receiver, so callers can chain it straight onto
     * getSubscriptionInfo without ?. and get null back for a missing info.
     */
    companion object {
        /**
         * @return subscriptionInfo.mcc + subscriptionInfo.mnc as a String, or null when there is
         * no subscription info.
         */
        fun SubscriptionInfo?.toMccMnc(): String? {
            // The leading "" makes + build a string, so mcc 310 and mnc 260 give "310260". From API
            // 29 the codes are read as text, so an mnc of "05" keeps its leading zero.
            return this?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "" + it.mccString + it.mncString
                else "" + it.mcc + it.mnc
            }
        }
    }
}
