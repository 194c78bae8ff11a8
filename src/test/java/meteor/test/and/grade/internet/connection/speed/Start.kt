/*
 * Runs the app as a command rather than a check: it has no assertions and only prints the content
 * view tree and three SDK state values read through SdkFacade and SdkBootstrap.
 */
package meteor.test.and.grade.internet.connection.speed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.sdk.SdkBootstrap
import app.sdk.SdkFacade
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (`mvn -q test -Dtest=Start`): Robolectric stands in for the Android host. It
 * starts the app (SpeedTestApplication, which starts Koin and the SDK) and its launcher activity,
 * then prints what the screen shows and the SDK's state.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("Screen of ${activity.javaClass.simpleName}:")
        printView(activity.findViewById<View>(android.R.id.content)!!, "  ")
        println("SDK version: ${SdkFacade.getSdkVersion(activity)}")
        println("SDK enabled: ${SdkFacade.isEnabled(activity)}")
        println("SDK started: ${SdkBootstrap.isStarted(activity)}")
    }

    /**
     * Prints one line per view, depth first, indenting two more spaces per level; the resource
     * entry name appears only for views with an id, and the text only for TextViews.
     */
    private fun printView(view: View, indent: String) {
        val name = if (view.id == View.NO_ID) "" else " " + view.resources.getResourceEntryName(view.id)
        val text = if (view is TextView) " \"${view.text}\"" else ""
        println("$indent${view.javaClass.simpleName}$name$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
    }
}
