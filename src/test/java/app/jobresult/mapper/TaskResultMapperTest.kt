/*
 * Checks TaskResultMapper in both directions. A job result becomes a TaskResult row keyed by job
 * type and task name. A row becomes the result again with the row's id as its result id, or null
 * when the type stores no result, is unknown or has data that cannot be read.
 */
package app.jobresult.mapper

import app.converter.JobResultMapper
import app.converter.JobResultMappers
import app.database.TaskResult
import app.repository.DateTimeRepository
import app.result.DownloadResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskResultMapperTest {

    private val mapper = TaskResultMapper(DateTimeRepository(), JobResultMapper(JobResultMappers()))

    @Test
    fun jobResultStoredAsRowAndReadBackWithTheRowsId() {
        // The result id is 0, as before storing; the row's id replaces it when the result is read
        // back.
        val result = DownloadResult(0, 2, "task", "DOWNLOAD_SPEED", "https://e", 3, 4, 5, 6, 7, null, null, "1,2", "cdn", "ip", "host", 2, 0, null, 9)

        // The not-null assertion fails the test if a DownloadResult gets no row.
        val row = mapper.convertBackward(result)!!
        assertEquals("DOWNLOAD_SPEED", row.jobType)
        assertEquals("task", row.taskName)

        assertEquals(DownloadResult.withResultId(result, 77), mapper.convertForward(row.copy(resultId = 77)))
        // A type that stores no result, an unknown type and unreadable data give no result.
        assertNull(mapper.convertForward(row.copy(jobType = "SEND_RESULTS")))
        assertNull(mapper.convertForward(row.copy(jobType = "NO_SUCH_JOB")))
        assertNull(mapper.convertForward(TaskResult(1, 2, 3, "DOWNLOAD_SPEED", "task", "{}")))
    }
}
