/*
 * Orders SlidingPercentile samples by ascending value with Float.compare, which sorts NaN after
 * every other value and -0.0 before 0.0.
 */
package media.player;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Float.compare(((SlidingPercentile.Sample) first).value, ((SlidingPercentile.Sample) second).value);
    }
}
