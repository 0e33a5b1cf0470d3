/*
 * Stores long keys in ascending order with a parallel array of values, of which the first a keys
 * are in use. Lookups binary-search the keys; c returns a new, compacted instance with one entry
 * added, while d overwrites a value in place.
 */
package j0;

public final class g_2 {
    private final int a;
    private final long[] b;
    private final Object[] c;

    public g_2(int a, long[] b, Object[] c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    // Binary search over the sorted keys; a negative result encodes the insertion point.
    private int a(long key) {

        int result = a - 1;
        if (result != -1) {
            if (result == 0) {
                return b[0] == key ? 0 : b[0] > key ? -2: -1;
            } else {
                int low = 0;
                int high = result;
                while (low <= high) {
                    int mid = (low + high) >>> 1;
                    long midVal = b[mid] - key;

                    if (midVal < 0) {
                        low = mid + 1;
                    } else if (midVal > 0) {
                        high = mid - 1;
                    } else {
                        return mid;
                    }
                }
                return -low - 1;
            }
        } else return -1;
    }

    /**
     * Returns null both for an absent key and for a key whose value slot has been set to null.
     */
    public Object b(long key) {
        int index = a(key);
        return index >= 0 ? c[index] : null;
    }

    /**
     * Counts non-null values, drops null-valued entries and inserts the new pair in key order.
     * E.g. keys 2,5,9 with values x,null,z plus key 6 gives size 3 and keys 2,6,9; key 12 instead
     * falls through to the end, giving 2,9,12. No branch handles an equal key.
     */
    public g_2 c(long key, Object value) {
        int liveCount = 0, i, t;

        for (i = 0, t = this.c.length; i < t; i++) {
            if (c[i] != null) {
                liveCount++;
            }
        }

        int size = liveCount + 1;
        long[] keys = new long[size];
        Object[] values = new Object[size];
        if (size > 1) {
            i = 0;
            int count = 0;
            for (; i < size && count < this.a; count++) {
                long k = this.b[count];
                Object v = this.c[count];
                if (k > key) {
                    keys[i] = key;
                    values[i] = value;
                    i++;
                    break;
                } else if (v != null) {
                    keys[i] = k;
                    values[i] = v;
                    i++;
                }
            }
            if(count == this.a){
                keys[size-1] = key;
                values[size-1] = value;
            }else {
                while (i < size) {
                    long k = this.b[count];
                    Object v = this.c[count];
                    if (v != null) {
                        keys[i] = k;
                        values[i] = v;
                        i++;
                    }
                    count++;
                }
            }
        } else {
            keys[0] = key;
            values[0] = value;
        }
        return new g_2(size, keys, values);
    }

    /**
     * Mutates this instance and returns false for an absent key; writing null marks the entry
     * dead, so the next c drops it.
     */
    public boolean d(long key, Object value) {
        int index = a(key);

        if (index < 0) {
            return false;
        }
        this.c[index] = value;
        return true;
    }
}
