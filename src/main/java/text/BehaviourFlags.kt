/*
 * Tests behaviour bitmasks: true when every bit of flag is set in flags; a zero flag (none) always
 * matches.
 */
package text

fun containsBits(flags: Int, flag: Int): Boolean {
    return flags and flag == flag
}

fun TextWatcherBehaviours.FormattingBehaviour.hasFormattingFlag(flag: TextWatcherBehaviours.FormattingBehaviour) : Boolean {
    return containsBits(id, flag.id)
}

fun TextWatcherBehaviours.ValidationBehaviour.hasValidationFlag(flag: TextWatcherBehaviours.ValidationBehaviour) : Boolean {
    return containsBits(id, flag.id)
}
