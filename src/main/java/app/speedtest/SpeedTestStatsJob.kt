/*
 * Gathers header statistics from the speed test DAO: the total test count, the distinct location
 * count and the share of tests run on cell. If any of these reads throws, the exception is
 * reported and a default HeaderStats is returned instead.
 */
package app.speedtest

import app.model.HeaderStats
import app.util.ErrorReporter

class SpeedTestStatsJob(private val repository: SpeedTestRepository) {
    suspend fun run(): HeaderStats {
        var headerStats = HeaderStats()
        try {
            val totalCount = repository.speedTestDao.count
            val distinctLocations = repository.speedTestDao.distinctLocationCount
            val cellTests = repository.speedTestDao.cellTestCount

            // Fraction of all tests that were cell tests, 0 when there are none
            val cellRatio = if (totalCount > 0L) {
                cellTests.toFloat() / totalCount.toFloat()
            } else {
                0f
            }

            headerStats = HeaderStats(
                totalTestsCount = totalCount,
                totalDistinctLocationsCount = distinctLocations,
                testsOnCellPercentage = cellRatio
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        return headerStats
    }
}
