package app.util

import java.util.Random

/** The app's shared random source. */
object RandomSource {
    @JvmField
    val random = Random()
}
