/*
 * Maps a status string to a constant by exact, case-sensitive name: an empty string gives AVAIL,
 * and null or unmatched text gives NONE.
 */
package payments;

public enum AccountStatus
{
    ACTI,
    DISA,
    PORT,
    PNDG,
    AVAIL,
    NONE;

    public static boolean isKnown(final String value)
    {
        for (AccountStatus x: AccountStatus.values())
            if (x.name().equals(value)) return true;
        return false;
    }

    public static AccountStatus parse(final String value)
    {
        // An empty (but non-null) value maps to AVAIL
        if (value != null && value.isEmpty())
            return AVAIL;

        // isKnown guards valueOf, which would throw IllegalArgumentException for an unknown name.
        if (isKnown(value))
            return valueOf(value);
        return NONE;
    }
}
