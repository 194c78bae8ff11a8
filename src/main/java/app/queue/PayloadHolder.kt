/*
 * Holds one untyped object: the given KeyValueDatabaseHelper, or a new empty ArrayDeque when no
 * argument is given.
 */
package app.queue

import app.data.KeyValueDatabaseHelper
import java.util.ArrayDeque

internal class PayloadHolder {
    val holder: Any

    constructor(keyValueDatabaseHelper: KeyValueDatabaseHelper) {
        holder = keyValueDatabaseHelper
    }

    constructor() {
        holder = ArrayDeque<Any>()
    }
}
