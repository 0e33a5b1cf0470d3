package j2;

import android.util.LongSparseArray;

import kotlin.collections.LongIterator;

public final class c_2 {
    /**
     * Returns an iterator over the keys of this array.
     *
     * <p>The iteration order is ascending key order.
     */
    public static <T> LongIterator a(final LongSparseArray<T> array) {
        // Reads the live array, so changes made during iteration show up.
        return new LongIterator() {
            private int index = 0;

            @Override
            public long nextLong() {
                // Returns the current key, then advances; call only after hasNext().
                return array.keyAt(index++);
            }

            @Override
            public boolean hasNext() {
                return index < array.size();
            }
        };

    }

}
