/*
 * Rebuilds the arguments of a destination from its Bundle: an optional MandatePayment and an
 * optional archive category string, read under the same keys that the archive management action in
 * MandateListDirections writes. fromBundle is the sole way to construct one and always records
 * both keys, substituting null for any key the Bundle lacks. After that the object only offers
 * getters, equals, hashCode and toString.
 */
package evrarix;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment;

import java.io.Serializable;
import java.util.HashMap;

public class MandateArchiveManagementFragmentArgs {

    private final HashMap arguments = new HashMap();

    private MandateArchiveManagementFragmentArgs() {
    }

    @NonNull
    public static MandateArchiveManagementFragmentArgs fromBundle(@NonNull Bundle bundle) {
        MandateArchiveManagementFragmentArgs __result = new MandateArchiveManagementFragmentArgs();
        // Set before reading so the Bundle unparcels MandatePayment with a class loader that can
        // see application classes.
        bundle.setClassLoader(MandateArchiveManagementFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("mandatePayment")) {
            // Rejects the type itself rather than the value, so the exception is thrown whenever
            // the key is present and MandatePayment implements neither interface.
            if (!Parcelable.class.isAssignableFrom(MandatePayment.class)
                    && !Serializable.class.isAssignableFrom(MandatePayment.class)) {
                throw new UnsupportedOperationException(MandatePayment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // The cast throws ClassCastException if the Bundle holds some other type under this
            // key.
            MandatePayment mandatePayment = (MandatePayment) bundle.get("mandatePayment");
            __result.arguments.put("mandatePayment", mandatePayment);
        } else {
            // A missing key becomes a stored null, so getMandatePayment returns null in both
            // cases.
            __result.arguments.put("mandatePayment", null);
        }
        if (bundle.containsKey("archiveCategoryString")) {
            String archiveCategoryString = bundle.getString("archiveCategoryString");
            __result.arguments.put("archiveCategoryString", archiveCategoryString);
        } else {
            __result.arguments.put("archiveCategoryString", null);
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
        MandateArchiveManagementFragmentArgs that = (MandateArchiveManagementFragmentArgs) object;
        // Always equal for instances made by fromBundle, since both keys are always stored.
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
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getMandatePayment() != null ? getMandatePayment().hashCode() : 0);
        // Example: a null payment and a category with hash h give 31*(31*1+0)+h = 961+h.
        result = 31 * result + (getArchiveCategoryString() != null ? getArchiveCategoryString().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MandateArchiveManagementFragmentArgs{"
                + "mandatePayment=" + getMandatePayment()
                + ", archiveCategoryString=" + getArchiveCategoryString()
                + "}";
    }

    @Nullable
    public String getArchiveCategoryString() {
        return (String) arguments.get("archiveCategoryString");
    }

    @Nullable
    public MandatePayment getMandatePayment() {
        return (MandatePayment) arguments.get("mandatePayment");
    }
}
