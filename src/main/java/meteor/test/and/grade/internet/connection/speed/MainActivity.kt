/*
 * Puts the speed-test fragment into the activity's content view on a fresh start.
 */
package meteor.test.and.grade.internet.connection.speed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The launcher: shows the main screen. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again is skipped.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SpeedTestFragment()).commitNow()
        }
    }
}
