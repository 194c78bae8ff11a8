/*
 * Shares one ServiceLocator, built when the object is first used and exposed to Java as a static
 * field.
 */
package app.telephony

/** Holds the SDK's one service locator. */
object ServiceLocatorHolder {
    @JvmField
    val instance = ServiceLocator()
}
