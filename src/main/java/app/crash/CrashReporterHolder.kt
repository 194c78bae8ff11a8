/*
 * Wraps one CrashReporter and exposes it as a read-only property.
 */
package app.crash

internal class CrashReporterHolder(val crashReporter: CrashReporter)
