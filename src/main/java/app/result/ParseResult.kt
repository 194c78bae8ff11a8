package app.result

import config.AppSettingsData

/** What a ResponseParser makes of a settings response: the settings it read. */
class ParseResult(val settings: AppSettingsData)
