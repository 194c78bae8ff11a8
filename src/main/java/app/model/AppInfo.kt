/*
 * Pairs an app's name and icon string with its performance stats.
 */
package app.model

import app.performance.PerformanceStats

data class AppInfo(
    val name: String,
    val icon: String,
    val performance: PerformanceStats,
)
