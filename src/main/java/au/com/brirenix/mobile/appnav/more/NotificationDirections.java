/*
 * Builds navigation actions for two targets: details, which take a NotificationAlert, and settings
 * details, which take a PushNotificationsConfig. A static factory returns an empty action, the
 * caller may set its argument through a chained setter, and a NavDirections consumer then reads
 * the action id and the Bundle from getArguments. Each action keeps its argument in a private map
 * until getArguments copies it into a fresh Bundle. Equality and hashing combine that argument
 * with the fixed action id.
 */
package au.com.brirenix.mobile.appnav.more;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.objects.NotificationAlert;
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig;

import java.io.Serializable;
import java.util.HashMap;

public class NotificationDirections {
  /**
   * Returns a fresh action with no argument set; getArguments then writes a null
   * NotificationAlert.
   */
  public static ActionNotificationsToDetails toActionNotificationsToDetails() {
    return new ActionNotificationsToDetails();
  }

  public static ActionNotificationsToSettingsDetails toActionNotificationsToSettingsDetails() {
    return new ActionNotificationsToSettingsDetails();
  }

  public static class ActionNotificationsToDetails implements NavDirections {
    /**
     * The map starts empty, so containsKey can tell a setter that was never called apart from one
     * that was called with null.
     */
    private final HashMap arguments = new HashMap();

    private ActionNotificationsToDetails() {
    }

    @SuppressWarnings("unchecked")
    public ActionNotificationsToDetails setNotificationAlert(NotificationAlert NotificationAlert) {
      this.arguments.put("NotificationAlert", NotificationAlert);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.actionNotificationsToDetails;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("NotificationAlert")) {
        NotificationAlert NotificationAlert = (NotificationAlert) arguments.get("NotificationAlert");
        // A null value takes the Parcelable branch whatever the class, since putParcelable accepts
        // null. A non-null value goes by the NotificationAlert class, trying Parcelable before
        // Serializable.
        if (Parcelable.class.isAssignableFrom(NotificationAlert.class) || NotificationAlert == null) {
          __result.putParcelable("NotificationAlert", (Parcelable) Parcelable.class.cast(NotificationAlert));
        } else if (Serializable.class.isAssignableFrom(NotificationAlert.class)) {
          __result.putSerializable("NotificationAlert", (Serializable) Serializable.class.cast(NotificationAlert));
        } else {
          // Reached only for a non-null value whose class implements neither interface.
          throw new UnsupportedOperationException(NotificationAlert.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset argument still writes the key, mapped to null, so the returned Bundle always
        // contains it.
        __result.putSerializable("NotificationAlert", null);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public NotificationAlert getNotificationAlert() {
      // Returns null both when the setter was never called and when it was called with null.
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
      ActionNotificationsToDetails that = (ActionNotificationsToDetails) object;
      // An action whose setter got null and one whose setter was never called both return null
      // from the getter. They are still unequal here, even though their hash codes match.
      if (arguments.containsKey("NotificationAlert") != that.arguments.containsKey("NotificationAlert")) {
        return false;
      }
      if (getNotificationAlert() != null ? !getNotificationAlert().equals(that.getNotificationAlert()) : that.getNotificationAlert() != null) {
        return false;
      }
      // Two instances of this class always agree here, since getActionId returns a fixed resource
      // id.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getNotificationAlert() != null ? getNotificationAlert().hashCode() : 0);
      // With no alert set, the hash is 31 * (31 * 1 + 0) + actionId, that is 961 plus the action
      // id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNotificationsToDetails(actionId=" + getActionId() + "){"
          + "NotificationAlert=" + getNotificationAlert()
          + "}";
    }
  }

  public static class ActionNotificationsToSettingsDetails implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionNotificationsToSettingsDetails() {
    }

    @SuppressWarnings("unchecked")
    public ActionNotificationsToSettingsDetails setPushNotificationsConfig(PushNotificationsConfig pushNotificationsConfig) {
      // Same chaining and explicit-null behaviour as the details action's setter.
      this.arguments.put("pushNotificationsConfig", pushNotificationsConfig);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.actionNotificationsToSettingsDetails;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("pushNotificationsConfig")) {
        PushNotificationsConfig pushNotificationsConfig = (PushNotificationsConfig) arguments.get("pushNotificationsConfig");
        // Same branch order as the details action: a null value or a Parcelable class first, then
        // Serializable, otherwise an exception.
        if (Parcelable.class.isAssignableFrom(PushNotificationsConfig.class) || pushNotificationsConfig == null) {
          __result.putParcelable("pushNotificationsConfig", (Parcelable) Parcelable.class.cast(pushNotificationsConfig));
        } else if (Serializable.class.isAssignableFrom(PushNotificationsConfig.class)) {
          __result.putSerializable("pushNotificationsConfig", (Serializable) Serializable.class.cast(pushNotificationsConfig));
        } else {
          throw new UnsupportedOperationException(PushNotificationsConfig.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // The key is written even when the config is unset, holding null.
        __result.putSerializable("pushNotificationsConfig", null);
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
      ActionNotificationsToSettingsDetails that = (ActionNotificationsToSettingsDetails) object;
      if (arguments.containsKey("pushNotificationsConfig") != that.arguments.containsKey("pushNotificationsConfig")) {
        return false;
      }
      if (getPushNotificationsConfig() != null ? !getPushNotificationsConfig().equals(that.getPushNotificationsConfig()) : that.getPushNotificationsConfig() != null) {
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
      result = 31 * result + (getPushNotificationsConfig() != null ? getPushNotificationsConfig().hashCode() : 0);
      // The action id is folded in last, so an unset config gives 961 plus the action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNotificationsToSettingsDetails(actionId=" + getActionId() + "){"
          + "pushNotificationsConfig=" + getPushNotificationsConfig()
          + "}";
    }
  }
}
