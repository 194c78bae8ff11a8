package datausage

/** The data-usage limits store that SettingsMapper's second constructor takes; nothing calls into it. */
class DataUsageLimitsRepository
