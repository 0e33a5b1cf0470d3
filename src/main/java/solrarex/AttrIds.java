/*
 * Three int constants assigned in a static block, so they are not compile-time constants.
 */
package solrarex;

public final class AttrIds {
    public static final int attrIdA;
    public static final int attrIdB;
    public static final int attrIdC;

    static {
        attrIdA = 2130772005;
        attrIdB = 2130772008;
        attrIdC = 2130772009;
    }
}
