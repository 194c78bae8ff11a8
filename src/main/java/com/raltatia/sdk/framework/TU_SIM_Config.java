/*
 * Collects one SIM's configuration (MCC and MNC, provider name, carrier ids, group id level 1,
 * APN, state, roaming and physical or eSIM type) into a snapshot, using whichever source the API
 * level and permissions allow. Each constructor picks a path: the default TelephonyManager for
 * slot 0, a TelephonyManager scoped to a subscription on API 28, SubscriptionInfo plus reflection
 * on older releases, or explicit values. The reflection helpers find TelephonyManager methods
 * taking one int slot argument by name and try candidate names in order until one returns
 * non-empty text. Fields start as not-performed or -1 markers, and failed lookups overwrite them
 * with the error marker. Getters for free-text fields replace commas with underscores before
 * toArrayString flattens the values.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

class TU_SIM_Config {
    /**
     * Candidate names tried in this order by getSimMccMncReflection; the first returning non-empty
     * text wins.
     */
    private static final String[] MCCMNCmethods = new String[]{"getSimOperatorNumericForPhone", "getSimOperator", "getSimOperatorNumeric"};
    /**
     * Service-provider name candidates, tried in this order by getSimSpReflection.
     */
    private static final String[] SIMSPMethods = new String[]{"getSimOperatorNameForPhone", "getSimOperatorNameForSubscription"};
    private static final String TAG = "TU_SIM_Config";
    /**
     * Keeps the not-performed marker unless a constructor runs getAPN or sets the error marker.
     */
    private String apn = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int carrierId = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    /**
     * -1 until a SubscriptionInfo's getDataRoaming value is stored.
     */
    private int dataRoaming = -1;
    private boolean hasReadPhonePermission = false;
    private String groupIdLevel1 = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String mcc = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String mnc = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String serviceProvider = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String specificCarrierName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    /**
     * Supplied by callers; the context-only constructor sets it to 7.
     */
    private int simServiceType = 0;
    /**
     * 0 equals TelephonyManager.SIM_STATE_UNKNOWN, so isSIMPresent reports no SIM until a real
     * state is stored.
     */
    private int simState = 0;
    /**
     * Holds the int from SIM_TYPE.getValue, not the enum itself.
     */
    private int simType = SIM_TYPE.SIM_TYPE_UNKNOWN.getValue();
    /**
     * -1 until a constructor supplies a slot; the context-only constructor fixes it at 0.
     */
    private int slotID = -1;
    private int specificCarrierId = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    /**
     * -1 means no subscription id, so getAPN queries the preferred-APN URI without a subId suffix.
     */
    @SuppressLint({"InlinedApi"})
    private int subId = -1;

    /**
     * SIM kind codes; simType stores and toArrayString emits these explicit values, not the
     * ordinals.
     */
    public enum SIM_TYPE {
        SIM_TYPE_UNKNOWN(0),
        /**
         * Set when no SubscriptionInfo check ran; createSIMInfo uses ERROR instead when the read
         * permission was held.
         */
        SIM_TYPE_NOT_PERFORMED(1),
        SIM_TYPE_ERROR(2),
        SIM_TYPE_PHYSICAL(3),
        SIM_TYPE_ESIM(4);
        private int value;

        public int getValue() {
            return this.value;
        }

        private SIM_TYPE(int i) {
            this.value = i;
        }
    }

    /**
     * Leaves every field at its initial marker value.
     */
    public TU_SIM_Config() {
    }

    /**
     * Fills the SIM fields from one TelephonyManager without a SubscriptionInfo. Its caller in
     * this class runs it when the permission is missing or subInfo is null, so readPhoneState true
     * means no SubscriptionInfo was available and simType becomes ERROR; otherwise it becomes
     * NOT_PERFORMED. apn, slotID, subId and dataRoaming are left as they were.
     */
    private void createSIMInfo(TelephonyManager telephonyManager, boolean readPhoneState, int serviceType) {
        String[] simMccMnc = TUConnectionInformation.getSIMMCCandMNC(null, telephonyManager);
        // Index 0 holds the MCC and index 1 the MNC; both go through validateMccMncFormat.
        this.mcc = TUUtilityFunctions.validateMccMncFormat(simMccMnc[0]);
        this.mnc = TUUtilityFunctions.validateMccMncFormat(simMccMnc[1]);
        this.serviceProvider = TUConnectionInformation.getSIMServiceProvider(telephonyManager);
        // The two getCarrierId calls differ only in the boolean and API level arguments; their
        // results go to carrierId and specificCarrierId.
        this.carrierId = TUConnectionInformation.getCarrierId(telephonyManager, false, Build.VERSION_CODES.P);
        this.specificCarrierId = TUConnectionInformation.getCarrierId(telephonyManager, true, Build.VERSION_CODES.Q);
        this.specificCarrierName = TUConnectionInformation.getSpecificCarrierName(telephonyManager);
        this.groupIdLevel1 = TUConnectionInformation.getGroupIdLevel1(telephonyManager, readPhoneState);
        this.hasReadPhonePermission = readPhoneState;
        this.simState = telephonyManager.getSimState();
        this.simServiceType = serviceType;
        this.simType = (readPhoneState ? SIM_TYPE.SIM_TYPE_ERROR : SIM_TYPE.SIM_TYPE_NOT_PERFORMED).getValue();
    }

    /**
     * Queries the preferred-APN content provider for the apn column. The query runs only on API 29
     * or lower with a SIM present; otherwise the not-performed marker is returned. Once the query
     * is attempted the result defaults to the error marker, which stays when the cursor is null or
     * empty, the value is null or empty, or any exception is thrown.
     */
    private String getAPN(Context context, boolean useSubIdColumn, int subId, int simState) {
        String apnName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && isSIMPresent(simState)) {
            String subIdColumn = "";
            if (useSubIdColumn && subId >= 0) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                subIdColumn = String.format(Locale.ENGLISH, "subId/%d", new Object[]{Integer.valueOf(subId)});
            }
            Cursor cursor = null;
            apnName = T_StaticDefaultValues.getDefaultErrorCodeString();
            try {
                Uri uri = Uri.parse("content://telephony/carriers/preferapn");
                cursor = context.getContentResolver().query(Uri.withAppendedPath(uri, subIdColumn), new String[]{"apn"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read, and the column index is looked up by name.
                    apnName = cursor.getString(cursor.getColumnIndex("apn"));
                    if (apnName == null || "".equals(apnName)) {
                        apnName = T_StaticDefaultValues.getDefaultErrorCodeString();
                    }
                }
            } catch (Exception e) {
            } finally {
                // Runs after success, failure or a null cursor alike; cursor is still null when
                // the query threw or returned null.
                TUDBUtilityFunctions.closeCursor(cursor);
            }
        }
        return apnName;
    }

    /**
     * Reads group id level 1 for a slot by reflection on a getGroupIdLevel1(int) method. A null
     * manager or a thrown exception yields the error marker; otherwise the raw output, which is
     * null when no such method exists or the call fails, goes through getValidGroupIdLevel1.
     */
    private String getGroupIdLevel1ForSlot(TelephonyManager manager, int slotID) {
        String groupId = T_StaticDefaultValues.getDefaultErrorCodeString();
        if (manager != null) {
            String output;
            try {
                output = getOutput(manager, "getGroupIdLevel1", slotID);
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error#3 while obtaining SIM config for Slot:" + slotID, e);
                return T_StaticDefaultValues.getDefaultErrorCodeString();
            }
            groupId = TUConnectionInformation.getValidGroupIdLevel1(output);
        }
        return groupId;
    }

    /**
     * Calls a public no-argument method by name on obj and unboxes its Integer result. Any
     * failure, including a missing method, an exception inside the call, a null result or a
     * non-Integer result, is logged as a warning and returns -1.
     */
    public static int getIntReflection(Class<?> clazz, String methodName, Object obj) {
        try {
            return ((Integer) clazz.getMethod(methodName, new Class[0]).invoke(obj, new Object[0])).intValue();
        } catch (NoSuchMethodException nsme) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "NoSuchMethodException in " + methodName + " Reflection method.", nsme);
            return -1;
        } catch (IllegalAccessException iae) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "IllegalAccessException in " + methodName + " Reflection method.", iae);
            return -1;
        } catch (InvocationTargetException ite) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "InvocationTargetException in " + methodName + " Reflection method.", ite);
            return -1;
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Exception in " + methodName + " Reflection method.", e);
            return -1;
        }
    }

    /**
     * Invokes the public method predictedMethodName(int) on the manager's runtime class with
     * slotID and returns its toString, or null when it returned null. Unlike getOutput, this
     * throws when the method is missing or the call fails.
     */
    public static String getOpByReflection(TelephonyManager telephonyManager, String predictedMethodName, int slotID) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String result = null;
        // getMethod also finds inherited public methods and throws NoSuchMethodException when no
        // int overload matches.
        Method method = Class.forName(telephonyManager.getClass().getName()).getMethod(predictedMethodName, new Class[]{Integer.TYPE});
        Object[] params = {Integer.valueOf(slotID)};
        if (method != null) {
            Object value = method.invoke(telephonyManager, params);
            if (value != null) {
                result = value.toString();
            }
        }
        return result;
    }

    /**
     * Returns the text from methodString(int) for the slot, or null when no public single-int
     * overload exists or the call fails; errors are logged as warnings and never thrown. The scan
     * confirms an int overload first, so getOpByReflection is only called for a method it can
     * resolve.
     */
    public static String getOutput(TelephonyManager telephonyManager, String methodString, int slotID) {
        String methodToCall = null;
        String result = null;
        try {
            // Looks for a public method of that name taking a single int argument
            for (Method method : Class.forName(telephonyManager.getClass().getName()).getMethods()) {
                String name = method.getName();
                if (name.equals(methodString)) {
                    Class[] params = method.getParameterTypes();
                    // Matches the primitive int only; an Integer or long parameter is not
                    // accepted.
                    if (params.length == 1 && params[0].getName().equals("int")) {
                        methodToCall = name;
                    }
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Error in reflection method getOutput.", e);
        }
        if (methodToCall != null) {
            try {
                result = getOpByReflection(telephonyManager, methodToCall, slotID);
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Error in reflection method getOpByReflection.", e);
            }
        }
        return result;
    }

    /**
     * Returns a two-element array {mcc, mnc}, each defaulting to the error marker.
     */
    private String[] getSimMccMncReflection(TelephonyManager manager, int slotID) {
        String result = null;
        String simMcc = T_StaticDefaultValues.getDefaultErrorCodeString();
        String simMnc = T_StaticDefaultValues.getDefaultErrorCodeString();
        try {
            int length = MCCMNCmethods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                result = getOutput(manager, MCCMNCmethods[i], slotID);
                // Stops at the first candidate with non-empty text; if
                // getSimOperatorNumericForPhone returns null, the loop moves on to getSimOperator.
                if (result != null && result.length() > 0) {
                    break;
                }
                i++;
            }
            // Splits after three characters: 310260 gives MCC 310 and MNC 260. A result of three
            // or fewer characters, or null from every candidate, leaves both at the error marker.
            if (!(result == null || result.length() <= 3)) {
                simMcc = result.substring(0, 3);
            }
            if (!(result == null || result.length() <= 3)) {
                simMnc = result.substring(3);
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error#1 while obtaining SIM config for Slot:" + slotID, e);
            simMcc = T_StaticDefaultValues.getDefaultErrorCodeString();
            simMnc = T_StaticDefaultValues.getDefaultErrorCodeString();
        }
        return new String[]{simMcc, simMnc};
    }

    /**
     * Returns the first non-empty provider name from SIMSPMethods for the slot, else the error
     * marker.
     */
    private String getSimSpReflection(TelephonyManager manager, int slotID) {
        String result = null;
        String simServiceProvider = T_StaticDefaultValues.getDefaultErrorCodeString();
        try {
            int length = SIMSPMethods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                result = getOutput(manager, SIMSPMethods[i], slotID);
                if (result != null && result.length() > 0) {
                    break;
                }
                i++;
            }
            if (!(result == null || result.equals(""))) {
                simServiceProvider = result;
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error#2 while obtaining SIM config for Slot:" + slotID, e);
            simServiceProvider = T_StaticDefaultValues.getDefaultErrorCodeString();
        }
        return simServiceProvider;
    }

    /**
     * Above API 28 the string MCC and MNC come through the wrapper classes and are validated. On
     * API 28 and below the int getters are converted with String.valueOf and not validated, so
     * leading zeros are lost: an MNC of 01 becomes 1.
     */
    private void initializeMCCMNC(SubscriptionInfo subInfo) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            this.mcc = TUUtilityFunctions.validateMccMncFormat(SubscriptionMccReader.getSubscriptionMcc(subInfo));
            this.mnc = TUUtilityFunctions.validateMccMncFormat(SubscriptionMncReader.getSubscriptionMnc(subInfo));
            return;
        }
        this.mcc = String.valueOf(subInfo.getMcc());
        this.mnc = String.valueOf(subInfo.getMnc());
    }

    /**
     * Compares only mcc, mnc, serviceProvider and simState; slot, subscription id, APN, carrier
     * ids and SIM type are ignored. Its parameter type is TU_SIM_Config, so it overloads
     * Object.equals rather than overriding it.
     */
    public boolean equals(TU_SIM_Config simConfig) {
        return this.mcc.equals(simConfig.getMcc()) && this.mnc.equals(simConfig.getMnc()) && this.serviceProvider.equals(simConfig.getServiceProvider()) && this.simState == simConfig.getSimState();
    }

    /**
     * Commas become underscores, so a,b is returned as a_b; toArrayString reads through this
     * getter, while toString uses the raw field.
     */
    public String getApn() {
        return this.apn.replaceAll(",", "_");
    }

    public int getCarrierId() {
        return this.carrierId;
    }

    public int getDataRoaming() {
        return this.dataRoaming;
    }

    public String getGroupIdLevel1() {
        return this.groupIdLevel1;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getMnc() {
        return this.mnc;
    }

    /**
     * Same comma-to-underscore replacement as getApn.
     */
    public String getServiceProvider() {
        return this.serviceProvider.replaceAll(",", "_");
    }

    public int getSimServiceType() {
        return this.simServiceType;
    }

    public int getSimState() {
        return this.simState;
    }

    public int getSimType() {
        return this.simType;
    }

    public int getSlotID() {
        return this.slotID;
    }

    public int getSpecificCarrierId() {
        return this.specificCarrierId;
    }

    /**
     * Same comma-to-underscore replacement as getApn.
     */
    public String getSpecificCarrierName() {
        return this.specificCarrierName.replaceAll(",", "_");
    }

    public int getSubId() {
        return this.subId;
    }

    public boolean hasReadPhonePermission() {
        return this.hasReadPhonePermission;
    }

    /**
     * True when mnc parses to a non-negative integer; mnc must hold numeric text, since
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    public boolean isActiveState() {
        return Integer.parseInt(this.mnc) >= 0;
    }

    // SIM states 0 (unknown) and 1 (absent) count as no SIM
    private boolean isSIMPresent(int simState) {
        return !(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN);
    }

    /**
     * Emits eleven values in fixed order: provider, MCC, MNC, state, service type, carrier id,
     * group id level 1, specific carrier id, specific carrier name, APN and SIM type, with the
     * text taken through the comma-replacing getters.
     */
    public String toArrayString() {
        return TUUtilityFunctions.getArrayAsArrayString(new Object[]{getServiceProvider(), getMcc(), getMnc(), Integer.valueOf(getSimState()), Integer.valueOf(getSimServiceType()), Integer.valueOf(getCarrierId()), getGroupIdLevel1(), Integer.valueOf(getSpecificCarrierId()), getSpecificCarrierName(), getApn(), Integer.valueOf(getSimType())});
    }

    @Override
    public String toString() {
        // Reads raw fields, so commas stay in, and carrier ids, group id and SIM type are left
        // out.
        return "SlotID: " + this.slotID + " SP: " + this.serviceProvider + " mcc|mnc: " + this.mcc + "|" + this.mnc + " SubID: " + this.subId + " SIM_STATE: " + this.simState + " SERVICE_TYPE: " + this.simServiceType + " APN: " + this.apn;
    }

    /**
     * Records only state and slot; every other field keeps its marker, and subId stays -1.
     */
    public TU_SIM_Config(int simState, int slotID) {
        this.slotID = slotID;
        this.simState = simState;
    }

    /**
     * Builds the config for slot 0 from the shared default TelephonyManager. If getting the
     * manager throws, it stays null, is still passed to the helpers, and simState stays 0. The APN
     * query runs without a subId suffix because subId is still -1. With the phone permission on
     * API 22 and above, slot 0's SubscriptionInfo supplies roaming and, on API 28 and above, the
     * physical or eSIM type; any exception there is only logged.
     */
    @SuppressLint({"MissingPermission"})
    public TU_SIM_Config(Context context, boolean hasReadPhonePermission) {
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = TUTelephonyManager.getInstance().getTelephonyManager();
        } catch (TUTelephonyManagerException e) {
        }
        String[] mccMnc = TUConnectionInformation.getSIMMCCandMNC(context, telephonyManager);
        this.mcc = TUUtilityFunctions.validateMccMncFormat(mccMnc[0]);
        this.mnc = TUUtilityFunctions.validateMccMncFormat(mccMnc[1]);
        this.serviceProvider = TUConnectionInformation.getSIMServiceProvider(telephonyManager);
        this.hasReadPhonePermission = hasReadPhonePermission;
        this.carrierId = TUConnectionInformation.getCarrierId(telephonyManager, false, Build.VERSION_CODES.P);
        this.specificCarrierId = TUConnectionInformation.getCarrierId(telephonyManager, true, Build.VERSION_CODES.Q);
        this.specificCarrierName = TUConnectionInformation.getSpecificCarrierName(telephonyManager);
        this.groupIdLevel1 = TUConnectionInformation.getGroupIdLevel1(telephonyManager, hasReadPhonePermission);
        this.slotID = 0;
        this.simType = SIM_TYPE.SIM_TYPE_NOT_PERFORMED.getValue();
        if (telephonyManager != null) {
            this.simState = telephonyManager.getSimState();
        }
        // Must follow the simState read above, because getAPN skips the query when the state is
        // absent or unknown.
        this.apn = getAPN(context, true, this.subId, this.simState);
        this.simServiceType = 7;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (TUUtilityFunctions.checkPhonePermissionAvailability(context)) {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    if (subscriptionManager != null) {
                        SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
                        if (subscriptionInfo != null) {
                            this.dataRoaming = subscriptionInfo.getDataRoaming();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                this.simType = (subscriptionInfo.isEmbedded() ? SIM_TYPE.SIM_TYPE_ESIM : SIM_TYPE.SIM_TYPE_PHYSICAL).getValue();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Ex getting r_data.", e);
            }
        }
    }

    /**
     * Builds the config for one subscription using a TelephonyManager scoped to subId, after the
     * APN query. With the permission and a SubscriptionInfo, MCC and MNC come from subInfo, the
     * other values come from the scoped manager, and the display name replaces a provider still
     * equal to the error marker. An exception sets MCC, MNC and provider to the error marker,
     * while values set earlier stay. Otherwise createSIMInfo fills everything from the scoped
     * manager.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public TU_SIM_Config(Context context, boolean hasReadPhonePermission, TelephonyManager telephonyManager, SubscriptionInfo subInfo, int slotID, int subId, int simState, int simServiceType) {
        this.slotID = slotID;
        this.subId = subId;
        this.hasReadPhonePermission = hasReadPhonePermission;
        this.simState = simState;
        this.simServiceType = simServiceType;
        this.apn = getAPN(context, true, subId, simState);
        // createForSubscriptionId is called on the manager that was passed in, so telephonyManager
        // must be non-null.
        TelephonyManager subscriptionTelephonyManager = telephonyManager.createForSubscriptionId(subId);
        if (hasReadPhonePermission && subInfo != null) {
            try {
                initializeMCCMNC(subInfo);
                if (subscriptionTelephonyManager != null) {
                    this.serviceProvider = TUConnectionInformation.getSIMServiceProvider(subscriptionTelephonyManager);
                    this.carrierId = TUConnectionInformation.getCarrierId(subscriptionTelephonyManager, false, Build.VERSION_CODES.P);
                    this.specificCarrierId = TUConnectionInformation.getCarrierId(subscriptionTelephonyManager, true, Build.VERSION_CODES.Q);
                    this.specificCarrierName = TUConnectionInformation.getSpecificCarrierName(subscriptionTelephonyManager);
                    this.groupIdLevel1 = TUConnectionInformation.getGroupIdLevel1(subscriptionTelephonyManager, hasReadPhonePermission);
                }
                if (this.serviceProvider.equals(T_StaticDefaultValues.getDefaultErrorCodeString())) {
                    this.serviceProvider = String.valueOf(subInfo.getDisplayName());
                }
                this.dataRoaming = subInfo.getDataRoaming();
                this.simType = (subInfo.isEmbedded() ? SIM_TYPE.SIM_TYPE_ESIM : SIM_TYPE.SIM_TYPE_PHYSICAL).getValue();
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error trying to retrieve SIM information from SlotID:" + slotID, e);
                this.mcc = T_StaticDefaultValues.getDefaultErrorCodeString();
                this.mnc = T_StaticDefaultValues.getDefaultErrorCodeString();
                this.serviceProvider = T_StaticDefaultValues.getDefaultErrorCodeString();
            }
        } else if (subscriptionTelephonyManager != null) {
            createSIMInfo(subscriptionTelephonyManager, hasReadPhonePermission, simServiceType);
        }
    }

    /**
     * Older-release path for one slot. Group id level 1 is read by reflection when a SIM is
     * present and the permission is held. With the permission and subInfo, MCC and MNC come from
     * subInfo and the provider from its display name; otherwise, if a SIM is present, MCC, MNC and
     * provider are read by reflection on slot-index methods. simType stays NOT_PERFORMED and the
     * carrier ids keep their markers.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public TU_SIM_Config(Context context, TelephonyManager telephonyManager, SubscriptionInfo subInfo, int slotID, int subId, int simState, int simServiceType, boolean hasReadPhoneState) {
        this.slotID = slotID;
        this.hasReadPhonePermission = hasReadPhoneState;
        this.simState = simState;
        this.simServiceType = simServiceType;
        this.subId = subId;
        this.apn = getAPN(context, true, this.subId, this.simState);
        this.simType = SIM_TYPE.SIM_TYPE_NOT_PERFORMED.getValue();
        if (isSIMPresent(simState)) {
            if (hasReadPhoneState) {
                this.groupIdLevel1 = getGroupIdLevel1ForSlot(telephonyManager, slotID);
            }
        }
        // An exception here resets MCC, MNC and provider to the error marker; groupIdLevel1 and
        // apn keep their values.
        if (hasReadPhoneState && subInfo != null) {
            try {
                initializeMCCMNC(subInfo);
                this.serviceProvider = String.valueOf(subInfo.getDisplayName());
                this.dataRoaming = subInfo.getDataRoaming();
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error trying to retrieve SIM information from SlotID:" + slotID, e);
                this.mcc = T_StaticDefaultValues.getDefaultErrorCodeString();
                this.mnc = T_StaticDefaultValues.getDefaultErrorCodeString();
                this.serviceProvider = T_StaticDefaultValues.getDefaultErrorCodeString();
            }
        } else if (isSIMPresent(simState)) {
            String[] mccMnc = getSimMccMncReflection(telephonyManager, slotID);
            this.mcc = TUUtilityFunctions.validateMccMncFormat(mccMnc[0]);
            this.mnc = TUUtilityFunctions.validateMccMncFormat(mccMnc[1]);
            this.serviceProvider = getSimSpReflection(telephonyManager, slotID);
        }
    }

    /**
     * Builds from given values without any lookup: MCC and MNC are validated, sp is stored as
     * given, and apn is set to the error marker rather than the not-performed one.
     */
    public TU_SIM_Config(String sp, String mcc, String mnc, int slotID, int simState, int simServiceType) {
        this.slotID = slotID;
        this.simState = simState;
        this.simServiceType = simServiceType;
        this.mcc = TUUtilityFunctions.validateMccMncFormat(mcc);
        this.mnc = TUUtilityFunctions.validateMccMncFormat(mnc);
        this.serviceProvider = sp;
        this.apn = T_StaticDefaultValues.getDefaultErrorCodeString();
    }
}
