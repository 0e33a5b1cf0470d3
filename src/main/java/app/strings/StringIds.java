/*
 * Holds one string resource id as an int constant, assigned in a static initializer.
 */
package app.strings;

public final class StringIds {

    public static final int stringResId;

    static {
        stringResId = 2132018154;
    }

}
