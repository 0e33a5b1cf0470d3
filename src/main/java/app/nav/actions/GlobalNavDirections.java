/*
 * Supplies NavDirections objects for the app's global navigation actions, each of which names its
 * destination through a resource id. Actions that take no arguments are returned as
 * ActionOnlyNavDirections. Five actions get their own nested classes instead; each keeps optional
 * arguments in a private map and turns them into a Bundle in getArguments. Those classes have
 * private constructors, so they can only be created through the static factory methods here, and
 * callers chain setters on them before handing them to navigation. Four of them carry a
 * destinationTab argument with a fixed default tab, which is written into the bundle whenever no
 * tab was set.
 */
package app.nav.actions;

import android.os.Bundle;
import android.os.Parcelable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.objects.Account;
import au.com.brirenix.mobile.helpers.router.AppNavTabType;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The type Global nav directions.
 */
public class GlobalNavDirections {

  /**
   * Navigate contact details action.
   *
   * @return the action
   */
  public static NavDirections navigateContactDetails() {
    // Actions without arguments are plain ActionOnlyNavDirections instances holding only their id. Each call
    // builds a new one.
    return new ActionOnlyNavDirections(R.id.action_global_navigateContactDetails);
  }

  /**
   * Navigate home loans.
   *
   * @return the nav direction
   */
  public static NavDirections navigateHomeLoans() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateHomeLoans);
  }

  /**
   * Navigate instalments progress .
   *
   * @return the nav direction
   */
  public static NavDirections navigateInstalmentsProgress() {
    return new ActionOnlyNavDirections(R.id.actionGlobalNavigateInstalmentsProgress);
  }

  /**
   * Navigate login settings action.
   *
   * @return the action
   */
  public static NavDirections navigateLoginSettings() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateLoginSettings);
  }

  /**
   * Navigate manage data.
   *
   * @return the nav direction
   */
  public static NavDirections navigateManageData() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateManageData);
  }

  /**
   * Navigate action.
   *
   * @return the action
   */
  public static NavDirections navigateMyDetails() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateMyDetails);
  }

  /**
   * Navigate pay i ds action.
   *
   * @return the action
   */
  public static GlobalNavDirections.NavigatePayIDsAction navigatePayIDs() {
    // Returns the concrete nested type rather than NavDirections so that callers can reach its
    // account getter.
    return new GlobalNavDirections.NavigatePayIDsAction();
  }

  /**
   * Navigate products.
   *
   * @return the nav direction
   */
  public static NavDirections navigateProducts() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateProducts);
  }

  /**
   * Navigate statements.
   *
   * @return the nav direction
   */
  public static NavDirections navigateStatements() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateStatements);
  }

  /**
   * Navigate statements account.
   *
   * @return the nav direction
   */
  public static NavDirections navigateStatementsAccount() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateStatementsAccount);
  }

  /**
   * Navigate to contact us action.
   *
   * @return the action
   */
  public static NavDirections navigateToContactUs() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateToContactUs);
  }

  /**
   * Navigate to going overseas travel tips action.
   *
   * @return the action
   */
  public static NavDirections navigateToGoingOverseasTravelTips() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateToGoingOverseasTravelTips);

  }

  /**
   * Navigate to travel advice nav direction.
   *
   * @return the nav direction
   */
  public static NavDirections navigateToTravelAdvice() {
    return new ActionOnlyNavDirections(R.id.action_global_navigateToTravelAdvice);
  }

  /**
   * Navigate action.
   *
   * @return the action
   */
  public static GlobalNavDirections.NavigateAccountsAction navigateAccounts() {
    // Returns NavigateAccountsAction so that a tab can be chained before navigating, for example
    // navigateAccounts().setDestinationTab(tab); if it is left unset, the bundle carries
    // ACCOUNTS_ALL.
    return new GlobalNavDirections.NavigateAccountsAction();
  }

  /**
   * Navigate cards.
   *
   * @return the nav direction
   */
  public static NavDirections navigateCards() {
    return new ActionOnlyNavDirections(R.id.action_global_navigationCards);
  }

  /**
   * Navigate home.
   *
   * @return the nav direction
   */
  public static NavDirections navigateHome() {
    return new ActionOnlyNavDirections(R.id.action_global_navigationHome);
  }


  /**
   * Navigate action.
   *
   * @return the action
   */
  public static GlobalNavDirections.NavigateMandatePaymentsAction navigateMandatePayments() {
    // Follows the same pattern as navigateAccounts, but an unset tab falls back to
    // PAYMENTS_MANDATE_PAYMENTS.
    return new GlobalNavDirections.NavigateMandatePaymentsAction();
  }

  /**
   * Navigate more.
   *
   * @return the nav direction
   */
  public static NavDirections navigateMore() {
    return new ActionOnlyNavDirections(R.id.action_global_navigationMore);
  }

  /**
   * Navigate more to notification details.
   *
   * @return the nav direction
   */
  public static NavDirections navigateMoreToNotificationDetails() {
    return new ActionOnlyNavDirections(R.id.action_global_navigationMore_to_notificationDetailsFragment);
  }

  /**
   * Navigate more to notifications.
   *
   * @return the action
   */
  public static GlobalNavDirections.NavigateMoreToNotificationsAction navigateMoreToNotifications() {
    return new GlobalNavDirections.NavigateMoreToNotificationsAction();
  }

  /**
   * Navigate action.
   *
   * @return the action
   */
  public static GlobalNavDirections.NavigatePaymentsAction navigatePayments() {
    // Follows the same pattern again, with PAYMENTS_PAY as the tab sent when the caller sets none.
    return new GlobalNavDirections.NavigatePaymentsAction();
  }

  /**
   * Navigate scheduled payments.
   *
   * @return the nav direction
   */
  public static NavDirections navigateScheduledPayments() {
    return new ActionOnlyNavDirections(R.id.action_global_navigationScheduledPayments);
  }

  /**
   * The type Navigate pay ids action.
   */
  public static class NavigatePayIDsAction implements NavDirections {
    private final HashMap arguments = new HashMap<>();

    /**
     * Private, so navigatePayIDs is the only way to obtain one.
     */
    private NavigatePayIDsAction() {
    }

    @Override
    public Bundle getArguments() {
      // Builds a fresh Bundle on every call, so changes a caller makes to the returned bundle
      // never reach this action's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("account")) {
        Account account = (Account) arguments.get("account");
        // The type check runs on the declared class, not on the value. If Account implements
        // Parcelable, or the value is null, it goes in with putParcelable; otherwise Serializable
        // is tried next.
        if (Parcelable.class.isAssignableFrom(Account.class) || account == null) {
          __result.putParcelable("account", (Parcelable) Parcelable.class.cast(account));
        } else if (Serializable.class.isAssignableFrom(Account.class)) {
          __result.putSerializable("account", (Serializable) Serializable.class.cast(account));
        } else {
          // Reached only when Account implements neither interface and the value is non-null, so
          // the failure appears when the arguments are read, not when the action is built.
          throw new UnsupportedOperationException(Account.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // With no stored account the key is still written, mapped to null, so readers of the
        // bundle always find an "account" entry.
        __result.putSerializable("account", null);
      }
      return __result;
    }


    /**
     * Gets account.
     *
     * @return the account
     */
    public Account getAccount() {
      // Returns null both when the key is missing and when it maps to null; the getter alone
      // cannot tell these cases apart, which is why equals also compares key presence.
      return (Account) arguments.get("account");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Uses getClass rather than instanceof, so only objects of exactly this class can compare
      // equal.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      NavigatePayIDsAction that = (NavigatePayIDsAction) object;

      // Key presence is compared before the values, so two actions differ if only one of them
      // holds the key, even when both values read back as null.
      if (arguments.containsKey("account") != that.arguments.containsKey("account")) {
        return false;
      }
      if (getAccount() != null ? !getAccount().equals(that.getAccount()) : that.getAccount() != null) {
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
      // Mixes the account hash and the action id with the usual 31 multiplier. With no account the
      // result is 31 * (31 * 1 + 0) + id, which is 961 + id. Equal actions share their account and
      // id, so they always hash alike.
      result = 31 * result + (getAccount() != null ? getAccount().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id as an int, then the account through its own toString, giving for
      // example ActionGlobalNavigatePayIDs(actionId=<id>){account=null} when none is stored.
      return "ActionGlobalNavigatePayIDs(actionId=" + getActionId() + "){"
          + "account=" + getAccount()
          + "}";
    }

    @Override
    public int getActionId() {
      // The id is fixed per class and does not depend on the arguments, so every instance of this
      // class targets the same action.
      return R.id.action_global_navigatePayIDs;
    }
  }

  /**
   * The type Navigate payments action.
   */
  public static class NavigatePaymentsAction implements NavDirections {
    /**
     * Holds only the arguments a caller set explicitly. Defaults are not stored here but supplied
     * in getArguments, so the map stays empty until setDestinationTab is called.
     */
    private final HashMap arguments = new HashMap<>();


    /**
     * Private, so instances come only from navigatePayments.
     */
    private NavigatePaymentsAction() {
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destinationTab")) {
        AppNavTabType destinationTab = (AppNavTabType) arguments.get("destinationTab");
        if (Parcelable.class.isAssignableFrom(AppNavTabType.class) || destinationTab == null) {
          __result.putParcelable("destinationTab", (Parcelable) Parcelable.class.cast(destinationTab));
        } else if (Serializable.class.isAssignableFrom(AppNavTabType.class)) {
          __result.putSerializable("destinationTab", (Serializable) Serializable.class.cast(destinationTab));
        } else {
          throw new UnsupportedOperationException(AppNavTabType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // No tab was set, so the default PAYMENTS_PAY is written with putSerializable; as a result
        // the bundle always has a destinationTab entry and the destination never finds it missing.
        __result.putSerializable("destinationTab", AppNavTabType.PAYMENTS_PAY);
      }
      return __result;
    }

    /**
     * Sets destination tab.
     *
     * @param destinationTab the destination tab
     * @return this action
     */
    public NavigatePaymentsAction setDestinationTab(AppNavTabType destinationTab) {
      // Rejecting null keeps every stored tab non-null, so the presence of the key in the map and
      // a non-null getDestinationTab always agree.
      if (destinationTab == null) {
        throw new IllegalArgumentException("Argument \"destinationTab\" is marked as non-null but was passed a null value.");
      }
      // A second call replaces the earlier tab, and returning this lets calls chain, for example
      // navigatePayments().setDestinationTab(tab).
      this.arguments.put("destinationTab", destinationTab);
      return this;
    }


    /**
     * Gets destination tab.
     *
     * @return the destination tab
     */
    public AppNavTabType getDestinationTab() {
      // Reads the map only, so before any setter call this returns null even though getArguments
      // would send PAYMENTS_PAY.
      return (AppNavTabType) arguments.get("destinationTab");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      NavigatePaymentsAction that = (NavigatePaymentsAction) object;

      // Because defaults are not stored, a fresh action and one given
      // setDestinationTab(AppNavTabType.PAYMENTS_PAY) are not equal, although both put the same
      // tab into their bundles.
      if (arguments.containsKey("destinationTab") != that.arguments.containsKey("destinationTab")) {
        return false;
      }
      if (getDestinationTab() != null ? !getDestinationTab().equals(that.getDestinationTab()) : that.getDestinationTab() != null) {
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
      // A fresh action hashes to 961 plus the action id, since the missing tab counts as 0; a
      // stored tab adds 31 times its own hash instead.
      result = 31 * result + (getDestinationTab() != null ? getDestinationTab().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The output shows the stored tab, so an action with no tab set prints destinationTab=null
      // rather than the default it would send.
      return "ActionGlobalNavigationPayments(actionId=" + getActionId() + "){"
          + "destinationTab=" + getDestinationTab()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_navigationPayments;
    }
  }

  /**
   * The type Navigate mandate payments action.
   */
  public static class NavigateMandatePaymentsAction implements NavDirections {
    private final HashMap arguments = new HashMap<>();


    /**
     * Private like its siblings; instances come from navigateMandatePayments.
     */
    private NavigateMandatePaymentsAction() {

    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destinationTab")) {
        AppNavTabType destinationTab = (AppNavTabType) arguments.get("destinationTab");
        if (Parcelable.class.isAssignableFrom(AppNavTabType.class) || destinationTab == null) {
          __result.putParcelable("destinationTab", (Parcelable) Parcelable.class.cast(destinationTab));
        } else if (Serializable.class.isAssignableFrom(AppNavTabType.class)) {
          __result.putSerializable("destinationTab", (Serializable) Serializable.class.cast(destinationTab));
        } else {
          throw new UnsupportedOperationException(AppNavTabType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Falls back to PAYMENTS_MANDATE_PAYMENTS. This default, the action id and the toString
        // label are the only differences from NavigatePaymentsAction.
        __result.putSerializable("destinationTab", AppNavTabType.PAYMENTS_MANDATE_PAYMENTS);
      }
      return __result;
    }

    /**
     * Sets destination tab.
     *
     * @param destinationTab the destination tab
     * @return this action
     */
    public NavigateMandatePaymentsAction setDestinationTab(AppNavTabType destinationTab) {
      if (destinationTab == null) {
        throw new IllegalArgumentException("Argument \"destinationTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("destinationTab", destinationTab);
      return this;
    }


    /**
     * Gets destination tab.
     *
     * @return the destination tab
     */
    public AppNavTabType getDestinationTab() {
      return (AppNavTabType) arguments.get("destinationTab");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      NavigateMandatePaymentsAction that = (NavigateMandatePaymentsAction) object;

      if (arguments.containsKey("destinationTab") != that.arguments.containsKey("destinationTab")) {
        return false;
      }
      if (getDestinationTab() != null ? !getDestinationTab().equals(that.getDestinationTab()) : that.getDestinationTab() != null) {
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
      result = 31 * result + (getDestinationTab() != null ? getDestinationTab().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalNavigationMandatePayments(actionId=" + getActionId() + "){"
          + "destinationTab=" + getDestinationTab()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_navigationMandatePayments;
    }
  }

  /**
   * The type Navigate accounts action.
   */
  public static class NavigateAccountsAction implements NavDirections {
    private final HashMap arguments = new HashMap<>();


    private NavigateAccountsAction() {

    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destinationTab")) {
        AppNavTabType destinationTab = (AppNavTabType) arguments.get("destinationTab");
        if (Parcelable.class.isAssignableFrom(AppNavTabType.class) || destinationTab == null) {
          __result.putParcelable("destinationTab", (Parcelable) Parcelable.class.cast(destinationTab));
        } else if (Serializable.class.isAssignableFrom(AppNavTabType.class)) {
          __result.putSerializable("destinationTab", (Serializable) Serializable.class.cast(destinationTab));
        } else {
          throw new UnsupportedOperationException(AppNavTabType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // The default here is ACCOUNTS_ALL; every other branch matches the payments action.
        __result.putSerializable("destinationTab", AppNavTabType.ACCOUNTS_ALL);
      }
      return __result;
    }

    /**
     * Sets destination tab.
     *
     * @param destinationTab the destination tab
     * @return this action
     */
    public NavigateAccountsAction setDestinationTab(AppNavTabType destinationTab) {
      if (destinationTab == null) {
        throw new IllegalArgumentException("Argument \"destinationTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("destinationTab", destinationTab);
      return this;
    }


    /**
     * Gets destination tab.
     *
     * @return the destination tab
     */
    public AppNavTabType getDestinationTab() {
      return (AppNavTabType) arguments.get("destinationTab");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      NavigateAccountsAction that = (NavigateAccountsAction) object;

      if (arguments.containsKey("destinationTab") != that.arguments.containsKey("destinationTab")) {
        return false;
      }
      if (getDestinationTab() != null ? !getDestinationTab().equals(that.getDestinationTab()) : that.getDestinationTab() != null) {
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
      result = 31 * result + (getDestinationTab() != null ? getDestinationTab().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalNavigationAccounts(actionId=" + getActionId() + "){"
          + "destinationTab=" + getDestinationTab()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_navigationAccounts;
    }
  }

  /**
   * The type Navigate more to notifications action.
   */
  public static class NavigateMoreToNotificationsAction implements NavDirections {
    private final HashMap arguments = new HashMap<>();

    private NavigateMoreToNotificationsAction() {
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destinationTab")) {
        AppNavTabType destinationTab = (AppNavTabType) arguments.get("destinationTab");
        if (Parcelable.class.isAssignableFrom(AppNavTabType.class) || destinationTab == null) {
          __result.putParcelable("destinationTab", (Parcelable) Parcelable.class.cast(destinationTab));
        } else if (Serializable.class.isAssignableFrom(AppNavTabType.class)) {
          __result.putSerializable("destinationTab", (Serializable) Serializable.class.cast(destinationTab));
        } else {
          throw new UnsupportedOperationException(AppNavTabType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Defaults to MORE_NOTIFICATIONS. As in the other tab actions, a tab stored through
        // setDestinationTab replaces this default in the bundle.
        __result.putSerializable("destinationTab", AppNavTabType.MORE_NOTIFICATIONS);
      }
      return __result;
    }


    /**
     * Sets destination tab.
     *
     * @param destinationTab the destination tab
     * @return this action
     */
    public NavigateMoreToNotificationsAction setDestinationTab(AppNavTabType destinationTab) {
      if (destinationTab == null) {
        throw new IllegalArgumentException("Argument \"destinationTab\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("destinationTab", destinationTab);
      return this;
    }


    /**
     * Gets destination tab.
     *
     * @return the destination tab
     */
    public AppNavTabType getDestinationTab() {
      return (AppNavTabType) arguments.get("destinationTab");
    }

    @Override
    public boolean equals(Object object) {
      // Performs the same checks as the sibling classes, written without braces.
      if (this == object)
        return true;
      if (object == null || getClass() != object.getClass())
        return false;

      NavigateMoreToNotificationsAction that = (NavigateMoreToNotificationsAction) object;

      if (arguments.containsKey("destinationTab") != that.arguments.containsKey("destinationTab")) {
        return false;
      }
      if (getDestinationTab() != null ? !getDestinationTab().equals(that.getDestinationTab()) : that.getDestinationTab() != null) {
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
      result = 31 * result + (getDestinationTab() != null ? getDestinationTab().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints, for example,
      // ActionGlobalNavigationMoreToNotificationsFragment(actionId=<id>){destinationTab=null} for
      // an action with no tab set; equals and hashCode never use this text.
      return "ActionGlobalNavigationMoreToNotificationsFragment(actionId=" + getActionId() + "){"
          + "destinationTab=" + getDestinationTab()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_navigationMore_to_notificationsFragment;
    }
  }
}
