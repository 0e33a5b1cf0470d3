/*
 * Rebuilds an optional PushNotificationsConfig argument from a Bundle and exposes it with
 * value-based equality and hashing. fromBundle is the only way to create an instance, and it
 * always stores the "pushNotificationsConfig" key. The key holds the Bundle's value, or null when
 * the Bundle lacks it, so the getter returns null in both of those cases.
 */
package au.com.brirenix.mobile.appnav.more;

import android.os.Bundle;
import android.os.Parcelable;

import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig;

import java.io.Serializable;
import java.util.HashMap;

public class NotificationSettingDetailsFragmentArgs {
  private final HashMap arguments = new HashMap();

  private NotificationSettingDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static NotificationSettingDetailsFragmentArgs fromBundle(Bundle bundle) {
    NotificationSettingDetailsFragmentArgs __result = new NotificationSettingDetailsFragmentArgs();
    // Set before get so the Bundle can unmarshal the app's Parcelable or Serializable class.
    bundle.setClassLoader(NotificationSettingDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("pushNotificationsConfig")) {
      // Depends only on the class, not the value, so the outcome is the same on every call that
      // carries the key.
      if (!Parcelable.class.isAssignableFrom(PushNotificationsConfig.class) &&
          !Serializable.class.isAssignableFrom(PushNotificationsConfig.class)) {
        throw new UnsupportedOperationException(PushNotificationsConfig.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A null value is accepted and stored as is; no default replaces it.
      PushNotificationsConfig pushNotificationsConfig = (PushNotificationsConfig) bundle.get("pushNotificationsConfig");
      __result.arguments.put("pushNotificationsConfig", pushNotificationsConfig);
    } else {
      __result.arguments.put("pushNotificationsConfig", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public PushNotificationsConfig getPushNotificationsConfig() {
    return (PushNotificationsConfig) arguments.get("pushNotificationsConfig");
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
    NotificationSettingDetailsFragmentArgs that = (NotificationSettingDetailsFragmentArgs) object;
    // Instances built by fromBundle always hold the key, so this check passes between any two of
    // them and only the config comparison decides.
    if (arguments.containsKey("pushNotificationsConfig") != that.arguments.containsKey("pushNotificationsConfig")) {
      return false;
    }
    if (getPushNotificationsConfig() != null ? !getPushNotificationsConfig().equals(that.getPushNotificationsConfig()) : that.getPushNotificationsConfig() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A null config hashes to 31 * 1 + 0 = 31; otherwise the result is 31 plus the config's hash.
    result = 31 * result + (getPushNotificationsConfig() != null ? getPushNotificationsConfig().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NotificationSettingDetailsFragmentArgs{"
        + "pushNotificationsConfig=" + getPushNotificationsConfig()
        + "}";
  }
}
