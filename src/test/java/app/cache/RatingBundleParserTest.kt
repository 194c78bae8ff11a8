/*
 * Checks that RatingBundleParser rebuilds ratings from their Bundle form and rejects a Bundle with
 * no rating type. It also checks that, used as a Firebase component factory, it yields a
 * ComponentCache with its analytics connector provider set and no instances yet.
 */
package app.cache

import android.content.Context
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.ThumbRating
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.components.Dependency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RatingBundleParserTest {
    @Test
    fun aRatingSurvivesABundleRoundTrip() {
        val rating = StarRating(5, 3.5f)
        assertEquals(rating, RatingBundleParser().fromBundle(rating.toBundle()))
        // Comparing a fresh ThumbRating(true) with the parsed copy shows that the thumb-up flag
        // survives, not just the rating class.
        assertEquals(ThumbRating(true), RatingBundleParser().fromBundle(ThumbRating(true).toBundle()))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aBundleWithoutARatingTypeIsRejected() {
        // An empty Bundle carries no rating-type entry, so parsing must throw rather than return a
        // default.
        RatingBundleParser().fromBundle(android.os.Bundle())
    }

    @Test
    fun theAbTestingComponentIsCreatedByItsRegistrar() {
        val context = RuntimeEnvironment.getApplication()
        // The executor runs each task at once on the calling thread, so any work the runtime hands
        // off happens synchronously inside the test.
        val runtime = ComponentRuntime.builder { it.run() }
            .addComponent(Component.of(context, Context::class.java))
            .addComponent(
                Component.builder(ComponentCache::class.java)
                    .add(Dependency.required(Context::class.java))
                    .add(Dependency.optionalProvider(AnalyticsConnector::class.java))
                    .factory(RatingBundleParser())
                    .build()
            )
            .build()

        val component = runtime.get(ComponentCache::class.java)
        assertNotNull(component.connectorProvider)
        assertEquals(emptyMap<Any, Any>(), component.instances)
    }
}
