/*
 * Turns a PublicIpResult into a one-entry map under PUBLIC_IP and, as a config provider, returns
 * the public-IP value from the ReportFlags supplier; the object keeps no state between calls.
 */
package app.mapper

import common.CollectionConstants
import common.ConfigValueProvider
import app.converter.JobResultToJsonMapper
import app.core.MapPutHelper
import flags.ReportFlags
import app.result.PublicIpResult

object PublicIpConverter : JobResultToJsonMapper<Any?, Any?>, ConfigValueProvider {

    @JvmField
    val FRAGMENT = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)

    @JvmField
    val FRAGMENT_CONTAINER_VIEW = intArrayOf(android.R.attr.name, android.R.attr.tag)

    override fun map(input: Any?): Any? {
        // The cast fails for null or for any input that is not a PublicIpResult.
        input as PublicIpResult
        return HashMap<String, Any?>().apply {
            MapPutHelper.put(this, "PUBLIC_IP", input.publicIp)
        }
    }

    override fun get(): Any? {
        // Reads the shared list; the value itself is not used
        CollectionConstants.VALUES
        return ReportFlags.INSTANCE.supplier.get().publicIpValue()
    }
}
