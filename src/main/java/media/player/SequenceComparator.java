/*
 * Orders SlidingPercentile samples by insertion index, oldest first, by subtracting the indexes.
 */
package media.player;

import java.util.Comparator;

public final class SequenceComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((SlidingPercentile.Sample) first).index - ((SlidingPercentile.Sample) second).index;
    }
}
