/*
 * Unpacks an optional NotificationAlert from a Bundle into a holder with one getter and
 * value-based equality and hashing. fromBundle, the only way to create one, always records the
 * "NotificationAlert" key, using null when the Bundle lacks it. A missing entry and an explicit
 * null therefore look the same afterwards.
 */
package au.com.brirenix.mobile.appnav.more;

import android.os.Bundle;
import android.os.Parcelable;

import au.com.brirenix.mobile.domain.objects.NotificationAlert;

import java.io.Serializable;
import java.util.HashMap;

public class ReadNotificationDetailsFragmentArgs {
  private final HashMap arguments = new HashMap();

  private ReadNotificationDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static ReadNotificationDetailsFragmentArgs fromBundle(Bundle bundle) {
    ReadNotificationDetailsFragmentArgs __result = new ReadNotificationDetailsFragmentArgs();
    // Must precede get, so the Bundle can unmarshal the NotificationAlert class with the app's
    // loader.
    bundle.setClassLoader(ReadNotificationDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("NotificationAlert")) {
      // A class-level check: its result never varies between calls, only whether it is reached.
      if (!Parcelable.class.isAssignableFrom(NotificationAlert.class) &&
          !Serializable.class.isAssignableFrom(NotificationAlert.class)) {
        throw new UnsupportedOperationException(NotificationAlert.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The key, capital N included, matches the one NotificationDirections writes for the details
      // action.
      NotificationAlert NotificationAlert = (NotificationAlert) bundle.get("NotificationAlert");
      __result.arguments.put("NotificationAlert", NotificationAlert);
    } else {
      __result.arguments.put("NotificationAlert", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public NotificationAlert getNotificationAlert() {
    return (NotificationAlert) arguments.get("NotificationAlert");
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
    ReadNotificationDetailsFragmentArgs that = (ReadNotificationDetailsFragmentArgs) object;
    // Instances from fromBundle always hold the key, so this passes between them and the alert
    // comparison decides.
    if (arguments.containsKey("NotificationAlert") != that.arguments.containsKey("NotificationAlert")) {
      return false;
    }
    if (getNotificationAlert() != null ? !getNotificationAlert().equals(that.getNotificationAlert()) : that.getNotificationAlert() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a null alert the result is 31; otherwise it is 31 plus the alert's hash.
    result = 31 * result + (getNotificationAlert() != null ? getNotificationAlert().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ReadNotificationDetailsFragmentArgs{"
        + "NotificationAlert=" + getNotificationAlert()
        + "}";
  }
}
