package net.galdatix;

import android.telephony.CellSignalStrengthNr;

import java.util.List;

/**
 * Wraps `CellSignalStrengthNr.getCsiCqiReport`.
 */
public final class NrCsiCqiReport {
  /**
   * Invokes `getCsiCqiReport`
   *
   * @param cellSignalStrength A `CellSignalStrengthNr`.
   * @return The CSI CQI report of the 5G NR cell
   */
  public static List getCsiCqiReport(CellSignalStrengthNr cellSignalStrength) {
    // Needs API 31; NrCellInfo treats a null result as an empty report.
    return cellSignalStrength.getCsiCqiReport();
  }
}
