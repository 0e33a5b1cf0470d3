/*
 * Holds four consecutive integer constants used as attribute resource ids.
 */
package app.resourceids;

/**
 * Holds attribute resource ids
 */
public final class AttrResourceIds {

    public static final int attrId1 = 2130772023;
    public static final int attrId2 = 2130772024;
    public static final int attrId3 = 2130772025;
    public static final int attrId4 = 2130772026;
}
