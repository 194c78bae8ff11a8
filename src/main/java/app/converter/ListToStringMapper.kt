/*
 * Renders each element with toString and returns the list's own text form, so a list of 1 and null
 * becomes "[1, null]".
 */
package app.converter

class ListToStringMapper : JobResultToJsonMapper<List<Any?>, String> {
    override fun map(item: List<Any?>): String {
        return item.map { it.toString() }.toString()
    }
}
