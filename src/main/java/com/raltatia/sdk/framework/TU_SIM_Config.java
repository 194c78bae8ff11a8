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

/**
 * Holds one SIM slot's operator data. String fields start as the not-performed code and become the
 * error code once a lookup is tried and fails.
 */
class TU_SIM_Config {
    /**
     * Tried in this order, and the first non-empty result wins, so reordering changes which value
     * is reported.
     */
    private static final String[] MCCMNCmethods = new String[]{"getSimOperatorNumericForPhone", "getSimOperator", "getSimOperatorNumeric"};
    /**
     * Tried in this order; the first non-empty name is used.
     */
    private static final String[] SIMSPMethods = new String[]{"getSimOperatorNameForPhone", "getSimOperatorNameForSubscription"};
    private static final String TAG = "TU_SIM_Config";
    private String apn = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int carrierId = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private int dataRoaming = -1;
    private boolean hasReadPhonePermission = false;
    private String groupIdLevel1 = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String mcc = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String mnc = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String serviceProvider = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private String specificCarrierName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private int simServiceType = 0;
    private int simState = 0;
    private int simType = SIM_TYPE.SIM_TYPE_UNKNOWN.getValue();
    private int slotID = -1;
    private int specificCarrierId = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    @SuppressLint({"InlinedApi"})
    private int subId = -1;

    public enum SIM_TYPE {
        SIM_TYPE_UNKNOWN(0),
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

    public TU_SIM_Config() {
    }

    /**
     * Only reached when permission or SubscriptionInfo is missing, so the SIM type cannot be read
     * here.
     */
    private void createSIMInfo(TelephonyManager telephonyManager, boolean readPhoneState, int serviceType) {
        String[] mccMncSIM = TUConnectionInformation.getSIMMCCandMNC(null, telephonyManager);
        this.mcc = TUUtilityFunctions.validateMccMncFormat(mccMncSIM[0]);
        this.mnc = TUUtilityFunctions.validateMccMncFormat(mccMncSIM[1]);
        this.serviceProvider = TUConnectionInformation.getSIMServiceProvider(telephonyManager);
        this.carrierId = TUConnectionInformation.getCarrierId(telephonyManager, false, 28);
        this.specificCarrierId = TUConnectionInformation.getCarrierId(telephonyManager, true, 29);
        this.specificCarrierName = TUConnectionInformation.getSpecificCarrierName(telephonyManager);
        this.groupIdLevel1 = TUConnectionInformation.getGroupIdLevel1(telephonyManager, readPhoneState);
        this.hasReadPhonePermission = readPhoneState;
        this.simState = telephonyManager.getSimState();
        this.simServiceType = serviceType;
        // With permission the type should have been readable, so the result is ERROR; without
        // permission it is NOT_PERFORMED.
        this.simType = (readPhoneState ? SIM_TYPE.SIM_TYPE_ERROR : SIM_TYPE.SIM_TYPE_NOT_PERFORMED).getValue();
    }

    /**
     * Returns not-performed at API 30 and above or with no SIM. Returns the error code when the
     * query throws, finds no row or finds an empty value.
     */
    private String getAPN(Context context, boolean useSubIdColumn, int subId2, int simState2) {
        String aPN = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        if (Build.VERSION.SDK_INT <= 29 && isSIMPresent(simState2)) {
            String subIdColumn = "";
            if (useSubIdColumn && subId2 >= 0) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                subIdColumn = String.format(Locale.ENGLISH, "subId/%d", new Object[]{Integer.valueOf(subId2)});
            }
            Cursor c = null;
            // From here on, any failure leaves the error code rather than not-performed.
            aPN = T_StaticDefaultValues.getDefaultErrorCodeString();
            try {
                Uri uri = Uri.parse("content://telephony/carriers/preferapn");
                c = context.getContentResolver().query(Uri.withAppendedPath(uri, subIdColumn), new String[]{"apn"}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    aPN = c.getString(c.getColumnIndex("apn"));
                    if (aPN == null || "".equals(aPN)) {
                        aPN = T_StaticDefaultValues.getDefaultErrorCodeString();
                    }
                }
            } catch (Exception e) {
            } finally {
                // Runs on every path, including the swallowed exception, so the cursor is never
                // left open.
                TUDBUtilityFunctions.closeCursor(c);
            }
        }
        return aPN;
    }

