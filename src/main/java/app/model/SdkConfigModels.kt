package app.model

/** The SDK's settings that tasks and triggers read; the back-end config replaces the defaults. */
data class Config(
    val locationConfig: LocationConfig = LocationConfig(),
    val callStateConfig: CallStateConfig = CallStateConfig(),
    val taskSchedulerConfig: TaskSchedulerConfig = TaskSchedulerConfig(),
    val testConfig: TestConfig = TestConfig(),
)

/** A location is valid while younger than [maxAgeMillis] and at least as accurate as [maxAccuracyMeters]. */
data class LocationConfig(
    val minDistanceMeters: Double = 100.0,
    val maxAgeMillis: Long = 5 * 60_000L,
    val maxAccuracyMeters: Float = 500f,
)

data class CallStateConfig(val checkTelephonyManagers: Boolean = false)

data class TaskSchedulerConfig(val taskConfig: TaskConfig = TaskConfig())

/** The task groups in priority order, the first the highest. */
data class TaskConfig(val items: List<TaskGroupConfig> = emptyList())

/** A priority group: ready when its [triggers] are met and [delay] has passed since its last run. */
data class TaskGroupConfig(val group: String, val triggers: MutableList<String>, val delay: Long)
