package net.galdatix;

import android.telephony.CellSignalStrengthNr;

/**
 * Wraps `CellSignalStrengthNr.getCsiCqiTableIndex`.
 */
public final class NrCsiCqiTableIndex {
  /**
   * Invokes `getCsiCqiTableIndex`
   *
   * @param cellSignalStrength A `CellSignalStrengthNr`.
   * @return The CSI CQI table index of the 5G NR cell.
   */
  public static int getCsiCqiTableIndex(CellSignalStrengthNr cellSignalStrength) {
    // Needs API 31; NrCellInfo calls this only after checking the SDK level.
    return cellSignalStrength.getCsiCqiTableIndex();
  }
}
