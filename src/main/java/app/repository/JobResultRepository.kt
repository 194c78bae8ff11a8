/*
 * Results stay in the table until their endpoint accepts them. Each endpoint group is posted on
 * its own, and a failed POST leaves that group's rows for the next upload while later groups still
 * go.
 */
package app.repository

import app.assistant.JobResultMapper
import app.data.TaskDataSource
import app.job.JobResult
import app.jobresult.mapper.TaskResultMapper
import app.report.EndpointJobResults
import app.task.TaskResultTable
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The job results of the tasks that ran: stored as rows through the row mapper until uploaded.
 * An upload groups the stored results by their data endpoint and sends each group to its endpoint
 * as one device report; the rows an endpoint accepted are deleted.
 */
class JobResultRepository(private val dataSource: TaskDataSource, private val taskResultMapper: TaskResultMapper) {
    fun save(result: JobResult) {
        // A result that the mapper turns into null is not stored.
        taskResultMapper.convertBackward(result)?.let { dataSource.insert(TaskResultTable, it) }
    }

    fun upload() {
        // Rows that fail to convert are skipped here and never deleted, so they stay in the table.
        val results = dataSource.selectAll(TaskResultTable).mapNotNull { taskResultMapper.convertForward(it) }
        @Suppress("UNCHECKED_CAST")
        val groups = JobResultMapper(1).map(results) as List<EndpointJobResults>
        for (group in groups) {
            val report = JSONObject().put("results", JSONArray(group.jobResults.map {
                // Each result is serialised again through jobResultMapper; a null there throws and
                // ends the upload at that group.
                JSONObject(taskResultMapper.jobResultMapper.convertForward(it)!!)
            }))
            if (post(group.endpoint, report.toString())) {
                // Deletes by result_id, one row for each result in the accepted group.
                group.jobResults.forEach { dataSource.delete(TaskResultTable, "result_id", it.resultId) }
            }
        }
    }

    /** True when the endpoint took the report (a 2xx answer). */
    private fun post(endpoint: String, body: String): Boolean = try {
        val connection = URL(endpoint).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // Allows 60 s to connect and 60 s to read the response.
        connection.connectTimeout = 60000
        connection.readTimeout = 60000
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        (connection.responseCode in 200..299).also { connection.disconnect() }
    } catch (e: IOException) {
        // Any I/O failure counts as not accepted, including a malformed endpoint URL, a refused
        // connection or a timeout.
        false
    }
}
