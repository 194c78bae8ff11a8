/*
 * Header totals sent as a ViewAction; the empty constructor gives zero counts and a 1f cell
 * percentage.
 */
package app.model

import ui.fragment.ViewAction

data class HeaderStats(
    val totalTestsCount: Long,
    val totalDistinctLocationsCount: Long,
    val testsOnCellPercentage: Float,
) : ViewAction {
    constructor() : this(0L, 0L, 1f)
}
