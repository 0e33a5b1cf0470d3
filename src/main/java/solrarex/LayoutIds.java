/*
 * Three int constants set at class initialization: layoutIdA and layoutIdB are consecutive, and
 * layoutIdC is eight above layoutIdB.
 */
package solrarex;

public final class LayoutIds {
    public static final int layoutIdA;
    public static final int layoutIdB;
    public static final int layoutIdC;

    static {
        layoutIdA = 2130903047;
        layoutIdB = 2130903048;
        layoutIdC = 2130903056;
    }
}
