package app.preview

/**
 * Utility object providing functions to check various properties of text strings.
 */
object TextChecks {

    /**
     * Checks if the given text contains both the opening and the closing markdown tags.
     *
     * @param text The input text to be checked.
     * @return `true` if the text contains both markdown tags, `false` otherwise.
     */
    @JvmStatic
    fun isMarkdownWrapped(text: String?): Boolean =
            text != null && text.contains("#md#") && text.contains("#/md#")

    /**
     * Checks if any whitespace-separated word of the text matches the special token pattern.
     *
     * @param text The text to be checked.
     * @return `true` if the text contains a special token pattern, `false` otherwise.
     */
    @JvmStatic
    fun containsSpecialToken(text: String): Boolean =
            Regex("\\s+").split(text).any {
                // The whole word must match, because matches is used rather than find. Leading
                // whitespace produces an empty first word, and that is tested as well.
                RegexPatterns.specialToken.matcher(it).matches()
            }
}
