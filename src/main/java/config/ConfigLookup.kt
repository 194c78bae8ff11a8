package config

/** Picks the test to run from a config's items. */
object ConfigLookup {
    /** The first download test among [items], or null without one. */
    @JvmStatic
    fun select(items: List<*>): Any? = items.firstOrNull { it is DownloadConfig }
}
