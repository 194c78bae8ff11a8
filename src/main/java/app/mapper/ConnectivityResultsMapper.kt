package app.mapper

import app.assistant.AssistantJobResult
import app.converter.JobResultToJsonMapper
import app.util.yc_2
import g5.f1
import g5.h1_2
import org.json.JSONArray

object ConnectivityResultsMapper : JobResultToJsonMapper<Any, Any>, f1 {
    override fun map(
        input: Any
    ): Any {
        // The cast throws ClassCastException for any other input type, so callers must pass an
        // AssistantJobResult.
        input as AssistantJobResult
        val jsonArray = JSONArray()
        input.assistantResults.forEach {
            jsonArray.put(it.toJson())
        }
        // Results keep their list order inside one JSONArray.
        return hashMapOf<String, Any?>(
            "CONNECTIVITY_ASSISTANT_RESULTS" to jsonArray,
            "CONNECTIVITY_ASSISTANT_ENTITY_ID" to input.entityId)
    }

    override fun zza(): Any? {
        h1_2.a
        return yc_2.k.c.zza().zza()
    }

}
