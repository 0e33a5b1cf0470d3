package app.locale

import java.util.Locale

import tag.AndroidLocale
import tag.Label

/**
 * Throws ClassCastException unless locale.value is an AndroidLocale.
 */
fun toLocale(locale: Label): Locale {
    return (locale.value as AndroidLocale).javaLocale
}
