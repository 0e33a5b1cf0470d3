/*
 * Holds one fixed integer identifier as a static final field.
 */
package app.structuredcontent;

public final class StyleResIds {

    public static final int idOne = 2131886086;

}
