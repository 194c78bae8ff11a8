/*
 * Lets callers treat any implementing collection as a FrozenList.
 */
package location.internal;

/**
 * An immutable collection that gives its elements as an immutable list.
 */
public interface FrozenCollection {

    FrozenList asList();

}
