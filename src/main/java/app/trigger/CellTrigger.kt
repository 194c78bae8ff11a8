/*
 * Checks whether the device's current cell info includes a cell of the radio technology named by
 * the trigger type. NR asks the repository directly through isNrConnected instead of scanning the
 * list. Every branch returns false when the data source has no telephony repository.
 */
package app.trigger

import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import app.config.Task
import app.triggering.TaskTrigger
import app.triggers.CellDataSource

class CellTrigger(val cellTriggerType: CellTriggerType, val dataSource: CellDataSource) : TaskTrigger(dataSource) {
  val triggerType = cellTriggerType.triggerType

  override fun isSatisfied(task: Task): Boolean {
    when (cellTriggerType) {
        CellTriggerType.LTE_CELL -> {
        val provider = dataSource.telephonyRepository ?: return false
        return provider.cellInfo().any { it is CellInfoLte }
      }
        CellTriggerType.NR_CELL -> {
        val provider = dataSource.telephonyRepository ?: return false
        return provider.isNrConnected()
      }
        CellTriggerType.GSM_CELL -> {
        val provider = dataSource.telephonyRepository ?: return false
        return provider.cellInfo().any { it is CellInfoGsm }
      }
        CellTriggerType.CDMA_CELL -> {
        val provider = dataSource.telephonyRepository ?: return false
        return provider.cellInfo().any { it is CellInfoCdma }
      }
        CellTriggerType.WCDMA_CELL -> {
        val provider = dataSource.telephonyRepository ?: return false
        // An empty cell info list makes any return false.
        return provider.cellInfo().any {
          // The SDK support check runs inside the lambda, once per cell, so without support every
          // WCDMA cell is rejected.
          provider.deviceSdk.isCellInfoWcdmaSupported() && it is CellInfoWcdma
        }
      }
    }
  }

  override fun type(): TriggerType {
    return triggerType
  }
}
