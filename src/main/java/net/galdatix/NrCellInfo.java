/*
 * Turns one 5G NR cell report into fields on the inherited json object, after the base constructor
 * has run. Fields present on every supported version come first; bands and PLMNs are added from
 * API 30, the CSI CQI table index and report from API 31, and the timing advance from API 34.
 * Those three groups are simply absent on older versions rather than written as null.
 */
package net.galdatix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfoNr;
import android.telephony.CellSignalStrengthNr;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.telephony.DeviceSdk;
import app.util.BandsConverter;

/**
 * Collects the fields of a `CellInfoNr` into JSON.
 */
public final class NrCellInfo extends CellInfoBase {
  /**
   * Lint's API warnings are suppressed here, and the newer getters are gated at run time through
   * deviceSdk.
   */
  @SuppressLint("NewApi")
  @TargetApi(Build.VERSION_CODES.Q)
  public NrCellInfo(CellInfoNr cellInfo, DeviceSdk deviceSdk) {
    super(cellInfo, deviceSdk);

    try {
      // CellInfoNr hands back the general CellIdentity and CellSignalStrength types, so both are
      // cast to their NR forms to reach the NR getters.
      CellIdentityNr identityNr = (CellIdentityNr)cellInfo.getCellIdentity();
      CellSignalStrengthNr signalStrengthNr = (CellSignalStrengthNr) cellInfo.getCellSignalStrength();

      this.json.put("type", "nr");
      this.json.put("nci", identityNr.getNci());
      this.json.put("nr_arfcn", identityNr.getNrarfcn());
      // The string getters may return null; JSONObject.NULL keeps the key, because org.json would
      // drop a key put with plain null.
      Object mcc = identityNr.getMccString();
      this.json.put("mcc", mcc == null ? JSONObject.NULL : mcc);
      Object mnc = identityNr.getMncString();
      this.json.put("mnc", mnc == null ? JSONObject.NULL : mnc);
      this.json.put("pci", identityNr.getPci());
      this.json.put("tac", identityNr.getTac());
      this.json.put("asu", signalStrengthNr.getAsuLevel());
      this.json.put("csi_rsrp", signalStrengthNr.getCsiRsrp());
      this.json.put("csi_rsrq", signalStrengthNr.getCsiRsrq());
      this.json.put("csi_sinr", signalStrengthNr.getCsiSinr());
      this.json.put("dbm", signalStrengthNr.getDbm());
      this.json.put("level", signalStrengthNr.getLevel());
      this.json.put("ss_rsrp", signalStrengthNr.getSsRsrp());
      this.json.put("ss_rsrq", signalStrengthNr.getSsRsrq());
      this.json.put("ss_sinr", signalStrengthNr.getSsSinr());

      if (deviceSdk.isAtLeastApi30()) {
        this.json.put("bands", BandsConverter.convert(identityNr.getBands()));
        this.json.put("additional_plmns", additionalPlmns(identityNr));
      }

      if (deviceSdk.isAtLeastApi31()) {
        // The CQI lookups go through small wrapper classes that call the same-named getters on the
        // signal strength.
        int csiCqiTableIndex = NrCsiCqiTableIndex
            .getCsiCqiTableIndex(signalStrengthNr);
        this.json.put("csi_cqi_table_index", csiCqiTableIndex);

        // The report comes back as a raw List, and each element is copied into a JSONArray.
        List csiCqiReport = NrCsiCqiReport.getCsiCqiReport(signalStrengthNr);
        JSONArray reportArray = new JSONArray();

        // A null report yields an empty array, so on API 31 and later "csi_cqi_report" is always
        // written as an array, never as null.
        if (csiCqiReport != null) {
          for (Object report : csiCqiReport) {
            reportArray.put(report);
          }
        }

        this.json.put("csi_cqi_report", reportArray);
      }

      if (deviceSdk.isAtLeastApi34()) {
        this.json.put("timing_advance_micros", signalStrengthNr.getTimingAdvanceMicros());
      }
    } catch (JSONException ignored) {
    }
  }
}
