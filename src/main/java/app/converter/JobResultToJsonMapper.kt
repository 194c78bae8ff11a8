/*
 * Maps one input to one output, in one direction only.
 */
package app.converter

/** Maps one value to another, for example a job result to its report keys. */
interface JobResultToJsonMapper<I, O> {
    fun map(item: I): O
}
