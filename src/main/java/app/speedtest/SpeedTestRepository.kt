/*
 * Wraps SpeedTestDao reads in suspend functions that run each query on the IO dispatcher: results
 * from a given time, the best result and the worst result.
 */
package app.speedtest

import app.choice.SpeedTestDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import results.SpeedTestResult

class SpeedTestRepository(
    val speedTestDao: SpeedTestDao
) {
    suspend fun getResultsFromTime(time: Long): List<SpeedTestResult> =
        withContext(Dispatchers.IO) {
            speedTestDao.getAllFromTime(time)
        }

    suspend fun getBestResult(): SpeedTestResult = withContext(Dispatchers.IO) {
        speedTestDao.bestResult
    }

    suspend fun getWorstResult(): SpeedTestResult = withContext(Dispatchers.IO) {
        speedTestDao.worstResult
    }
}
