/*
 * Checks generated view bindings against real layouts. The main screen binding is bound from the
 * parent of the search card in a fully set-up MainActivity, and its nested bindings are checked
 * for texts and view identity. The results and settings card layouts are inflated without a parent
 * and bound directly. The last test binds a layout that lacks a required view and expects the
 * error to name its full resource ID.
 */
package app.ui.binding

import android.view.LayoutInflater
import meteor.test.and.grade.internet.connection.speed.MainActivity
import meteor.test.and.grade.internet.connection.speed.R
import meteor.test.and.grade.internet.connection.speed.SearchCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * setup() takes the activity through create, start and resume, so its layout is inflated
     * before any test reads views from it.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val inflater = LayoutInflater.from(activity)

    @Test
    fun theMainScreenBindsWithItsCardsAndSearchBar() {
        // The binding is bound from the search card's parent, the view that holds all the main
        // screen's children; the !! fails the test if the card is absent.
        val root = activity.findViewById<android.view.View>(R.id.searchCardView)!!.parent as android.view.View
        val binding = MainScreenBinding.bind(root)

        assertEquals("History", binding.headerBinding.button.text.toString())
        assertEquals("Start", binding.buttonTextBinding.button.text.toString())
        assertEquals("Settings", binding.permissionMapBinding.button.text.toString())
        assertEquals("Location is turned off", binding.locationDisabledBinding.textView.text.toString())
        // assertSame demands the very same view object that findViewById returns, not merely an
        // equal one.
        assertSame(root.findViewById(R.id.contentLayout), binding.contentBinding.root)
        val searchCard: SearchCardView = binding.searchCardView
        assertEquals("Search", searchCard.searchBarBinding.autoCompleteTextView.hint.toString())
    }

    @Test
    fun theResultsAndSettingsScreensBindTheirLayouts() {
        val results = ResultsBinding.bind(inflater.inflate(R.layout.results, null))
        assertSame(results.root.findViewById(R.id.infoFourthTextView), results.infoBinding.fourthTextView)
        assertSame(results.root.findViewById(R.id.resultsThirdTextView), results.thirdTextView)
        assertEquals("Settings", results.permissionMapBinding.button.text.toString())

        val settings = SettingsCardBinding.bind(inflater.inflate(R.layout.settings_card, null))
        assertEquals("Show notifications", settings.thirdCheckBox.text.toString())
        assertSame(settings.cardView.findViewById(R.id.settingsSecondIcon), settings.secondIcon)
    }

    @Test
    fun aMissingViewIsNamed() {
        // runCatching captures the bind failure; if bind succeeds, exceptionOrNull is null and the
        // !! fails the test.
        val message = runCatching { PermissionMapBinding.bind(inflater.inflate(R.layout.location_disabled, null)) }
            .exceptionOrNull()!!.message
        // The message names the ID in its full form, package, then id, then the entry name.
        assertEquals("Missing required view with ID: meteor.test.and.grade.internet.connection.speed:id/btSettingsPermissionMapFragment", message)
    }
}
