/*
 * Holds three amounts and a reference through plain getters and setters; with only the default
 * constructor, every field starts null until a setter runs. toString returns only the fixed type
 * name, so printing an instance never shows the amounts or the reference.
 */
package payments;

import java.math.BigDecimal;

public class StepupDetails
{
    private final String typeName = "StepupDetails";
    private BigDecimal firstAmount;
    private BigDecimal secondAmount;
    private BigDecimal thirdAmount;
    private String reference;

    public BigDecimal getThirdAmount()
    {
        return thirdAmount;
    }

    public BigDecimal getFirstAmount()
    {
        return firstAmount;
    }

    public BigDecimal getSecondAmount()
    {
        return secondAmount;
    }

    public String getReference()
    {
        return reference;
    }

    public void setThirdAmount(final BigDecimal thirdAmount)
    {
        this.thirdAmount = thirdAmount;
    }

    public void setFirstAmount(final BigDecimal firstAmount)
    {
        this.firstAmount = firstAmount;
    }

    public void setSecondAmount(final BigDecimal secondAmount)
    {
        this.secondAmount = secondAmount;
    }

    public void setReference(final String reference)
    {
        this.reference = reference;
    }

    @Override
    public String toString()
    {
        return typeName;
    }
}
