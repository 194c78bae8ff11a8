package app.util

/**
 * The value model of the measurement script runtime that the shrinker merged into ValueConverter:
 * null, unknown, string, number, boolean, object, map and list values.
 */
open class ConfigValue {
    companion object {
        @JvmField
        val NULL = ConfigValue()

        @JvmField
        val UNKNOWN = ConfigValue()

        @JvmField
        val NULL_OBJECT = ConfigValue()
    }
}

data class StringValue(val value: String) : ConfigValue()

data class NumberValue(val value: Double?) : ConfigValue()

data class BooleanValue(val value: Boolean?) : ConfigValue()

data class ObjectValue(val name: String, val values: List<ConfigValue>) : ConfigValue()

class MapValue : ConfigValue() {
    val values = LinkedHashMap<String, ConfigValue>()

    fun put(name: String, value: ConfigValue) {
        values[name] = value
    }
}

class ListValue : ConfigValue() {
    val values = ArrayList<ConfigValue>()

    fun size(): Int = values.size

    fun insert(index: Int, value: ConfigValue) = values.add(index, value)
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
    fun stringValue(): String = string ?: ""
    fun hasNumber(): Boolean = number != null
    fun numberValue(): Double = number ?: 0.0
    fun hasBoolean(): Boolean = boolean != null
    fun booleanValue(): Boolean = boolean ?: false
    fun children(): List<ConfigEntity> = children
}
