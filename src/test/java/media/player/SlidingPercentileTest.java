/*
 * Checks SlidingPercentile: NaN while it is empty, the weighted median of its samples, and
 * trimming of the oldest weight so the total stays at the window.
 */
package media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SlidingPercentileTest {
    @Test
    public void weightedMedianOverTheWindowTrimsTheOldestSamples() {
        SlidingPercentile percentile = new SlidingPercentile(10);
        assertTrue(Float.isNaN(percentile.getPercentile()));
        percentile.addSample(2, 100f);
        percentile.addSample(3, 300f);
        percentile.addSample(5, 200f);
        // Sorted by value: 100 (2), 200 (5), 300 (3); half of 10 is reached at 200.
        assertEquals(200f, percentile.getPercentile(), 0f);

        // Adding weight 6 drops the oldest (2) and trims the next (3 -> 1).
        percentile.addSample(6, 50f);
        assertEquals(10, percentile.totalWeight);
        // The 50 sample alone weighs 6, over half of 10, so it is the median.
        assertEquals(50f, percentile.getPercentile(), 0f);
    }
}
