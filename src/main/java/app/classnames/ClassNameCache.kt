/*
 * Memoizes each KClass's Java class name in a shared concurrent map.
 */
package app.classnames

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

val cache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.javaName(): String {
    return cache[this] ?: java.name.also { cache[this] = it }
}
