/*
 * Lists the push method kinds. parse lowercases with Locale.ROOT, so "Web" gives WEB, and null or
 * unknown text gives UNKNOWN.
 */
package app.transaction

import java.util.Locale

enum class PushMethodType {
    UNKNOWN, ANDROID, WEB;

    companion object Parser {
        fun parse(string: String?): PushMethodType {
            return when (string?.toLowerCase(Locale.ROOT)) {
                "android" -> ANDROID
                "web" -> WEB
                else -> UNKNOWN
            }
        }
    }
}
