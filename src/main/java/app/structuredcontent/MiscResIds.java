/*
 * Holds four fixed integer identifiers as static final fields, with no behaviour.
 */
package app.structuredcontent;

public final class MiscResIds {

    public static final int idOne = 2131034118;
    public static final int idTwo = 2131034134;
    public static final int idThree = 2131034175;
    public static final int idFour = 2131034176;

}
