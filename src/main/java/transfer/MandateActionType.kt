/*
 * fromName upper-cases the input in the default locale and compares it with the constant names.
 * For example, "cancel" gives CANCEL; null or unknown input gives NULL.
 */
package transfer

import java.util.Locale

@Suppress("unused")
enum class MandateActionType {
    NULL,
    AMEND,
    CANCEL,
    CREATE,
    RESUME,
    SUSPEND;

    companion object {
        fun fromName(name: String?):MandateActionType = name?.let {
            MandateActionType.values().find { value ->
                value.name == name.uppercase(Locale.getDefault())
            }
        } ?: NULL
    }
}
