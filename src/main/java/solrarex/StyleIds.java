package solrarex;

/**
 * Set in the static block, so callers read the value at run time.
 */
public final class StyleIds {
    public static final int styleIdA;
    public static final int styleIdB;

    static {
        styleIdA = 2132083103;
        styleIdB = 2132083106;
    }
}
