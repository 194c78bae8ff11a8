/*
 * Turns job results into the shapes a report uses, with mode choosing the input. In mode 0 a
 * single assistant result becomes a JSONObject with lowercase keys. In any other mode a list of
 * job results is grouped by data endpoint, and each group is sorted.
 */
package app.assistant

import app.converter.JobResultComparator
import app.converter.JobResultToJsonMapper
import app.job.JobResult
import app.report.EndpointJobResults
import org.json.JSONArray
import org.json.JSONObject

class JobResultMapper(val mode: Int) : JobResultToJsonMapper<Any?, Any?> {

    // Mode 0 builds the assistant JSON, any other mode groups job results by data endpoint
    override fun map(jobResults: Any?): Any? {
        return when(mode) {
            0 -> {
                // The lowercase keys here differ from the uppercase ones JobResultJsonConverter
                // writes, so the two outputs are not interchangeable.
                val assistantJobResult = jobResults as AssistantJobResult
                JSONObject().apply {
                    val array = JSONArray()
                    for (result in assistantJobResult.assistantResults) {
                        array.put(JSONObject(result.toJson().toString()))
                    }
                    put("assistant_results", array)
                    put("assistant_entity_id", assistantJobResult.entityId)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                mapJobResultsToUrlToJobResultList(jobResults as List<JobResult>)
            }
        }
    }

    /**
     * Groups come out in HashMap key order, not input order; only the results inside each group
     * are ordered, by JobResultComparator. For example, endpoints A, B, A give two entries, with A
     * holding both of its results in sorted order.
     */
    private fun mapJobResultsToUrlToJobResultList(jobResults: List<JobResult>): List<EndpointJobResults> {
        val urlToJobResults = HashMap<String, ArrayList<JobResult>>()
        for (jobResult in jobResults) {
            val dataEndpoint = jobResult.dataEndpoint

            // Results without an endpoint are left out
            if (dataEndpoint.isNotEmpty()) {
                if (urlToJobResults[dataEndpoint] == null) {
                    urlToJobResults[dataEndpoint] = arrayListOf(jobResult)
                } else {
                    urlToJobResults[dataEndpoint]?.add(jobResult)
                }
            }
        }

        val unsortedPairs: ArrayList<EndpointJobResults> = ArrayList(urlToJobResults.keys.size)
        unsortedPairs.addAll(urlToJobResults.keys.map {
            EndpointJobResults(it, urlToJobResults[it]?.sortedWith(JobResultComparator()) ?: emptyList<JobResult>())
        })

        return unsortedPairs
    }
}
