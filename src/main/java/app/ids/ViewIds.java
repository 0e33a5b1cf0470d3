/*
 * Holds two view resource ids as int constants, assigned once in the static initializer.
 */
package app.ids;

public final class ViewIds {

    public static final int secondResId;
    public static final int firstResId;

    static {
        firstResId = 2131363686;
        secondResId = 2131364691;
    }

}
