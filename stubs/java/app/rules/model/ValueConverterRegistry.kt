/*
 * Stand-in for the marketing SDK's converter registry (not served): register keeps each named
 * converter.
 */
package app.rules.model

class ValueConverterRegistry : ValueConverters {
    private val converters = HashMap<String, (Any?) -> Any?>()

    fun register(name: String, converter: (Any?) -> Any?) {
        converters[name] = converter
    }
}
