/*
 * Offers a shared instance whose configProvider answers every getValue call with false, typed Any?
 * so callers must cast it.
 */
package app.util

/** Stand-in for the Play services measurement flag holder merged into ValueConverter: its flag is off. */
class MetricsModule {
    val configProvider = ConfigProvider()

    class ConfigProvider {
        fun getValue(): Any? = false
    }

    companion object {
        @JvmField
        val instance = MetricsModule()
    }
}
