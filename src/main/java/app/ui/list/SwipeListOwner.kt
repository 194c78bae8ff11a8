/*
 * Lets the swipe-handling code report a swipe to whoever holds the list, passing only the
 * position, so the owner must map it to its own data.
 */
package app.ui.list

/** Owns a list whose items can be swiped away; it is handed each swiped item's position. */
interface SwipeListOwner {
    fun onItemSwiped(position: Int)
}
