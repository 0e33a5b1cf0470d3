/*
 * Builds a registry of named value converters: urlenc decodes strings, and int, string, double and
 * bool coerce values to a type. Each call to buildConverters makes a new registry. Where a value
 * cannot be converted, the int, double and bool converters return it unchanged.
 */
package app.rules

import analytics.util.UrlUtils
import app.rules.model.ValueConverterRegistry
import app.rules.model.ValueConverters

object RuleValueConverters {
    /**
     * Decodes URL-encoded strings; other values pass through unchanged.
     */
    private fun urlDecode(value: Any?): Any? = if (value is String) UrlUtils.decode(value) else value

    fun buildConverters(): ValueConverters {
        val registry = ValueConverterRegistry()

        registerEncodingConverters(registry)
        registerTypedConverters(registry)

        return registry
    }

    private fun registerEncodingConverters(registry: ValueConverterRegistry) {
        registry.register("urlenc") { value -> urlDecode(value) }
    }

    private fun registerTypedConverters(registry: ValueConverterRegistry) {
        registry.register("int") { value -> convertToInt(value) }
        registry.register("string") { value -> convertToString(value) }
        registry.register("double") { value -> convertToDouble(value) }
        registry.register("bool") { value -> convertToBoolean(value) }
    }

    /**
     * A string that is not a whole number, such as "12.7", comes back as the same string. The
     * number 12.7 truncates to 12, and true becomes 1.
     */
    private fun convertToInt(value: Any?): Any? =
        when (value) {
            is String -> value.toIntOrNull() ?: value
            is Number -> value.toInt()
            is Boolean -> if (value) 1 else 0
            else -> value
        }

    /**
     * null stays null, and any other value becomes its toString text.
     */
    private fun convertToString(value: Any?): Any? = value?.toString()

    private fun convertToDouble(value: Any?): Any? =
        when (value) {
            is String -> value.toDoubleOrNull() ?: value
            is Number -> value.toDouble()
            is Boolean -> if (value) 1.0 else 0.0
            else -> value
        }

    /**
     * String parsing ignores case, so "TRUE" gives true and "yes" gives false. Both number checks
     * are needed, because 1.5 passes toLong as 1 but fails the double test.
     */
    private fun convertToBoolean(value: Any?): Any? =
        when (value) {
            is String -> value.toBoolean()
            // A number is true only when it is exactly 1
            is Number -> value.toLong() == 1L && value.toDouble() == 1.0
            else -> value
        }
}
