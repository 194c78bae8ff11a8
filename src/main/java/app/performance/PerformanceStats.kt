package app.performance

/** An app's performance figures, as an AppInfo holds them. */
class PerformanceStats
