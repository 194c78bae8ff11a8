/*
 * Both values arrive as strings. onComplete carries no result, so a listener keeps whatever onInfo
 * gave it.
 */
package events

/** Hears the information that a video-info request finds, then that it is done. */
interface InfoListener {
    fun onInfo(key: String, value: String)

    fun onComplete()
}
