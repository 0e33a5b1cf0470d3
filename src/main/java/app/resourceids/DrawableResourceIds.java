/*
 * Holds four consecutive integer constants used as drawable resource ids.
 */
package app.resourceids;

/**
 * Holds drawable resource ids
 */
public final class DrawableResourceIds {

    public static final int drawableId1 = 2130837545;
    public static final int drawableId2 = 2130837546;
    public static final int drawableId3 = 2130837547;
    public static final int drawableId4 = 2130837548;
}
