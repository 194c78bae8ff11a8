/*
 * Records the display's real pixel size as longer and shorter side, whatever the rotation; both
 * read 0 until updateScreenSize runs or when it throws.
 */
package app.storage

import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

class ScreenSize(val windowManager: WindowManager) {
    var longerSide = 0
    var shorterSide = 0
    fun updateScreenSize() {
        try {
            val display = windowManager.defaultDisplay
            val readOnlyMetrics = DisplayMetrics()
            display.getMetrics(readOnlyMetrics)
            val realSize = Point()
            display.getRealSize(realSize)
            // E.g. 1080x2400 in either orientation gives longerSide 2400 and shorterSide 1080.
            longerSide = realSize.x.coerceAtLeast(realSize.y)
            shorterSide = realSize.x.coerceAtMost(realSize.y)
        } catch (exception: Exception) {
            longerSide = 0
            shorterSide = 0
        }
    }
}
