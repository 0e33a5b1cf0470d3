/*
 * Holds a key value and a step-up value through plain accessors; toString returns only the fixed
 * type name, so printing an instance never shows either value.
 */
package payments;

public class RollingKeyStepupDetails
{
    private final String typeName = "RollingKeyStepupDetails";
    private String keyValue;
    private String stepupValue;

    public String getKeyValue()
    {
        return keyValue;
    }

    public String getStepupValue()
    {
        return stepupValue;
    }

    public void setKeyValue(final String keyValue)
    {
        this.keyValue = keyValue;
    }

    public void setStepupValue(final String stepupValue)
    {
        this.stepupValue = stepupValue;
    }

    @Override
    public String toString()
    {
        return typeName;
    }
}
