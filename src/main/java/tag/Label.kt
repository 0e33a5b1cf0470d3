/*
 * Wraps a PlatformLocale, either given directly or parsed from a language tag. Equality, hash and
 * toString all use the locale's string form, so two labels with matching text are equal.
 */
package tag

class Label(val value: PlatformLocale) {
    constructor(languageTag: String) : this(LocaleParser.getParser().parse(languageTag))

    val text: String
        get() = value.asString()

    override fun equals(other: Any?): Boolean = when {
        other == null -> false
        other !is Label -> false
        this === other -> true
        else -> text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String = text

    companion object
}
