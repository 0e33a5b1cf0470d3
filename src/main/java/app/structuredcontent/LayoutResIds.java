/*
 * Holds four fixed integer identifiers as static final fields, with no behaviour.
 */
package app.structuredcontent;

public final class LayoutResIds {

    public static final int idOne = 2131427359;
    public static final int idTwo = 2131427361;
    public static final int idThree = 2131427432;
    public static final int idFour = 2131427433;

}
