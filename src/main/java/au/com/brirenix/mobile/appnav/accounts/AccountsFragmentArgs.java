/*
 * Rebuilds the single destination-tab argument from a Bundle and exposes it through a getter with
 * value-based equality and hashing. fromBundle is the only way to create an instance, and it
 * always stores the "destinationTab" key: either the Bundle's value, or ACCOUNTS_ALL when the key
 * is absent.
 */
package au.com.brirenix.mobile.appnav.accounts;

import android.os.Bundle;
import android.os.Parcelable;

import au.com.brirenix.mobile.helpers.router.AppNavTabType;

import java.io.Serializable;
import java.util.HashMap;

public class AccountsFragmentArgs {
  /**
   * Keyed by argument name; the getter casts back to AppNavTabType, so only that type may be
   * stored here.
   */
  private final HashMap arguments = new HashMap();

  private AccountsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static AccountsFragmentArgs fromBundle(Bundle bundle) {
    AccountsFragmentArgs __result = new AccountsFragmentArgs();
    // Must come before get so the Bundle can unmarshal app-defined Parcelable or Serializable
    // classes.
    bundle.setClassLoader(AccountsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("destinationTab")) {
      // The check depends only on the AppNavTabType class, not on the value, so it gives the same
      // outcome on every call that carries the key.
      if (!Parcelable.class.isAssignableFrom(AppNavTabType.class) &&
          !Serializable.class.isAssignableFrom(AppNavTabType.class)) {
        throw new UnsupportedOperationException(AppNavTabType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      AppNavTabType destinationTab = (AppNavTabType) bundle.get("destinationTab");
      // A key that is present but holds null is rejected, while a missing key falls back to the
      // default.
      if (destinationTab == null) {
        throw new IllegalArgumentException("Argument \"destinationTab\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("destinationTab", destinationTab);
    } else {
      __result.arguments.put("destinationTab", AppNavTabType.ACCOUNTS_ALL);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public AppNavTabType getDestinationTab() {
    return (AppNavTabType) arguments.get("destinationTab");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AccountsFragmentArgs that = (AccountsFragmentArgs) object;
    if (arguments.containsKey("destinationTab") != that.arguments.containsKey("destinationTab")) {
      return false;
    }
    if (getDestinationTab() != null ? !getDestinationTab().equals(that.getDestinationTab()) : that.getDestinationTab() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the tab feeds the hash; a null tab gives 31 * 1 + 0 = 31.
    result = 31 * result + (getDestinationTab() != null ? getDestinationTab().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AccountsFragmentArgs{"
        + "destinationTab=" + getDestinationTab()
        + "}";
  }
}
