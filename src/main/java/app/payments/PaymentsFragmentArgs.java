/*
 * Reads the payments fragment's single destinationTab argument from a Bundle, falling back to
 * PAYMENTS_PAY when the key is absent, and exposes it through getDefaultTab. Equality, hash code
 * and string form all derive from that value.
 */
package app.payments;

import android.os.Bundle;
import android.os.Parcelable;

import au.com.brirenix.mobile.helpers.router.AppNavTabType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Payments fragment arguments.
 *
 */

public class PaymentsFragmentArgs {

	private final HashMap<String, Object> arguments = new HashMap<>();

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		PaymentsFragmentArgs that = (PaymentsFragmentArgs) obj;
		if (arguments.containsKey("destinationTab") != that.arguments.containsKey("destinationTab")) return false;
		if (getDefaultTab() != null ? !getDefaultTab().equals(that.getDefaultTab()) : that.getDefaultTab() != null) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (getDefaultTab() != null ? getDefaultTab().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "PaymentsFragmentArgs{destinationTab=" + getDefaultTab() + "}";
	}

	/**
	 * Instances come only from fromBundle.
	 */
	private PaymentsFragmentArgs(){

	}

	public AppNavTabType getDefaultTab() {
		return (AppNavTabType) arguments.get("destinationTab");
	}

	public static PaymentsFragmentArgs fromBundle(Bundle bundle) {
		PaymentsFragmentArgs args = new PaymentsFragmentArgs();
		// Setting the class loader lets the bundle restore the AppNavTabType value it holds.
		bundle.setClassLoader(PaymentsFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("destinationTab")) {
			AppNavTabType destinationTab;
			// This type check guards the cast below; if it fails, any bundle containing the key
			// throws.
			if (Parcelable.class.isAssignableFrom(AppNavTabType.class) ||
					Serializable.class.isAssignableFrom(AppNavTabType.class)) {
				destinationTab = (AppNavTabType) bundle.get("destinationTab");
			} else {
				throw new UnsupportedOperationException(AppNavTabType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}

			// A key that is present but null is rejected and not defaulted, so null and absent are
			// handled differently.
			if (destinationTab == null) {
				throw new IllegalArgumentException("Argument \"destinationTab\" is marked as non-null but was passed a null value.");
			}
			args.arguments.put("destinationTab", destinationTab);
		} else {
			// An absent key gives PAYMENTS_PAY, so getDefaultTab never returns null for args built
			// by fromBundle.
			args.arguments.put("destinationTab", AppNavTabType.PAYMENTS_PAY);
		}
		return args;
	}

}
