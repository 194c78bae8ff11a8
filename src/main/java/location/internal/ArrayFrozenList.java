/*
 * Gives read access to a prefix of an array. get checks the index against size, not the array's
 * length, so entries beyond size stay hidden.
 */
package location.internal;

/**
 * An immutable list over the first size entries of an array that nothing else changes.
 */
public final class ArrayFrozenList<E> extends FrozenList<E> {

    /**
     * One shared empty list, for which every index throws.
     */
    public static final FrozenList EMPTY = new ArrayFrozenList(new Object[0], 0);

    private final Object[] items;
    private final int size;

    public ArrayFrozenList(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }

    @Override
    public E get(int index) {
        // For example, with size 2 over an array of 5 slots, get(2) throws even though items[2]
        // exists.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return (E) items[index];
    }

    @Override
    public int size() {
        return size;
    }

}
