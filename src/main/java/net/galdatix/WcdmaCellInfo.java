/*
 * Turns one WCDMA cell report into fields on the inherited json object, after the base constructor
 * has run. Version checks through deviceSdk pick the MCC/MNC getter and decide whether uarfcn,
 * additional_plmns and lac appear.
 */
package net.galdatix;

import android.annotation.SuppressLint;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthWcdma;

import org.json.JSONException;
import org.json.JSONObject;

import app.telephony.DeviceSdk;

/**
 * Collects the fields of a `CellInfoWcdma` into JSON.
 */
public final class WcdmaCellInfo extends CellInfoBase {

  @SuppressLint("NewApi")
  public WcdmaCellInfo(CellInfoWcdma cellInfoWcdma, DeviceSdk deviceSdk) {
    super(cellInfoWcdma, deviceSdk);

    try {
      CellIdentityWcdma identityWcdma = cellInfoWcdma.getCellIdentity();
      CellSignalStrengthWcdma signalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();

      this.json.put("type", "wcdma");
      // From API 28 the string getter, which may be null, is used; older versions use the int
      // getter. A null maps to JSONObject.NULL so the key is kept.
      Object mcc = deviceSdk.isAtLeastApi28() ? identityWcdma.getMccString() : identityWcdma.getMcc();
      this.json.put("mcc", mcc == null ? JSONObject.NULL : mcc);
      Object mnc = deviceSdk.isAtLeastApi28() ? identityWcdma.getMncString() : identityWcdma.getMnc();
      this.json.put("mnc", mnc == null ? JSONObject.NULL : mnc);
      this.json.put("cid", identityWcdma.getCid());
      this.json.put("asu", signalStrengthWcdma.getAsuLevel());
      this.json.put("dbm", signalStrengthWcdma.getDbm());
      this.json.put("level", signalStrengthWcdma.getLevel());
      // Below API 24, "uarfcn" is present as JSON null; additional_plmns and lac below are omitted
      // instead when their level is not met.
      this.json.put("uarfcn", deviceSdk.isAtLeastApi24() ? identityWcdma.getUarfcn() : JSONObject.NULL);

      if (deviceSdk.isAtLeastApi30()) {
        this.json.put("additional_plmns", additionalPlmns(identityWcdma));
      }

      // On a device below API 18 the "lac" key is absent, unlike the other WCDMA identity fields.
      if (deviceSdk.isAtLeastApi18()) {
        this.json.put("lac", identityWcdma.getLac());
      }

    } catch (JSONException ignored) {
    }
  }
}
