package app.telephony

class LatencyResultMapper {
    companion object {
        /** The SDK's one service locator, the same instance as ServiceLocatorHolder.instance. */
        @JvmStatic
        val serviceLocator: ServiceLocator
            get() = ServiceLocatorHolder.instance
    }
}