    /**
     * Returns the error code for a null manager or a thrown lookup. A null reflection result goes
     * through getValidGroupIdLevel1 instead.
     */
    private String getGroupIdLevel1ForSlot(TelephonyManager manager, int slotID2) {
        String groupIdLevel12 = T_StaticDefaultValues.getDefaultErrorCodeString();
        if (manager != null) {
            String output;
            try {
                output = getOutput(manager, "getGroupIdLevel1", slotID2);
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error#3 while obtaining SIM config for Slot:" + slotID2, e);
                return T_StaticDefaultValues.getDefaultErrorCodeString();
            }
            groupIdLevel12 = TUConnectionInformation.getValidGroupIdLevel1(output);
        }
        return groupIdLevel12;
    }

    /**
     * Any failure returns -1, which a caller cannot tell apart from a real -1 result.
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
     * Unlike getOutput this throws on failure. It returns null when the invoked method returns
     * null.
     */
    public static String getOpByReflection(TelephonyManager telephonyManager, String predictedMethodName, int slotID2) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String result = null;
        Method method = Class.forName(telephonyManager.getClass().getName()).getMethod(predictedMethodName, new Class[]{Integer.TYPE});
        Object[] params = {Integer.valueOf(slotID2)};
        if (method != null) {
            Object value = method.invoke(telephonyManager, params);
            if (value != null) {
                result = value.toString();
            }
        }
        return result;
    }

    /**
     * Never throws. Returns null when no single-int overload of that name exists or when invoking
     * it fails.
     */
    public static String getOutput(TelephonyManager telephonyManager, String methodString, int slotI) {
        String methodToCall = null;
        String result = null;
        try {
            // Looks for a public method of that name taking a single int argument
            for (Method method : Class.forName(telephonyManager.getClass().getName()).getMethods()) {
                String name = method.getName();
                if (name.equals(methodString)) {
                    Class[] params = method.getParameterTypes();
                    // Matches only primitive int, not Integer.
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
                result = getOpByReflection(telephonyManager, methodToCall, slotI);
            } catch (Exception e2) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Error in reflection method getOpByReflection.", e2);
            }
        }
        return result;
    }

    /**
     * Only the first non-empty result is split. "310260" gives mcc "310" and mnc "260". A result
     * of 3 characters or fewer leaves both as the error code.
     */
    private String[] getSimMccMncReflection(TelephonyManager manager, int slotID2) {
        String result = null;
        String mcc2 = T_StaticDefaultValues.getDefaultErrorCodeString();
        String mnc2 = T_StaticDefaultValues.getDefaultErrorCodeString();
        try {
            int length = MCCMNCmethods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                result = getOutput(manager, MCCMNCmethods[i], slotID2);
                if (result != null && result.length() > 0) {
                    break;
                }
                i++;
            }
            // Length must exceed 3 so the mnc part is never empty.
            if (!(result == null || result.length() <= 3)) {
                mcc2 = result.substring(0, 3);
            }
            if (!(result == null || result.length() <= 3)) {
                mnc2 = result.substring(3);
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error#1 while obtaining SIM config for Slot:" + slotID2, e);
            mcc2 = T_StaticDefaultValues.getDefaultErrorCodeString();
            mnc2 = T_StaticDefaultValues.getDefaultErrorCodeString();
        }
        return new String[]{mcc2, mnc2};
    }

    /**
     * An empty or null result from every method leaves the error code.
     */
    private String getSimSpReflection(TelephonyManager manager, int slotID2) {
        String result = null;
        String serviceProvider2 = T_StaticDefaultValues.getDefaultErrorCodeString();
        try {
            int length = SIMSPMethods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                result = getOutput(manager, SIMSPMethods[i], slotID2);
                if (result != null && result.length() > 0) {
                    break;
                }
                i++;
            }
            if (!(result == null || result.equals(""))) {
                serviceProvider2 = result;
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error#2 while obtaining SIM config for Slot:" + slotID2, e);
            serviceProvider2 = T_StaticDefaultValues.getDefaultErrorCodeString();
        }
        return serviceProvider2;
    }

    /**
     * From API 29 the string getters keep leading zeros, e.g. mnc "01". The older int getters turn
     * that into "1" and skip format validation.
     */
    private void initializeMCCMNC(SubscriptionInfo subInfo) {
        if (Build.VERSION.SDK_INT > 28) {
            this.mcc = TUUtilityFunctions.validateMccMncFormat(SubscriptionMccReader.getSubscriptionMcc(subInfo));
            this.mnc = TUUtilityFunctions.validateMccMncFormat(SubscriptionMncReader.getSubscriptionMnc(subInfo));
            return;
        }
        this.mcc = String.valueOf(subInfo.getMcc());
        this.mnc = String.valueOf(subInfo.getMnc());
    }

    /**
     * An overload, not an override of Object.equals, so hash collections ignore it. Only these
     * four fields are compared; slot and subId are not. A null argument throws.
     */
    public boolean equals(TU_SIM_Config simConfig) {
        return this.mcc.equals(simConfig.getMcc()) && this.mnc.equals(simConfig.getMnc()) && this.serviceProvider.equals(simConfig.getServiceProvider()) && this.simState == simConfig.getSimState();
    }

    public String getApn() {
        // Commas become underscores so this value adds no commas to toArrayString output; toString
        // shows the raw value.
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

    public String getSpecificCarrierName() {
        return this.specificCarrierName.replaceAll(",", "_");
    }

    public int getSubId() {
        return this.subId;
    }

    public boolean hasReadPhonePermission() {
        return this.hasReadPhonePermission;
    }

    public boolean isActiveState() {
        // Throws NumberFormatException when mnc is not an integer string. Any value parsed as 0 or
        // more counts as active.
        return Integer.parseInt(this.mnc) >= 0;
    }

    // SIM states 0 (unknown) and 1 (absent) count as no SIM
    private boolean isSIMPresent(int simState2) {
        return !(simState2 == 1 || simState2 == 0);
    }

    public String toArrayString() {
        // The position of each value is the output layout; reordering changes what readers of this
        // string see.
        return TUUtilityFunctions.getArrayAsArrayString(new Object[]{getServiceProvider(), getMcc(), getMnc(), Integer.valueOf(getSimState()), Integer.valueOf(getSimServiceType()), Integer.valueOf(getCarrierId()), getGroupIdLevel1(), Integer.valueOf(getSpecificCarrierId()), getSpecificCarrierName(), getApn(), Integer.valueOf(getSimType())});
    }

    @Override
    public String toString() {
        return "SlotID: " + this.slotID + " SP: " + this.serviceProvider + " mcc|mnc: " + this.mcc + "|" + this.mnc + " SubID: " + this.subId + " SIM_STATE: " + this.simState + " SERVICE_TYPE: " + this.simServiceType + " APN: " + this.apn;
    }

    /**
     * Only slot and state are set; every other field keeps its default, including subId -1.
     */
    public TU_SIM_Config(int simState2, int slotID2) {
        this.slotID = slotID2;
        this.simState = simState2;
    }

    /**
     * Single-SIM path, fixed to slot 0. The TelephonyManager stays null if it cannot be obtained,
     * and the lookups below receive that null.
     */
    @SuppressLint({"MissingPermission"})
    public TU_SIM_Config(Context context, boolean hasReadPhonePermission2) {
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = TUTelephonyManager.getInstance().getTelephonyManager();
        } catch (TUTelephonyManagerException e) {
        }
        String[] mcc_mnc = TUConnectionInformation.getSIMMCCandMNC(context, telephonyManager);
        this.mcc = TUUtilityFunctions.validateMccMncFormat(mcc_mnc[0]);
        this.mnc = TUUtilityFunctions.validateMccMncFormat(mcc_mnc[1]);
        this.serviceProvider = TUConnectionInformation.getSIMServiceProvider(telephonyManager);
        this.hasReadPhonePermission = hasReadPhonePermission2;
        this.carrierId = TUConnectionInformation.getCarrierId(telephonyManager, false, 28);
        this.specificCarrierId = TUConnectionInformation.getCarrierId(telephonyManager, true, 29);
        this.specificCarrierName = TUConnectionInformation.getSpecificCarrierName(telephonyManager);
        this.groupIdLevel1 = TUConnectionInformation.getGroupIdLevel1(telephonyManager, hasReadPhonePermission2);
        this.slotID = 0;
        this.simType = SIM_TYPE.SIM_TYPE_NOT_PERFORMED.getValue();
        if (telephonyManager != null) {
            this.simState = telephonyManager.getSimState();
        }
        // subId is still -1 here, so the plain preferapn URI is queried. With a null manager
        // simState stays 0, so the APN stays not-performed.
        this.apn = getAPN(context, true, this.subId, this.simState);
        this.simServiceType = 7;
        // Reads slot 0 only. simType stays NOT_PERFORMED below API 28, without permission or with
        // no active subscription.
        if (Build.VERSION.SDK_INT > 21) {
            try {
                if (TUUtilityFunctions.checkPhonePermissionAvailability(context)) {
                    SubscriptionManager m = (SubscriptionManager) context.getSystemService("telephony_subscription_service");
                    if (m != null) {
                        SubscriptionInfo s = m.getActiveSubscriptionInfoForSimSlotIndex(0);
                        if (s != null) {
                            this.dataRoaming = s.getDataRoaming();
                            if (Build.VERSION.SDK_INT >= 28) {
                                this.simType = (s.isEmbedded() ? SIM_TYPE.SIM_TYPE_ESIM : SIM_TYPE.SIM_TYPE_PHYSICAL).getValue();
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Ex getting r_data.", e2);
            }
        }
    }

    /**
     * telephonyManager must be non-null, since createForSubscriptionId is called on it
     * unconditionally.
     */
    @TargetApi(28)
    public TU_SIM_Config(Context context, boolean hasReadPhonePermission2, TelephonyManager telephonyManager, SubscriptionInfo subInfo, int slotID2, int subId2, int simState2, int simServiceType2) {
        this.slotID = slotID2;
        this.subId = subId2;
        this.hasReadPhonePermission = hasReadPhonePermission2;
        this.simState = simState2;
        this.simServiceType = simServiceType2;
        this.apn = getAPN(context, true, subId2, simState2);
        TelephonyManager subscriptionTelephonyManager = telephonyManager.createForSubscriptionId(subId2);
        if (hasReadPhonePermission2 && subInfo != null) {
            try {
                initializeMCCMNC(subInfo);
                if (subscriptionTelephonyManager != null) {
                    this.serviceProvider = TUConnectionInformation.getSIMServiceProvider(subscriptionTelephonyManager);
                    this.carrierId = TUConnectionInformation.getCarrierId(subscriptionTelephonyManager, false, 28);
                    this.specificCarrierId = TUConnectionInformation.getCarrierId(subscriptionTelephonyManager, true, 29);
                    this.specificCarrierName = TUConnectionInformation.getSpecificCarrierName(subscriptionTelephonyManager);
                    this.groupIdLevel1 = TUConnectionInformation.getGroupIdLevel1(subscriptionTelephonyManager, hasReadPhonePermission2);
                }
                // Falls back to the subscription's display name only when the operator lookup
                // returned the error code.
                if (this.serviceProvider.equals(T_StaticDefaultValues.getDefaultErrorCodeString())) {
                    this.serviceProvider = String.valueOf(subInfo.getDisplayName());
                }
                this.dataRoaming = subInfo.getDataRoaming();
                this.simType = (subInfo.isEmbedded() ? SIM_TYPE.SIM_TYPE_ESIM : SIM_TYPE.SIM_TYPE_PHYSICAL).getValue();
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error trying to retrieve SIM information from SlotID:" + slotID2, e);
                this.mcc = T_StaticDefaultValues.getDefaultErrorCodeString();
                this.mnc = T_StaticDefaultValues.getDefaultErrorCodeString();
                this.serviceProvider = T_StaticDefaultValues.getDefaultErrorCodeString();
            }
        } else if (subscriptionTelephonyManager != null) {
            createSIMInfo(subscriptionTelephonyManager, hasReadPhonePermission2, simServiceType2);
        }
    }

    /**
     * Reflection-based path. Carrier ids and carrier name are never set and keep their
     * not-performed defaults.
     */
    @TargetApi(22)
    public TU_SIM_Config(Context context, TelephonyManager telephonyManager, SubscriptionInfo subInfo, int slotID2, int subId2, int simState2, int simServiceType2, boolean hasReadPhoneState) {
        this.slotID = slotID2;
        this.hasReadPhonePermission = hasReadPhoneState;
        this.simState = simState2;
        this.simServiceType = simServiceType2;
        this.subId = subId2;
        this.apn = getAPN(context, true, this.subId, this.simState);
        this.simType = SIM_TYPE.SIM_TYPE_NOT_PERFORMED.getValue();
        if (isSIMPresent(simState2)) {
            if (hasReadPhoneState) {
                // Needs both a present SIM and the phone-state permission; otherwise groupIdLevel1
                // stays not-performed.
                this.groupIdLevel1 = getGroupIdLevel1ForSlot(telephonyManager, slotID2);
            }
        }
        if (hasReadPhoneState && subInfo != null) {
            try {
                initializeMCCMNC(subInfo);
                this.serviceProvider = String.valueOf(subInfo.getDisplayName());
                this.dataRoaming = subInfo.getDataRoaming();
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error trying to retrieve SIM information from SlotID:" + slotID2, e);
                this.mcc = T_StaticDefaultValues.getDefaultErrorCodeString();
                this.mnc = T_StaticDefaultValues.getDefaultErrorCodeString();
                this.serviceProvider = T_StaticDefaultValues.getDefaultErrorCodeString();
            }
        } else if (isSIMPresent(simState2)) {
            String[] mcc_mnc = getSimMccMncReflection(telephonyManager, slotID2);
            this.mcc = TUUtilityFunctions.validateMccMncFormat(mcc_mnc[0]);
            this.mnc = TUUtilityFunctions.validateMccMncFormat(mcc_mnc[1]);
            this.serviceProvider = getSimSpReflection(telephonyManager, slotID2);
        }
    }

    /**
     * The APN is set to the error code, not not-performed. mcc and mnc are validated, but sp is
     * stored as given.
     */
    public TU_SIM_Config(String sp, String mcc2, String mnc2, int slotID2, int simState2, int simServiceType2) {
        this.slotID = slotID2;
        this.simState = simState2;
        this.simServiceType = simServiceType2;
        this.mcc = TUUtilityFunctions.validateMccMncFormat(mcc2);
        this.mnc = TUUtilityFunctions.validateMccMncFormat(mnc2);
        this.serviceProvider = sp;
        this.apn = T_StaticDefaultValues.getDefaultErrorCodeString();
    }
}
