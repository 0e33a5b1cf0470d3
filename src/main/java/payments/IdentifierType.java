/*
 * Parses a string into a constant by exact, case-sensitive name, and checks isKnown before calling
 * valueOf so that null, empty or unmatched text yields NONE instead of an exception.
 */
package payments;

public enum IdentifierType
{
    MOBL,
    EMAL,
    AUBN,
    ORGN,
    LALI,
    NONE;

    public static boolean isKnown(final String value)
    {
        for (IdentifierType x: IdentifierType.values())
            if (x.name().equals(value)) return true;
        return false;
    }

    public static IdentifierType parse(final String value)
    {
        if (isKnown(value))
            return valueOf(value);
        return NONE;
    }
}
