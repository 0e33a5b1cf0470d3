package app.locale

import java.util.Locale

import tag.AndroidLocale
import tag.d_2

/**
 * Throws ClassCastException unless locale.a() returns an AndroidLocale.
 */
fun toLocale(locale: d_2): Locale {
    return (locale.a() as AndroidLocale).b()
}
