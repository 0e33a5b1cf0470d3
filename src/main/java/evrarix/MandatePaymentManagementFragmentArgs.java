/*
 * Reads a destination's single optional MandatePayment argument out of its Bundle, under the key
 * that the payment management action in MandateListDirections writes. fromBundle is the only way
 * to build one and always stores the key, as null when the Bundle lacks it. Because of this,
 * getMandatePayment cannot tell an absent argument from a null one.
 */
package evrarix;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment;

import java.io.Serializable;
import java.util.HashMap;

public class MandatePaymentManagementFragmentArgs {

    private final HashMap arguments = new HashMap();

    private MandatePaymentManagementFragmentArgs() {
    }

    @NonNull
    public static MandatePaymentManagementFragmentArgs fromBundle(@NonNull Bundle bundle) {
        MandatePaymentManagementFragmentArgs __result = new MandatePaymentManagementFragmentArgs();
        // Must run before bundle.get so the parcelled MandatePayment is resolved with a loader
        // that can see application classes.
        bundle.setClassLoader(MandatePaymentManagementFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("mandatePayment")) {
            // A class-level check: it throws whenever the key is present and MandatePayment
            // implements neither Parcelable nor Serializable, even if the stored value is null.
            if (!Parcelable.class.isAssignableFrom(MandatePayment.class)
                    && !Serializable.class.isAssignableFrom(MandatePayment.class)) {
                throw new UnsupportedOperationException(MandatePayment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            MandatePayment mandatePayment = (MandatePayment) bundle.get("mandatePayment");
            __result.arguments.put("mandatePayment", mandatePayment);
        } else {
            __result.arguments.put("mandatePayment", null);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        MandatePaymentManagementFragmentArgs that = (MandatePaymentManagementFragmentArgs) object;
        // Always equal here, since fromBundle stores the key for every instance; the value
        // comparison decides.
        if (arguments.containsKey("mandatePayment") != that.arguments.containsKey("mandatePayment")) {
            return false;
        }
        if (getMandatePayment() != null ? !getMandatePayment().equals(that.getMandatePayment()) : that.getMandatePayment() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null payment gives 31*1 + 0 = 31.
        result = 31 * result + (getMandatePayment() != null ? getMandatePayment().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MandatePaymentManagementFragmentArgs{"
                + "mandatePayment=" + getMandatePayment()
                + "}";
    }

    @Nullable
    public MandatePayment getMandatePayment() {
        return (MandatePayment) arguments.get("mandatePayment");
    }
}
