/*
 * Pairs each single-entry attribute id array with the index of its one attribute, which is 0 in
 * every case.
 */
package resources2;

public final class StyleableAttrs {

    public static final int widthIndex = 0;
    public static final int[] widthAttrs = new int[]{16842755};

    public static final int heightIndex = 0;
    public static final int[] heightAttrs = new int[]{16842755};

    public static final int themeIndex = 0;
    public static final int[] themeAttrs = new int[]{2130969060};
}
