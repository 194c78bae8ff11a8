/*
 * Lists every job type; fromName maps a name to its constant by an exact, case-sensitive match.
 */
package app.throughput

/** The SDK's job types; a job's result carries its type's name. */
enum class JobType {
    CORE,
    LATENCY,
    VIDEO,
    NEW_VIDEO,
    DOWNLOAD_SPEED,
    UPLOAD_SPEED,
    DAILY,
    UDP,
    PUBLIC_IP,
    THROUGHPUT_DOWNLOAD,
    THROUGHPUT_UPLOAD,
    THROUGHPUT_SERVER_RESPONSE,
    THROUGHPUT_ICMP,
    TRACEROUTE,
    REFLECTION,
    SCHEDULER_INFO,
    FLUSH_CONNECTION_INFO,
    WIFI_SCAN,
    WIFI_INFORMATION_ELEMENTS,
    HTTP_HEAD_LATENCY,
    CONNECTIVITY_ASSISTANT,
    TRIM_DATABASE_TABLES,
    OPTIONAL_LOCATION,
    MANDATORY_LOCATION,
    FRESH_LOCATION_OR_WIFI_IP,
    VALID_LOCATION,
    UPDATE_CONFIG,
    SEND_RESULTS,
    SEND_MLVIS_LOGS,
    SEND_DAILY_RESULTS,
    SEND_SINGLE_TASK_RESULT,
    LOW_DATA_TRANSFER;

    /**
     * fromName scans all constants on each call: "VIDEO" gives VIDEO, while "video", an unknown
     * name or null gives null, so renaming a constant changes which names match.
     */
    companion object {
        /** The type of this name, or null for a name that is none. */
        @JvmStatic
        fun fromName(name: String?): JobType? = values().firstOrNull { it.name == name }
    }
}
