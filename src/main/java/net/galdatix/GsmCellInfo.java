/*
 * Turns one GSM cell report into fields on the inherited json object, after the base constructor
 * has run. Getters that need a newer Android version are gated at run time through deviceSdk, so
 * the same constructor serves older and newer devices.
 */
package net.galdatix;

import android.annotation.SuppressLint;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrengthGsm;

import org.json.JSONException;
import org.json.JSONObject;

import app.telephony.DeviceSdk;

/**
 * Collects the fields of a `CellInfoGsm` into JSON.
 */
public final class GsmCellInfo extends CellInfoBase {

  @SuppressLint("NewApi")
  public GsmCellInfo(CellInfoGsm cellInfoGsm, DeviceSdk deviceSdk) {
    super(cellInfoGsm, deviceSdk);

    try {
      CellIdentityGsm identityGsm = cellInfoGsm.getCellIdentity();
      CellSignalStrengthGsm signalStrengthGsm = cellInfoGsm.getCellSignalStrength();

      this.json.put("type", "gsm");
      // From API 28 the string getter is used, and it may return null; below that the int getter
      // is used. A null is mapped to JSONObject.NULL because org.json drops a key that is put with
      // null, so "mcc" stays present as JSON null.
      Object mcc = deviceSdk.isAtLeastApi28() ? identityGsm.getMccString() : identityGsm.getMcc();
      this.json.put("mcc", mcc == null ? JSONObject.NULL : mcc);
      Object mnc = deviceSdk.isAtLeastApi28() ? identityGsm.getMncString() : identityGsm.getMnc();
      this.json.put("mnc", mnc == null ? JSONObject.NULL : mnc);
      this.json.put("lac", identityGsm.getLac());
      this.json.put("cid", identityGsm.getCid());
      this.json.put("asu", signalStrengthGsm.getAsuLevel());
      this.json.put("dbm", signalStrengthGsm.getDbm());
      this.json.put("level", signalStrengthGsm.getLevel());
      // Below the needed API level, arfcn, bsic and timing_advance are written as JSONObject.NULL,
      // so their keys exist either way.
      this.json.put("arfcn", deviceSdk.isAtLeastApi24() ? identityGsm.getArfcn() : JSONObject.NULL);
      this.json.put("bsic", deviceSdk.isAtLeastApi28() ? identityGsm.getBsic() : JSONObject.NULL);
      this.json.put("timing_advance", deviceSdk.isAtLeastApi26() ? signalStrengthGsm.getTimingAdvance() : JSONObject.NULL);

      // Unlike the fields above, additional_plmns is left out entirely below API 30 rather than
      // set to null.
      if (deviceSdk.isAtLeastApi30()) {
        this.json.put("additional_plmns", additionalPlmns(identityGsm));
      }
    } catch (JSONException ignored) {
    }
  }
}
