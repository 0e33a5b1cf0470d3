/*
 * Creates the two navigation requests that leave the mandate list. One goes to archive management,
 * carrying an optional MandatePayment and archive category string; the other goes to payment
 * management, carrying only an optional MandatePayment. Each static factory returns a new, empty
 * action; chained setters fill its private argument map, and the navigation component then reads
 * getActionId and getArguments. The archive action writes the keys that
 * MandateArchiveManagementFragmentArgs.fromBundle reads, and the payment action writes the single
 * key that MandatePaymentManagementFragmentArgs.fromBundle reads. Every key an action knows is
 * written into the Bundle, as null when unset.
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

public class MandateListDirections {

    /**
     * A new instance per call, so argument state is never shared between two navigations.
     */
    @NonNull
    public static MandateListToArchiveManagementAction toMandateArchiveManagement() {
        return new MandateListToArchiveManagementAction();
    }

    /**
     * Same pattern as the archive factory; the returned action accepts only a MandatePayment.
     */
    @NonNull
    public static MandateListToPaymentManagementAction toMandatePaymentManagement() {
        return new MandateListToPaymentManagementAction();
    }

    public static class MandateListToArchiveManagementAction implements NavDirections {

        /**
         * Maps argument name to value; a key set to null is still present, which equals compares
         * on its own.
         */
        private final HashMap arguments = new HashMap();

        private MandateListToArchiveManagementAction() {
        }

        @NonNull
        public MandateListToArchiveManagementAction setMandatePayment(@Nullable MandatePayment mandatePayment) {
            // Returns this for chaining; a second call replaces the first value.
            arguments.put("mandatePayment", mandatePayment);
            return this;
        }

        @NonNull
        public MandateListToArchiveManagementAction setArchiveCategoryString(@Nullable String archiveCategoryString) {
            arguments.put("archiveCategoryString", archiveCategoryString);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Built anew on each call, so the Bundle reflects the setters called so far and later
            // changes leave it untouched.
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("mandatePayment")) {
                MandatePayment mandatePayment = (MandatePayment) arguments.get("mandatePayment");
                // A null payment always takes this branch, even when MandatePayment is only
                // Serializable, since putParcelable accepts null.
                if (Parcelable.class.isAssignableFrom(MandatePayment.class) || mandatePayment == null) {
                    __outBundle.putParcelable("mandatePayment", (Parcelable) Parcelable.class.cast(mandatePayment));
                } else if (Serializable.class.isAssignableFrom(MandatePayment.class)) {
                    __outBundle.putSerializable("mandatePayment", (Serializable) Serializable.class.cast(mandatePayment));
                } else {
                    // Only a non-null value of a class implementing neither interface reaches
                    // here, and the failure shows up at navigation time rather than in the setter.
                    throw new UnsupportedOperationException(MandatePayment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Written even when never set, so the destination's Bundle always contains the
                // key.
                __outBundle.putSerializable("mandatePayment", null);
            }
            if (arguments.containsKey("archiveCategoryString")) {
                String value = (String) arguments.get("archiveCategoryString");
                __outBundle.putString("archiveCategoryString", value);
            } else {
                // Likewise keeps the category key present with a null value when unset.
                __outBundle.putString("archiveCategoryString", null);
            }
            return __outBundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            // Constant for this class; equals compares it, but instances of one class always share
            // it.
            return R.id.action_navigationMandateList_to_mandateArchiveManagementFragment;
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
            MandateListToArchiveManagementAction that = (MandateListToArchiveManagementAction) object;
            // Tells an argument set to null apart from one never set, though both getters return
            // null.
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
            // Uses values only; with nothing set the result is 29791 + the action id, since
            // 31*31*31 = 29791.
            result = 31 * result + (getMandatePayment() != null ? getMandatePayment().hashCode() : 0);
            result = 31 * result + (getArchiveCategoryString() != null ? getArchiveCategoryString().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavigationMandateListToMandateArchiveManagementFragment("
                    + "actionId=" + getActionId() + "){"
                    + "mandatePayment=" + getMandatePayment()
                    + ", archiveCategoryString=" + getArchiveCategoryString()
                    + "}";
        }
    }

    public static class MandateListToPaymentManagementAction implements NavDirections {

        /**
         * Holds at most the payment key, because this action has no other setter.
         */
        private final HashMap arguments = new HashMap();

        private MandateListToPaymentManagementAction() {
        }

        @NonNull
        public MandateListToPaymentManagementAction setMandatePayment(@Nullable MandatePayment mandatePayment) {
            arguments.put("mandatePayment", mandatePayment);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Same branching as the archive action: null or a Parcelable class uses putParcelable,
            // a Serializable class uses putSerializable, and anything else throws.
            if (arguments.containsKey("mandatePayment")) {
                MandatePayment mandatePayment = (MandatePayment) arguments.get("mandatePayment");
                if (Parcelable.class.isAssignableFrom(MandatePayment.class) || mandatePayment == null) {
                    __outBundle.putParcelable("mandatePayment", (Parcelable) Parcelable.class.cast(mandatePayment));
                } else if (Serializable.class.isAssignableFrom(MandatePayment.class)) {
                    __outBundle.putSerializable("mandatePayment", (Serializable) Serializable.class.cast(mandatePayment));
                } else {
                    throw new UnsupportedOperationException(MandatePayment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outBundle.putSerializable("mandatePayment", null);
            }
            return __outBundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_navigationMandateList_to_mandatePaymentManagementFragment;
        }

        @Nullable
        public MandatePayment getMandatePayment() {
            return (MandatePayment) arguments.get("mandatePayment");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            MandateListToPaymentManagementAction that = (MandateListToPaymentManagementAction) object;
            // Presence check first, then a null-safe value comparison, then the fixed action id.
            if (arguments.containsKey("mandatePayment") != that.arguments.containsKey("mandatePayment")) {
                return false;
            }
            if (getMandatePayment() != null ? !getMandatePayment().equals(that.getMandatePayment()) : that.getMandatePayment() != null) {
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
            result = 31 * result + (getMandatePayment() != null ? getMandatePayment().hashCode() : 0);
            // With no payment set the hash is 31*(31*1+0) + actionId = 961 + actionId.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavigationMandateListToMandatePaymentManagementFragment("
                    + "actionId=" + getActionId() + "){"
                    + "mandatePayment=" + getMandatePayment()
                    + "}";
        }
    }
}
