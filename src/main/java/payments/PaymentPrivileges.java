/*
 * Holds six payment permission flags read from JSON, but exposes only whether payments can be
 * created. It implements Serializable, so it can go through Java serialization.
 */
package payments;

import java.io.Serializable;

import org.json.JSONObject;

public class PaymentPrivileges implements Serializable {
    private boolean canApprovePayments;
    private boolean canCreatePayments;
    private boolean canCreateBpayPayments;
    private boolean canCreateInternalPayments;
    private boolean canCreateLinkedAccountPayments;
    private boolean canCreatePayAnybodyPayments;

    public PaymentPrivileges(JSONObject paymentPrivileges)
    {
        if(paymentPrivileges !=null)
        {
            // optBoolean without a fallback gives false for a key that is missing or not a
            // boolean.
            canApprovePayments = paymentPrivileges.optBoolean("CanApprovePayments");
            canCreatePayments = paymentPrivileges.optBoolean("CanCreatePayments");
            canCreateBpayPayments = paymentPrivileges.optBoolean("CanCreateBpayPayments");
            canCreateInternalPayments = paymentPrivileges.optBoolean("CanCreateInternalPayments");
            canCreateLinkedAccountPayments = paymentPrivileges.optBoolean("CanCreateLinkedAccountPayments");
            canCreatePayAnybodyPayments = paymentPrivileges.optBoolean("CanCreatePayAnybodyPayments");
        }
    }

    /**
     * All six flags stay false.
     */
    public PaymentPrivileges()
    {
    }

    public boolean canCreatePayments() {
        return canCreatePayments;
    }
}
