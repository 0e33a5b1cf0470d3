package extensions

/**
 * Adds the entries of [other] to this map, replacing those of the same key, and returns this map.
 * A null [other] leaves it as it is.
 */
fun MutableMap<String, String>.merge(other: Map<String, String>?): MutableMap<String, String> {
    other?.let { putAll(it) }
    return this
}
