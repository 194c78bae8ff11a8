/*
 * Turns one TD-SCDMA cell report into fields on the inherited json object, after the base
 * constructor has run. It writes a type tag, the cell identity, MCC/MNC, and the signal readings.
 * The only version check is for additional PLMNs.
 */
package net.galdatix;

import android.annotation.SuppressLint;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthTdscdma;

import org.json.JSONException;
import org.json.JSONObject;

import app.telephony.DeviceSdk;

/**
 * Collects the fields of a `CellInfoTdscdma` into JSON.
 */
public final class TdscdmaCellInfo extends CellInfoBase {

  @SuppressLint("NewApi")
  public TdscdmaCellInfo(CellInfoTdscdma cellInfoTdscdma, DeviceSdk deviceSdk) {
    super(cellInfoTdscdma, deviceSdk);

    try {
      CellSignalStrengthTdscdma signalStrengthTdscdma = cellInfoTdscdma.getCellSignalStrength();
      CellIdentityTdscdma identityTdscdma = cellInfoTdscdma.getCellIdentity();

      this.json.put("type", "tdscdma");
      this.json.put("cid", identityTdscdma.getCid());
      this.json.put("cpid", identityTdscdma.getCpid());
      this.json.put("lac", identityTdscdma.getLac());
      this.json.put("uarfcn", identityTdscdma.getUarfcn());
      // Only the string getters are used here, with no API 28 branch as in GSM and WCDMA. A null
      // value becomes JSONObject.NULL so the key stays present.
      Object mcc = identityTdscdma.getMccString();
      this.json.put("mcc", mcc == null ? JSONObject.NULL : mcc);
      Object mnc = identityTdscdma.getMncString();
      this.json.put("mnc", mnc == null ? JSONObject.NULL : mnc);
      this.json.put("asu", signalStrengthTdscdma.getAsuLevel());
      this.json.put("dbm", signalStrengthTdscdma.getDbm());
      this.json.put("level", signalStrengthTdscdma.getLevel());
      this.json.put("rscp", signalStrengthTdscdma.getRscp());

      // Below API 30 the additional_plmns key is left out rather than set to null.
      if (deviceSdk.isAtLeastApi30()) {
        this.json.put("additional_plmns", additionalPlmns(identityTdscdma));
      }
    } catch (JSONException ignored) {
    }
  }
}
