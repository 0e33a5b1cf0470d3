package app.preview

/*
 * Utility functions to check if certain special characters are not present at specified positions in a CharSequence.
 */

private val SPECIAL_CHARS = setOf('+', '*', '#')
private val AT_SYMBOL = setOf('@')
private fun isSpecialCharOrAbsentAtPosition(charSequence: CharSequence, cursorPosition: Int, chars: Set<Char>): Boolean {
    // Positions outside the text, including negatives and length itself, count as absent. For
    // "a+", position 1 gives false and positions 2 and -1 give true.
    return cursorPosition < 0 || cursorPosition > charSequence.lastIndex || charSequence[cursorPosition] !in chars
}

/**
 * Check if the character at a given position is not one of the special characters
 * ([SPECIAL_CHARS]) and return true if it is absent, false otherwise.
 * @param cursorPosition The position to check for special characters.
 * @return True if the character is absent, false otherwise.
 */
fun CharSequence.isNotSpecialAt(cursorPosition: Int): Boolean {
    return isSpecialCharOrAbsentAtPosition(this, cursorPosition, SPECIAL_CHARS)
}

/**
 * Check if the character at a given position is not the @ symbol and return true if it is absent, false otherwise.
 * @param cursorPosition The position to check for the @ character.
 * @return True if the character is absent, false otherwise.
 */
fun CharSequence.isNotAtSignAt(cursorPosition: Int): Boolean {
    return isSpecialCharOrAbsentAtPosition(this, cursorPosition, AT_SYMBOL)
}
