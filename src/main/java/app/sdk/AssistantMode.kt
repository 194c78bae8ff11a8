/*
 * Maps the assistant's stored int to a mode and back; fromValue gives null for anything but 0 or
 * 1.
 */
package app.sdk

/** Whether the connectivity assistant runs, stored as its int value. */
enum class AssistantMode(val value: Int) {
    DISABLED(0),
    ENABLED(1);

    companion object {
        /** The mode of this value, or null for a value that is none. */
        @JvmStatic
        fun fromValue(value: Int): AssistantMode? = values().firstOrNull { it.value == value }
    }
}
