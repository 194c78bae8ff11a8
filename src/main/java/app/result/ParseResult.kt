package app.result

/** What a ResponseParser makes of a settings response. */
class ParseResult
