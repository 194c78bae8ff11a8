/*
 * Turns configuration data into ConfigValue trees. convertEntity maps ConfigEntity nodes by their
 * type code and recurses into the children of object entities. fromObject maps plain Kotlin
 * values, recursing through nested maps and lists. provideValue hands back the current value of
 * the metrics module's config provider, and isLive returns true for every URL.
 */
package app.livevideo

import app.util.BooleanValue
import app.util.ConfigEntity
import app.util.ConfigValue
import app.util.ListValue
import app.util.MapValue
import app.util.MetricsModule
import app.util.NumberValue
import app.util.ObjectValue
import app.util.StringValue
import util.CollectionConstants
import util.ConfigValueProvider

internal object ValueConverter : VideoUrlChecker, ConfigValueProvider {
    override fun provideValue(): Any? {
        val defaults = CollectionConstants.defaults
        return MetricsModule.instance.configProvider
            .getValue()
    }

    internal fun convertEntity(entity: ConfigEntity?): ConfigValue {
        return if (entity == null) {
            // A null entity gives NULL, while fromObject uses NULL_OBJECT for a null value.
            ConfigValue.NULL
        } else {
            // type codes start at 1; 2 = string, 3 = number, 4 = boolean, 5 = object
            when (entity.type() - 1) {
                // A string entity without a string gives UNKNOWN, whereas number and boolean
                // entities without a value give a wrapper holding null.
                1 -> {
                    if (entity.hasString()) {
                        StringValue(entity.stringValue())
                    } else {
                        ConfigValue.UNKNOWN
                    }
                }
                2 -> {
                    if (entity.hasNumber()) {
                        NumberValue(entity.numberValue())
                    } else {
                        NumberValue(null)
                    }
                }
                3 -> {
                    if (entity.hasBoolean()) {
                        BooleanValue(entity.booleanValue())
                    } else {
                        BooleanValue(null)
                    }
                }
                // Children are converted recursively in their stored order, and the object keeps
                // the entity's own name.
                4 -> {
                    val fields = entity.children()
                    val objectValues = arrayListOf<ConfigValue>()
                    for (it in fields) {
                        objectValues.add(ValueConverter.convertEntity(it))
                    }
                    ObjectValue(entity.name(), objectValues)
                }
                else -> {
                    // Type code 1 reaches this branch, because 1 - 1 = 0, and so does any code
                    // above 5; both throw.
                    throw IllegalArgumentException("Unknown type found. Cannot convert entity")
                }
            }
        }
    }

    internal fun fromObject(obj: Any?): ConfigValue {
        if (obj == null) {
            // Numbers are normalised to Double; for example Int 3 becomes NumberValue(3.0), and a
            // Long above 2^53 can lose precision.
            return ConfigValue.NULL_OBJECT
        } else {
            if (obj is String) {
                return StringValue(
                    obj
                )
            } else if (obj is Double) {
                return NumberValue(obj)
            } else if (obj is Long) {
                return NumberValue(
                    obj.toDouble()
                )
            } else if (obj is Int) {
                return NumberValue(
                    obj.toDouble()
                )
            } else if (obj is Boolean) {
                return BooleanValue(
                    obj
                )
            } else if (obj is Map<*, *>) {
                val map = MapValue()

                // Each value is converted before its key is checked, so a value of an unsupported
                // type throws even under a null key. A non-null, non-string key uses its toString,
                // so key 7 becomes "7", and Int 1 and "1" share the name "1".
                for (key in obj.keys) {
                    val value = obj[key]
                    val result = fromObject(value)
                    if (key != null) {
                        val name = if (key is String)
                            key
                        else
                            key.toString()

                        map.put(name, result)
                    }
                }

                return map
            } else if (obj is List<*>) {
                val list = ListValue()
                val iterator = obj.iterator()
                while (iterator.hasNext()) {
                    val item = fromObject(iterator.next())
                    // Each item is inserted at the current size, in the list's iteration order.
                    list.insert(list.size(), item)
                }

                return list
            } else {
                // Any other type throws, for example a Float such as 1.5f, since it is not a
                // Double.
                throw IllegalArgumentException("Invalid value type")
            }
        }
    }

    override fun isLive(url: String): Boolean {
        return true
    }

}
