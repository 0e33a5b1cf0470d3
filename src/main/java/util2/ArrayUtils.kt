/*
 * Holds shared empty arrays, array growth sizes and binary searches over the sorted prefix of an
 * array.
 */
package util2

object ArrayUtils {
    val EMPTY_OBJECTS = arrayOfNulls<Any?>(0)
    val EMPTY_INTS = IntArray(0)
    val EMPTY_LONGS = LongArray(0)

    /**
     * Returns the smallest value of the form 2^i − 12 (i from 4) that is at least need. For
     * example, need 10 gives 20 and need 100 gives 116.
     */
    fun idealByteArraySize(need: Int): Int {
        var i = 4
        while (true) {
            if (i >= 0x20) {
                return need
            }
            if (need <= (1 shl i) - 12) {
                return (1 shl i) - 12
            }
            ++i
        }
    }

    /**
     * Sized in bytes, then divided back. For example, need 6 becomes 24 bytes, grows to 52, and
     * yields 13 ints.
     */
    fun idealIntArraySize(need: Int) = idealByteArraySize(4 * need) / 4

    fun idealLongArraySize(need: Int) = idealByteArraySize(8 * need) / 8

    /**
     * Searches only the first size elements, which must be sorted ascending. The return is the
     * index of a match or the complement of the insertion point. For example, 4 in [1,3,5] returns
     * -3.
     */
    fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi passes Int.MAX_VALUE.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }

    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }

    fun equal(a: Any?, b: Any?): Boolean {
        return if (a == null) b == null else a == b
    }
}
