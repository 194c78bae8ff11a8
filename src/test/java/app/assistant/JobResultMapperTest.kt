/*
 * Checks that JobResultMapper turns a flat list of results into EndpointJobResults, one per
 * endpoint with its results in ascending time, and leaves out any result whose endpoint is empty.
 */
package app.assistant

import app.job.JobResult
import app.report.EndpointJobResults
import app.result.SchedulerInfoResult
import org.junit.Assert.assertEquals
import org.junit.Test

class JobResultMapperTest {

    private fun result(id: Long, endpoint: String, time: Long): JobResult =
        SchedulerInfoResult(id, 1, time, "task", "SCHEDULER_INFO", endpoint, "manual")

    @Test
    fun resultsAreGroupedByEndpointInTimeOrderAndThoseWithoutOneLeftOut() {
        val a1 = result(1, "https://a", 30)
        val b1 = result(2, "https://b", 10)
        val a2 = result(3, "https://a", 20)
        // Empty endpoint, so this result may appear in no group.
        val none = result(4, "", 5)

        @Suppress("UNCHECKED_CAST")
        val groups = JobResultMapper(1).map(listOf(a1, b1, a2, none)) as List<EndpointJobResults>

        assertEquals(
            mapOf("https://a" to listOf(a2, a1), "https://b" to listOf(b1)),
            groups.associate { it.endpoint to it.jobResults })
    }
}
