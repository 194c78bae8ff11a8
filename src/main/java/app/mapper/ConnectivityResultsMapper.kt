/*
 * Turns an AssistantJobResult into a map with two entries. One holds every assistant result, each
 * converted by its own toJson and kept in list order inside one JSONArray. The other holds the
 * entity id. provideValue returns the value from the ConnectivityResultsFlags supplier.
 */
package app.mapper

import app.assistant.AssistantJobResult
import app.converter.JobResultToJsonMapper
import app.util.ConnectivityResultsFlags
import flags.ConfigValueProvider
import flags.ConfigValueRegistry
import org.json.JSONArray

object ConnectivityResultsMapper : JobResultToJsonMapper<Any, Any>, ConfigValueProvider {
    override fun map(
        input: Any
    ): Any {
        // The cast throws ClassCastException for anything that is not an AssistantJobResult.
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

    override fun provideValue(): Any? {
        // The registry's flags are read before the supplier, and the result of that read is
        // discarded.
        ConfigValueRegistry.flags
        return ConnectivityResultsFlags.instance.supplier.get().value()
    }

}
