/*
 * Each flag returns the value it was constructed with on every call, and its Supplier returns the
 * same flag each time.
 */
package flags

/**
 * Stand-in for one Play services measurement flag and its supplier, as the flag holders merged into
 * the report mappers reach them: each flag keeps the value it is given.
 */
class MeasurementFlag(private val value: Any?) {
    fun value(): Any? = value

    class Supplier(private val flag: MeasurementFlag) {
        fun get(): MeasurementFlag = flag
    }
}
