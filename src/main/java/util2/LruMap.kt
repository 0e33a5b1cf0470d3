/*
 * Wraps a LinkedHashMap built in access order, so each get or put moves that key to the end. As a
 * result, entries iterates from least to most recently used.
 */
package util2

class LruMap<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {
    private val map: LinkedHashMap<K, V> = LinkedHashMap(initialCapacity, loadFactor, true)

    val entries: Set<Map.Entry<K, V>>
        get() = this.map.entries

    fun isEmpty(): Boolean {
        return this.map.isEmpty()
    }

    operator fun get(key: K): V? {
        return this.map[key]
    }

    fun put(key: K, value: V): V? {
        return this.map.put(key, value)
    }

    fun remove(key: K): V? {
        return this.map.remove(key)
    }
}
