/*
 * Tests FixedSet and FilteredIterator. The builder collapses duplicates while keeping first-seen
 * order, and the built set must equal a HashSet with the same elements and share its hash code.
 * copyOf must return a FixedSet unchanged and remove duplicates from any other input. construct
 * must reject a null element by its index. FilteredIterator must pass on only the elements its
 * predicate accepts.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;

public class CollectionsTest {
    @Test
    public void fixedSetKeepsDistinctElementsInFirstSeenOrder() {
        FixedSet.Builder<String> builder = new FixedSet.Builder<>();
        // Six adds with a and b repeated must give four elements in first-seen order: a, b, c, d.
        for (String element : new String[]{"a", "b", "a", "c", "d", "b"}) {
            builder.add(element);
        }
        FixedSet<String> set = builder.build();

        assertEquals(ImmutableList.of("a", "b", "c", "d"), set.asList());
        assertTrue(set.contains("c"));
        assertFalse(set.contains("e"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")), set);
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")).hashCode(), set.hashCode());
        // assertSame proves copyOf returns the same instance for an existing FixedSet instead of
        // building a new one.
        assertSame(set, FixedSet.copyOf(set));
        assertEquals(1, FixedSet.copyOf(new HashSet<>(Arrays.asList("x", "x"))).size());
        try {
            // The null is the second element, so the message must report it as index 1, counted
            // from zero.
            FixedSet.construct(2, "a", null);
            throw new AssertionError("a null element was taken");
        } catch (NullPointerException expected) {
            assertEquals("at index 1", expected.getMessage());
        }
    }

    @Test
    public void filteredIteratorGivesOnlyTheElementsThatPass() {
        // The predicate takes Object, hence the cast; given 1 to 5, only 2 and 4 must come
        // through, in order.
        Predicate<Object> even = element -> (Integer) element % 2 == 0;
        assertEquals(Arrays.asList(2, 4), Lists.newArrayList(new FilteredIterator(Arrays.asList(1, 2, 3, 4, 5).iterator(), even)));
    }
}
