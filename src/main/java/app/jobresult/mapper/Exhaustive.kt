package app.jobresult.mapper

/** Makes a `when` over an enum an expression, so that the compiler asks for every entry. */
val <T> T.exhaustive: T
    get() = this
