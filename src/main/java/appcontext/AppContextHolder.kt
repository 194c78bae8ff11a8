/*
 * A process-wide slot for the context: it is null until set, and @Volatile makes a write visible
 * to every thread.
 */
package appcontext

import android.content.Context

/** The application context, kept by the jobs that run measurements. */
object AppContextHolder {
    @Volatile
    var context: Context? = null
}
