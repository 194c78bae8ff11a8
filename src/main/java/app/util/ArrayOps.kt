/*
 * Stateless helpers exposed as statics for Java callers: plain collection access, scripting-style
 * filter and reduce over ListValue, a config flag lookup and a preferences write. filter and
 * reduce hand each present element to a FunctionValue through the given ScriptContext, passing the
 * element, its index and the list itself. Each stops or fails depending on the callback's result,
 * and nothing is kept between calls.
 */
package app.util

import android.content.SharedPreferences
import app.script.ArgumentValidator
import com.google.common.base.Predicate
import flags.ConfigValueProvider
import flags.ConfigValueRegistry
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.NoSuchElementException

object ArrayOps : ConfigValueProvider {
    @JvmStatic
    fun firstOrDefault(collection: AbstractCollection<*>, defaultValue: String?): Any? {
        // Only the first element is read, and a null first element is returned as is rather than
        // replaced by defaultValue.
        val iterator: MutableIterator<*> = collection.iterator()
        if (iterator.hasNext()) {
            return iterator.next()
        }
        return defaultValue
    }
    @JvmStatic
    fun last(iterable: Iterable<*>): Any? {
        var iterator: Iterator<*>
        // Lists are read by index directly; any other iterable is walked to its end, and an empty
        // one fails in its iterator's first next() call.
        if (iterable is List<*>) {
            if (iterable.isEmpty()) {
                throw NoSuchElementException()
            }
            return iterable[iterable.size - 1]
        }
        iterator = iterable.iterator()
        var last = iterator.next()
        while (iterator.hasNext()) {
            last = iterator.next()
        }
        return last
    }
    @JvmStatic
    fun removeIfInRange(list: MutableList<Any?>, predicate: Predicate<Any?>, fromIndex: Int, toIndex: Int) {
        // Both loops remove from the highest index down, so no removal shifts an index still to be
        // visited, and clearing the tail first leaves the range where the caller gave it. Example:
        // size 6, fromIndex 1, toIndex 3 tests indices 5 and 4, then removes 2 and 1.
        val n = list.size

        // elements after the range are only removed when they match
        for (i in n - 1 downTo toIndex + 1) {
            if (predicate.apply(list[i])) {
                list.removeAt(i)
            }
        }

        val count = toIndex - fromIndex

        for (offset in (count - 1) downTo 0) {
            list.removeAt(offset + fromIndex)
        }
    }
    @JvmStatic
    fun toOneBased(value: Int): Int {
        // Maps 0, 1 and 2 to 1, 2 and 3; every other value, negatives included, falls back to 1,
        // so toOneBased(0) and toOneBased(5) both give 1.
        for (enumValue in listOf(1, 2, 3)) {
            if (enumValue - 1 == value) {
                return enumValue
            }
        }
        return 1
    }
    @JvmStatic
    fun filter(
        iterable: ListValue,
        context: ScriptContext,
        predicateFunction: FunctionValue,
        stopWhenTrue: Boolean?,
        stopWhenFalse: Boolean?
    ): ListValue {
        // The result keeps source indices: each kept entry is the predicate's result, not the
        // element, stored at the element's own index, and skipped or absent indices stay unset.
        val result: ListValue = ListValue()
        for (i in iterable.indices()) {
            if (iterable.has(i)) {
                val value: ConfigValue = iterable.get(i)
                val predicateResult: ConfigValue = predicateFunction.call(
                    context,
                    listOf(
                        value,
                        NumberValue(i.toDouble()),
                        iterable
                    )
                )
                // Scanning stops at the first result whose boolean equals stopWhenTrue, so that
                // element and every later one are left out.
                if (predicateResult.asBoolean() == stopWhenTrue) {
                    break
                }
                if (stopWhenFalse != null && predicateResult.asBoolean() != stopWhenFalse) {
                    continue
                }
                result.set(i, predicateResult)
            }
        }
        return result
    }
    @JvmStatic
    fun reduce(
        array: ListValue,
        context: ScriptContext,
        args: ArrayList<ConfigValue>,
        forwards: Boolean
    ): ConfigValue {
        ArgumentValidator.requireAtLeast("reduce", 1, args)
        ArgumentValidator.requireAtMost("reduce", 2, args)
        val callbackFunction: FunctionValue =
            context.evaluate(args[0]) as? FunctionValue ?: throw IllegalArgumentException(
                "Callback should be a method"
            )
        var nextValue: ConfigValue?
        if (args.size == 2) {
            nextValue = context.evaluate(args[1])
            if (nextValue is ControlValue) {
                throw IllegalArgumentException("Failed to parse initial value")
            }
        } else {
            nextValue = null
            if (array.size() == 0) {
                throw IllegalStateException("Empty array with no initial value error")
            }
        }
        // walks forwards when the flag is set, backwards otherwise
        var i: Int = if (forwards) 0 else array.size() - 1
        val step = if (forwards) 1 else -1
        val limit = if (forwards) array.size() - 1 else 0
        var acc: ConfigValue = nextValue ?: array.get(i)
        if (nextValue == null) {
            i += step
        }
        // Multiplying by step lets one test serve both directions: i <= size - 1 forwards and i >=
        // 0 backwards. Example: size 3 backwards without an initial value starts with acc =
        // element 2, visits 1 and 0, and stops at i = -1.
        while ((limit - i) * step >= 0) {
            if (array.has(i)) {
                acc = callbackFunction.call(
                    context,
                    listOf(acc, array.get(i), NumberValue(i.toDouble()), array)
                )
                if (acc is ControlValue) {
                    throw IllegalStateException("Reduce operation failed")
                }
            }
            i += step
        }
        return acc
    }
    override fun provideValue(): Any? {
        // touches the registry so it is initialised before the flag is read
        ConfigValueRegistry.flags
        return FeatureFlags.instance.flag().value()
    }
    @JvmStatic
    fun SharedPreferences.saveString(key: String, value: String?) {
        // commit() writes synchronously on the calling thread, and its success flag is dropped.
        this.edit().putString(key, value)?.commit()
    }
}
