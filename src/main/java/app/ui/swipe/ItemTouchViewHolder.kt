/*
 * One callback with no arguments, so a holder must itself keep whatever state it needs to reset
 * when the gesture ends.
 */
package app.ui.swipe

/** A list item's holder that is told when a swipe or drag on it ends. */
interface ItemTouchViewHolder {
    fun onItemClear()
}
