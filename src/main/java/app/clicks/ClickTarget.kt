/*
 * A single action run when its clickable element is clicked.
 */
package app.clicks

/** Something a click triggers, such as a card's button action. */
fun interface ClickTarget {
    fun trigger()
}
