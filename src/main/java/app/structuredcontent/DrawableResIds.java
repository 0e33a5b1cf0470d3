/*
 * Holds three fixed integer identifiers as static final fields and nothing else.
 */
package app.structuredcontent;

public final class DrawableResIds {

    public static final int idOne = 2131231130;
    public static final int idTwo = 2131231360;
    public static final int idThree = 2131231376;

}
