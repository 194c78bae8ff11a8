/*
 * Turns one CDMA cell report into fields on the inherited json object, after the base constructor
 * has filled its part. It adds a type tag, the overall, CDMA and EVDO signal readings, and the
 * base station's identity and position, with no Android version checks.
 */
package net.galdatix;

import android.telephony.CellIdentityCdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;

import org.json.JSONException;

import app.telephony.DeviceSdk;

/**
 * Collects the fields of a `CellInfoCdma` into JSON.
 */
public final class CdmaCellInfo extends CellInfoBase {

  public CdmaCellInfo(CellInfoCdma cellInfoCdma, DeviceSdk deviceSdk) {
    super(cellInfoCdma, deviceSdk);

    // A JSONException from any put is swallowed, so keys written before the failing put stay,
    // later keys are skipped, and the constructor does not throw it.
    try {
      CellSignalStrengthCdma signalStrengthCdma = cellInfoCdma.getCellSignalStrength();
      CellIdentityCdma identityCdma = cellInfoCdma.getCellIdentity();

      json.put("type", "cdma");
      json.put("dbm", signalStrengthCdma.getDbm());
      json.put("asu", signalStrengthCdma.getAsuLevel());
      json.put("level", signalStrengthCdma.getLevel());
      json.put("basestation_id", identityCdma.getBasestationId());
      json.put("latitude", identityCdma.getLatitude());
      json.put("longitude", identityCdma.getLongitude());
      json.put("network_id", identityCdma.getNetworkId());
      json.put("system_id", identityCdma.getSystemId());
      json.put("cdma_ecio", signalStrengthCdma.getCdmaEcio());
      json.put("cdma_dbm", signalStrengthCdma.getCdmaDbm());
      json.put("cdma_level", signalStrengthCdma.getCdmaLevel());
      json.put("evdo_ecio", signalStrengthCdma.getEvdoEcio());
      json.put("evdo_dbm", signalStrengthCdma.getEvdoDbm());
      json.put("evdo_level", signalStrengthCdma.getEvdoLevel());
      json.put("evdo_snr", signalStrengthCdma.getEvdoSnr());
    }
    catch (JSONException ignored) {
    }
  }
}
