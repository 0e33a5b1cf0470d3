/*
 * Maps single-letter codes to statement types; fromCode compares case-sensitively and returns null
 * for null or unmatched codes, so "S" gives STATEMENTED but "s" gives null.
 */
package payments;

public enum StatementType
{
    AUTHORISATION("A"),
    STATEMENTED("S"),
    TODAY_TRANSACTIONS("T"),
    UNSTATEMENTED("U");

    private String code;

    StatementType(String code)
    {
        this.code = code;
    }

    public static StatementType fromCode(String code)
    {
        if (code != null)
        {
            for (StatementType statementType : StatementType.values())
            {
                if (code.equals(statementType.code))
                {
                    return statementType;
                }
            }
        }
        return null;
    }
}
