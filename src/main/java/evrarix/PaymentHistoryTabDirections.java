/*
 * Produces the navigation request from the mandate payment history tab to the mandate action
 * history screen, carrying an optional MandatePayment. The static factory returns a new, empty
 * action, and setMandatePayment fills its private argument map. The navigation component then
 * reads getActionId and getArguments to perform the move. getArguments writes every key it handles
 * into the Bundle, as null when the value was never set.
 */
package evrarix;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentHistoryTabDirections {

    /**
     * Each call yields a separate action, so argument state never carries over between
     * navigations.
     */
    @NonNull
    public static PaymentHistoryTabToActionHistoryAction actionNavigationMandatePaymentHistoryTabToMandateActionHistoryFragment() {
        return new PaymentHistoryTabToActionHistoryAction();
    }

    public static class PaymentHistoryTabToActionHistoryAction implements NavDirections {

        /**
         * Argument map keyed by name; a key holding null is present, and equals compares presence
         * and value separately.
         */
        private final HashMap arguments = new HashMap();

        private PaymentHistoryTabToActionHistoryAction() {
        }

        @NonNull
        public PaymentHistoryTabToActionHistoryAction setMandatePayment(@Nullable MandatePayment mandatePayment) {
            // Overwrites any earlier value and returns this for chaining; null marks the argument
            // as set.
            arguments.put("mandatePayment", mandatePayment);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle per call; it captures the map as it stands at that moment.
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("mandatePayment")) {
                MandatePayment mandatePayment = (MandatePayment) arguments.get("mandatePayment");
                // Example: a null payment goes to putParcelable whether MandatePayment is
                // Parcelable or only Serializable; a non-null one uses whichever interface the
                // class implements.
                if (Parcelable.class.isAssignableFrom(MandatePayment.class) || mandatePayment == null) {
                    __outBundle.putParcelable("mandatePayment", (Parcelable) Parcelable.class.cast(mandatePayment));
                } else if (Serializable.class.isAssignableFrom(MandatePayment.class)) {
                    __outBundle.putSerializable("mandatePayment", (Serializable) Serializable.class.cast(mandatePayment));
                } else {
                    // Raised while building arguments for navigation, not when setMandatePayment
                    // ran.
                    throw new UnsupportedOperationException(MandatePayment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Keeps the key present with a null value when no payment was set.
                __outBundle.putSerializable("mandatePayment", null);
            }
            if (arguments.containsKey("archiveCategoryString")) {
                String value = (String) arguments.get("archiveCategoryString");
                __outBundle.putString("archiveCategoryString", value);
            } else {
                __outBundle.putString("archiveCategoryString", null);
            }
            return __outBundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            // Fixed for this class; equals and hashCode both fold it in.
            return R.id.action_navigationMandatePaymentHistoryTab_to_mandateActionHistoryFragment;
        }

        @Nullable
        public MandatePayment getMandatePayment() {
            return (MandatePayment) arguments.get("mandatePayment");
        }

        @Nullable
        public String getArchiveCategoryString() {
            return (String) arguments.get("archiveCategoryString");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            PaymentHistoryTabToActionHistoryAction that = (PaymentHistoryTabToActionHistoryAction) object;
            // Separates an argument explicitly set to null from one never set, although
            // getMandatePayment returns null for both.
            if (arguments.containsKey("mandatePayment") != that.arguments.containsKey("mandatePayment")) {
                return false;
            }
            if (getMandatePayment() != null ? !getMandatePayment().equals(that.getMandatePayment()) : that.getMandatePayment() != null) {
                return false;
            }
            if (arguments.containsKey("archiveCategoryString") != that.arguments.containsKey("archiveCategoryString")) {
                return false;
            }
            if (getArchiveCategoryString() != null ? !getArchiveCategoryString().equals(that.getArchiveCategoryString()) : that.getArchiveCategoryString() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Uses values only, so any two objects that equals accepts share a hash; key presence
            // does not feed in.
            result = 31 * result + (getMandatePayment() != null ? getMandatePayment().hashCode() : 0);
            result = 31 * result + (getArchiveCategoryString() != null ? getArchiveCategoryString().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavigationMandatePaymentHistoryTabToMandateActionHistoryFragment("
                    + "actionId=" + getActionId() + "){"
                    + "mandatePayment=" + getMandatePayment()
                    + ", archiveCategoryString=" + getArchiveCategoryString()
                    + "}";
        }
    }
}
