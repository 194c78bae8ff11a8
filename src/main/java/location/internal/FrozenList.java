/*
 * Base of immutable lists that also count as frozen collections, so asList needs no conversion.
 */
package location.internal;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.AbstractList;

/**
 * An immutable list that holds its own elements, none of them null.
 */
public abstract class FrozenList<E> extends AbstractList<E> implements FrozenCollection {

    /**
     * One iterator shared by every caller; it walks an empty list, so it has no elements and no
     * moving position to share.
     */
    public static final UnmodifiableListIterator<Object> EMPTY_ITERATOR = ImmutableList.of().listIterator();

    @Override
    public FrozenList<E> asList() {
        // The list is already frozen, so it returns itself.
        return this;
    }

    /** True for a list that is a view on part of another list's storage. */
    public boolean isPartialView() {
        return false;
    }

}
