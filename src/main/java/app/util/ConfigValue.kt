/*
 * Models script values with one open base class: three distinct sentinel instances (NULL, UNKNOWN,
 * NULL_OBJECT), told apart by identity, and subclasses for strings, numbers, booleans, named
 * objects, mutable maps and arrays, callable functions and control signals. asBoolean gives each
 * kind's truth value. ListValue fills gaps with a private hole marker, so absent indices read as
 * UNKNOWN. ConfigEntity carries a typed record whose accessors fall back to empty, zero or false
 * when a field is unset.
 */
package app.util

/**
 * The value model of the measurement script runtime that the shrinker merged into ValueConverter
 * and ArrayOps: null, unknown, string, number, boolean, object, map, list and function values.
 */
open class ConfigValue {
    /** The value as a condition: null and unknown values are false, objects true. */
    open fun asBoolean(): Boolean = this !== NULL && this !== UNKNOWN && this !== NULL_OBJECT

    companion object {
        @JvmField
        val NULL = ConfigValue()

        @JvmField
        val UNKNOWN = ConfigValue()

        @JvmField
        val NULL_OBJECT = ConfigValue()
    }
}

data class StringValue(val value: String) : ConfigValue() {
    /**
     * Only the empty string is false.
     */
    override fun asBoolean() = value.isNotEmpty()
}

data class NumberValue(val value: Double?) : ConfigValue() {
    /**
     * Zero and NaN count as false, like null: NumberValue(0.0) and NumberValue(Double.NaN) are
     * false, and NumberValue(-1.0) is true.
     */
    override fun asBoolean() = value != null && value != 0.0 && !value.isNaN()
}

data class BooleanValue(val value: Boolean?) : ConfigValue() {
    /**
     * A null boolean counts as false.
     */
    override fun asBoolean() = value == true
}

data class ObjectValue(val name: String, val values: List<ConfigValue>) : ConfigValue()

/**
 * asBoolean is not overridden, so even an empty map is true.
 */
class MapValue : ConfigValue() {
    /**
     * Insertion-ordered: entries iterate in the order they were first put, and putting an existing
     * name replaces its value but keeps its place.
     */
    val values = LinkedHashMap<String, ConfigValue>()

    fun put(name: String, value: ConfigValue) {
        values[name] = value
    }
}

/** An array; indices that were never set are holes, which [has] tells apart. */
class ListValue : ConfigValue() {
    val values = ArrayList<ConfigValue>()

    fun size(): Int = values.size

    /**
     * Shifts the later elements up by one, and the index must be 0 to size or ArrayList throws
     * IndexOutOfBoundsException; unlike set, it never pads with holes.
     */
    fun insert(index: Int, value: ConfigValue) = values.add(index, value)

    /**
     * Holes are skipped: after set(3, v) on an empty list, size() is 4 but indices() is [3].
     */
    fun indices(): List<Int> = values.indices.filter { has(it) }

    /**
     * False for negative or past-the-end indices and for slots holding HOLE, which is compared by
     * identity.
     */
    fun has(index: Int): Boolean = index in values.indices && values[index] !== HOLE

    /**
     * Out-of-range indices and holes both read as UNKNOWN instead of throwing.
     */
    fun get(index: Int): ConfigValue = if (has(index)) values[index] else UNKNOWN

    fun set(index: Int, value: ConfigValue) {
        // Pads with HOLE up to index. On a 2-element list, set(5, v) adds slots 2 to 5 and then
        // writes slot 5, leaving holes at 2, 3 and 4; a negative index throws from ArrayList.
        while (values.size <= index) values.add(HOLE)
        values[index] = value
    }

    private companion object {
        /**
         * Private, so no caller can store a value that passes for a hole.
         */
        val HOLE = ConfigValue()
    }
}

/** A function value: [call] runs it on its arguments. */
open class FunctionValue(
    private val body: (ScriptContext, List<ConfigValue>) -> ConfigValue
) : ConfigValue() {
    fun call(context: ScriptContext, args: List<ConfigValue>): ConfigValue = body(context, args)
}

/** A control value (break, continue or return), which no data value may be. */
class ControlValue : ConfigValue()

/** The scope that script values are evaluated in; a value that is already computed stands for itself. */
class ScriptContext {
    fun evaluate(value: ConfigValue): ConfigValue = value
}

/** A typed entity of that runtime: type 2 string, 3 number, 4 boolean, 5 object with children. */
data class ConfigEntity(
    private val type: Int,
    private val name: String = "",
    private val string: String? = null,
    private val number: Double? = null,
    private val boolean: Boolean? = null,
    private val children: List<ConfigEntity> = emptyList(),
) {
    fun type(): Int = type
    fun name(): String = name
    fun hasString(): Boolean = string != null
    /**
     * Unset fields read as their type's default (empty, 0.0 or false); the matching has method
     * tells an unset field from one set to that default.
     */
    fun stringValue(): String = string ?: ""
    fun hasNumber(): Boolean = number != null
    fun numberValue(): Double = number ?: 0.0
    fun hasBoolean(): Boolean = boolean != null
    fun booleanValue(): Boolean = boolean ?: false
    fun children(): List<ConfigEntity> = children
}
