/*
 * Unpacks an optional NotificationAlert from a Bundle under the "NotificationAlert" key, with null
 * when the key is absent, the same way ReadNotificationDetailsFragmentArgs does. Because equals
 * compares getClass, an instance of this class never equals one of that class, even when both hold
 * the same alert.
 */
package au.com.brirenix.mobile.appnav.more;

import android.os.Bundle;
import android.os.Parcelable;

import au.com.brirenix.mobile.domain.objects.NotificationAlert;

import java.io.Serializable;
import java.util.HashMap;

public class ReadNotificationDetailsFragmentOldArgs {
  private final HashMap arguments = new HashMap();

  private ReadNotificationDetailsFragmentOldArgs() {
  }

  @SuppressWarnings("unchecked")
  public static ReadNotificationDetailsFragmentOldArgs fromBundle(Bundle bundle) {
    ReadNotificationDetailsFragmentOldArgs __result = new ReadNotificationDetailsFragmentOldArgs();
    // Set before get so the app's NotificationAlert class can be resolved while unmarshalling.
    bundle.setClassLoader(ReadNotificationDetailsFragmentOldArgs.class.getClassLoader());
    if (bundle.containsKey("NotificationAlert")) {
      // Checked against the class rather than the value, so a null value still passes when the
      // class qualifies.
      if (!Parcelable.class.isAssignableFrom(NotificationAlert.class) &&
          !Serializable.class.isAssignableFrom(NotificationAlert.class)) {
        throw new UnsupportedOperationException(NotificationAlert.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The cast throws ClassCastException if another type is stored under this key.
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
    ReadNotificationDetailsFragmentOldArgs that = (ReadNotificationDetailsFragmentOldArgs) object;
    // Both sides always hold the key after fromBundle, so this comparison never fails between such
    // instances.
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
    // An absent alert yields 31 * 1 + 0 = 31.
    result = 31 * result + (getNotificationAlert() != null ? getNotificationAlert().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // A null alert prints as "null" through string concatenation.
    return "ReadNotificationDetailsFragmentOldArgs{"
        + "NotificationAlert=" + getNotificationAlert()
        + "}";
  }
}
