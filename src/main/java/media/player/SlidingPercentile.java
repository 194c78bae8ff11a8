/*
 * Keeps a window of weighted float samples whose total weight never exceeds maxWeight once
 * addSample returns, and reports their weighted median. The single list is re-sorted lazily, and
 * only when sortMode differs from the order needed. It is sorted by index when adding, so the
 * oldest sample sits at the front for eviction, and by value when querying. Evicted Sample objects
 * go into a small pool that addSample reuses before allocating.
 */
package media.player;

import java.util.ArrayList;
import java.util.Collections;

public final class SlidingPercentile {
    public static final SequenceComparator INDEX_COMPARATOR = new SequenceComparator();
    public static final ValueComparator VALUE_COMPARATOR = new ValueComparator();
    /**
     * Ever-increasing insertion counter that gives each sample its age.
     */
    public int nextIndex;
    public int totalWeight;
    /**
     * Number of pooled samples, held in samples[0] up to samples[recycledCount - 1].
     */
    public int recycledCount;
    public final int maxWeight;
    // Pool of up to five samples kept for reuse.
    public final Sample[] samples;
    public final ArrayList<Sample> sampleList;
    // 1 when sorted by index, 0 when sorted by value, -1 when not yet sorted.
    public int sortMode;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
        this.samples = new Sample[5];
        this.sampleList = new ArrayList<>();
        this.sortMode = -1;
    }

    public final void addSample(int weight, float value) {
        if (this.sortMode != 1) {
            Collections.sort(this.sampleList, INDEX_COMPARATOR);
            this.sortMode = 1;
        }
        Sample newSample;
        if (this.recycledCount > 0) {
            Sample[] pool = this.samples;
            int recycled = this.recycledCount - 1;
            this.recycledCount = recycled;
            newSample = pool[recycled];
        } else {
            newSample = new Sample();
        }
        newSample.index = this.nextIndex++;
        newSample.weight = weight;
        newSample.value = value;
        this.sampleList.add(newSample);
        this.totalWeight += weight;
        // Drop or shrink the oldest samples until the total weight fits again.
        while (true) {
            int total = this.totalWeight;
            int max = this.maxWeight;
            if (total <= max) {
                return;
            }
            // Example with maxWeight 10: weights 6 then 7 give a total of 13 and an excess of 3,
            // so the oldest sample (6) is cut to 3, leaving a total of 10. An oldest sample
            // weighing 3 or less would instead be removed, and the loop would move on to the next.
            int excess = total - max;
            Sample sample = this.sampleList.get(0);
            int oldestWeight = sample.weight;
            if (oldestWeight <= excess) {
                this.totalWeight -= oldestWeight;
                this.sampleList.remove(0);
                int count = this.recycledCount;
                // Once the pool holds five samples, further evicted samples are simply dropped.
                if (count < 5) {
                    Sample[] pool = this.samples;
                    this.recycledCount = count + 1;
                    pool[count] = sample;
                }
            } else {
                // If one new sample outweighs maxWeight, older samples are removed until it is
                // first, and then it is cut down; adding weight 25 with maxWeight 10 leaves one
                // sample of weight 10.
                sample.weight = oldestWeight - excess;
                this.totalWeight -= excess;
            }
        }
    }

    public final float getPercentile() {
        if (this.sortMode != 0) {
            Collections.sort(this.sampleList, VALUE_COMPARATOR);
            this.sortMode = 0;
        }
        // Weighted median: the result is the first value, in ascending order, whose cumulative
        // weight reaches half the total. Values 1.0, 3.0 and 5.0 with weights 2, 3 and 5 give a
        // half of 5, reached at 3.0.
        float half = this.totalWeight * 0.5f;
        int cumulative = 0;
        for (int index = 0; index < this.sampleList.size(); index++) {
            Sample sample = this.sampleList.get(index);
            cumulative += sample.weight;
            if (cumulative >= half) {
                return sample.value;
            }
        }
        // An empty window gives NaN.
        return this.sampleList.isEmpty() ? Float.NaN : this.sampleList.get(this.sampleList.size() - 1).value;
    }

    /**
     * The index orders samples by age, the weight counts against the maxWeight budget, and the
     * value is what the median picks.
     */
    public static final class Sample {
        public int index;
        public int weight;
        public float value;
    }
}
