/*
 * Three int constants set once at class initialization; as blank finals they cannot be used as
 * switch case labels.
 */
package solrarex;

public final class DrawableIds {
    public static final int drawableIdA;
    public static final int drawableIdB;
    public static final int drawableIdC;

    static {
        drawableIdA = 2131689480;
        drawableIdB = 2131689481;
        drawableIdC = 2131689482;
    }
}
