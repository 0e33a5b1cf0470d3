/*
 * Reads an optional Account argument from a Bundle into an immutable holder with value-based
 * equality and hashing. fromBundle is the only way to create one, and it always stores the
 * "account" key, using null when the Bundle lacks it.
 */
package au.com.brirenix.mobile.appnav.more;

import android.os.Bundle;
import android.os.Parcelable;

import au.com.brirenix.mobile.domain.objects.Account;

import java.io.Serializable;
import java.util.HashMap;

public class PayIdsFragmentArgs {
  private final HashMap arguments = new HashMap();

  private PayIdsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static PayIdsFragmentArgs fromBundle(Bundle bundle) {
    PayIdsFragmentArgs __result = new PayIdsFragmentArgs();
    // Lets the Bundle resolve the app's Account class when unmarshalling in the get below.
    bundle.setClassLoader(PayIdsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("account")) {
      // This is fixed by the Account class alone: if it implements neither interface, every Bundle
      // carrying the key makes this throw.
      if (!Parcelable.class.isAssignableFrom(Account.class) &&
          !Serializable.class.isAssignableFrom(Account.class)) {
        throw new UnsupportedOperationException(Account.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The cast throws ClassCastException if the Bundle holds a different type under "account".
      Account account = (Account) bundle.get("account");
      __result.arguments.put("account", account);
    } else {
      __result.arguments.put("account", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public Account getAccount() {
    return (Account) arguments.get("account");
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
    PayIdsFragmentArgs that = (PayIdsFragmentArgs) object;
    if (arguments.containsKey("account") != that.arguments.containsKey("account")) {
      return false;
    }
    if (getAccount() != null ? !getAccount().equals(that.getAccount()) : that.getAccount() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A missing or null account hashes to 31.
    result = 31 * result + (getAccount() != null ? getAccount().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PayIdsFragmentArgs{"
        + "account=" + getAccount()
        + "}";
  }
}
