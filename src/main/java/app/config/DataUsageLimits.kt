/*
 * Immutable usage limit of kilobytes, days and an assistant mode, each with a default.
 */
package app.config

import app.sdk.AssistantMode

data class DataUsageLimits(val kilobytes: Long = 0,
                           val days: Long = 0,
                           val appStatusMode: AssistantMode = DEFAULT_APP_STATUS_MODE)
