/*
 * Checks the start that TUCodeSegment reports after processing one media segment group. The
 * segment's rough start is 10000 with a rough watched duration of 7000, and the group holds one
 * media segment whose position is 5000 and whose load start is 9500.
 */
package com.raltatia.sdk.framework;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TUCodeSegmentTest {
    @Test
    public void anEarlierReportedStartIsTheRoughStartPlusThePositionsMilliseconds() {
        TUCodeSegment segment = new TUCodeSegment(10_000, 0, "avc1.42c01f", 500_000, 30, 64, 36);
        TUMediaSegments group = new TUMediaSegments(500_000, 30, 64, 36, "avc1.42c01f");
        group.addMediaSegment(5_000, 7_000, 1_000, 100, 9_500);
        segment.updateRoughWatchedDuration(7_000);

        // Expected: load start 9500, playback start 15000 (the rough start 10000 plus the 5000
        // position) and position 5000.
        segment.processMediaSegments(Collections.singletonList(group), true, 9_000);

        // Load start, playback start, playback position.
        assertEquals("[9500,15000,5000", segment.toString().substring(0, 16));
    }
}
