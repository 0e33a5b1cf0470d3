/*
 * Turns the Bundle handed to a destination back into a read-only holder of an optional
 * MandatePayment and an optional archive category string. fromBundle is the only way to get an
 * instance, and it always stores both keys in the map, using null for any key the Bundle lacks. As
 * a result, the getters return null both for a missing argument and for an explicitly null one.
 */
package evrarix;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment;

import java.io.Serializable;
import java.util.HashMap;

public class MandateArchiveDetailsFragmentArgs {

    private final HashMap arguments = new HashMap();

    private MandateArchiveDetailsFragmentArgs() {
    }

    @NonNull
    public static MandateArchiveDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        MandateArchiveDetailsFragmentArgs __result = new MandateArchiveDetailsFragmentArgs();
        // Points the Bundle at this class's class loader before any read, so unparcelling can
        // resolve application classes such as MandatePayment.
        bundle.setClassLoader(MandateArchiveDetailsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("mandatePayment")) {
            // The check is on the declared class, not on the stored value, and fails before
            // anything is read.
            if (!Parcelable.class.isAssignableFrom(MandatePayment.class)
                    && !Serializable.class.isAssignableFrom(MandatePayment.class)) {
                throw new UnsupportedOperationException(MandatePayment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            MandatePayment mandatePayment = (MandatePayment) bundle.get("mandatePayment");
            __result.arguments.put("mandatePayment", mandatePayment);
        } else {
            // Storing null keeps both keys in the map, so a Bundle lacking the key and one holding
            // null for it produce equal objects.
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
        MandateArchiveDetailsFragmentArgs that = (MandateArchiveDetailsFragmentArgs) object;
        // Because fromBundle always inserts both keys, this presence test passes for any two
        // instances, leaving the value checks to decide.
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
        // With both values null the hash is 31*31 = 961.
        result = 31 * result + (getMandatePayment() != null ? getMandatePayment().hashCode() : 0);
        result = 31 * result + (getArchiveCategoryString() != null ? getArchiveCategoryString().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MandateArchiveDetailsFragmentArgs{"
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
