/*
 * Builds the navigation request that moves from the archive payment history tab to the mandate
 * action history screen, carrying an optional MandatePayment and an optional archive category
 * string. The static factory hands out an empty action, the chained setters fill its private
 * argument map, and the navigation component then reads getActionId and getArguments to perform
 * the move. getArguments always writes both keys, using null for anything never set. They are the
 * same key strings that MandateArchiveDetailsFragmentArgs.fromBundle reads back.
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

public class ArchiveHistoryTabDirections {

    /**
     * Returns a new action on each call, so setters applied to one returned instance never leak
     * into another.
     */
    @NonNull
    public static ArchiveHistoryTabToActionHistoryAction actionNavigationArchiveMandatePaymentHistoryTabToMandateActionHistoryFragment() {
        return new ArchiveHistoryTabToActionHistoryAction();
    }

    public static class ArchiveHistoryTabToActionHistoryAction implements NavDirections {
        /**
         * Keyed by argument name; a key mapped to null still counts as set, and equals checks that
         * presence separately from the value.
         */
        private final HashMap arguments = new HashMap();

        private ArchiveHistoryTabToActionHistoryAction() {
        }

        @NonNull
        public ArchiveHistoryTabToActionHistoryAction setMandatePayment(@Nullable MandatePayment mandatePayment) {
            // A repeated call overwrites the earlier value, and passing null still marks the
            // argument as set.
            arguments.put("mandatePayment", mandatePayment);
            return this;
        }

        @NonNull
        public ArchiveHistoryTabToActionHistoryAction setArchiveCategoryString(@Nullable String archiveCategoryString) {
            arguments.put("archiveCategoryString", archiveCategoryString);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A fresh Bundle is built on every call, so setters called afterwards do not change a
            // Bundle already handed out.
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("mandatePayment")) {
                MandatePayment mandatePayment = (MandatePayment) arguments.get("mandatePayment");
                // Null takes the Parcelable branch whatever MandatePayment implements, because
                // putParcelable accepts null; a non-null value goes to putParcelable when the
                // class is Parcelable and otherwise to putSerializable.
                if (Parcelable.class.isAssignableFrom(MandatePayment.class) || mandatePayment == null) {
                    __outBundle.putParcelable("mandatePayment", (Parcelable) Parcelable.class.cast(mandatePayment));
                } else if (Serializable.class.isAssignableFrom(MandatePayment.class)) {
                    __outBundle.putSerializable("mandatePayment", (Serializable) Serializable.class.cast(mandatePayment));
                } else {
                    // Thrown when the arguments are built for navigation, not when
                    // setMandatePayment was called.
                    throw new UnsupportedOperationException(MandatePayment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // An unset payment is still written as a null entry, so the receiving side sees
                // the key present with a null value.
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
            // Identifies the action in the navigation graph that the navigation component looks
            // up.
            return R.id.action_navigationArchiveMandatePaymentHistoryTab_to_mandateActionHistoryFragment;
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
            ArchiveHistoryTabToActionHistoryAction that = (ArchiveHistoryTabToActionHistoryAction) object;
            // Distinguishes an action whose setter was called with null from one whose setter was
            // never called, although both getters return null.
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
            // Only values feed the hash, not key presence, so objects that equals accepts always
            // hash alike; with no arguments set the result is 31*31*31 + actionId = 29791 +
            // actionId.
            result = 31 * result + (getMandatePayment() != null ? getMandatePayment().hashCode() : 0);
            result = 31 * result + (getArchiveCategoryString() != null ? getArchiveCategoryString().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavigationArchiveMandatePaymentHistoryTabToMandateActionHistoryFragment("
                    + "actionId=" + getActionId() + "){"
                    + "mandatePayment=" + getMandatePayment()
                    + ", archiveCategoryString=" + getArchiveCategoryString()
                    + "}";
        }
    }
}
