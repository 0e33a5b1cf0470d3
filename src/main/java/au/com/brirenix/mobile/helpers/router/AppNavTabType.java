/*
 * Maps each deep-link destination in the app to the bottom navigation item it belongs to and to
 * the navigation directions that reach it. getNavResource gives the menu item ID, which several
 * constants share, while getNavDirections builds the list of directions, one entry for a direct
 * jump or several for a screen reached through a parent. Constants that share a screen but differ
 * by inner tab pass themselves to setDestinationTab.
 */
package au.com.brirenix.mobile.helpers.router;

import androidx.annotation.Keep;

import au.com.brirenix.mobile.R;

import app.nav.actions.GlobalNavDirections;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.List;

import errors.UnhandledBranchException;

import collections.CollectionUtils;

@Keep
public enum AppNavTabType {
   /**
    * Each constant carries the ID of the menu item to highlight; for example the five PAYMENTS_
    * entries other than mandate payments all map to navigationPayments.
    */
   HOME(R.id.navigationHome),
   PAYMENTS_HISTORY(R.id.navigationPayments),
   PAYMENTS_MANAGE(R.id.navigationPayments),
   PAYMENTS_MANAGE_SCHEDULED(R.id.navigationPayments),
   PAYMENTS_MANDATE_PAYMENTS(R.id.navigationMandateManagement),
   PAYMENTS_PAY(R.id.navigationPayments),
   PAYMENTS_SCHEDULED(R.id.navigationPayments),
   ACCOUNTS_ALL(R.id.navigationAccounts),
   ACCOUNTS_GOALS(R.id.navigationAccounts),
   ACCOUNTS_INSTALMENTS(R.id.navigationAccounts),
   CARDS(R.id.navigationCards),
   MORE(R.id.navigationMore),
   MORE_CONTACTDETAILS(R.id.navigationMore),
   MORE_CONTACTUS(R.id.navigationMore),
   MORE_GOINGOVERSEAS(R.id.navigationMore),
   MORE_GOINGOVERSEASTRAVELTIPS(R.id.navigationMore),
   MORE_GOINGOVERSEASTRAVELNOTIFICATION(R.id.travelNotificationFragment),
   MORE_LOGINSETTINGS(R.id.navigationMore),
   MORE_MANAGEDATA(R.id.navigationMore),
   MORE_MYDETAILS(R.id.navigationMore),
   MORE_NOTIFICATIONS(R.id.navigationMore),
   MORE_NOTIFICATIONS_DETAILS(R.id.navigationMore),
   MORE_NOTIFICATION_SETTINGS(R.id.navigationMore),
   MORE_STATEMENTS(R.id.navigationMore),
   MORE_STATEMENTS_ACCOUNT(R.id.navigationMore),
   MORE_TAXINFORMATION(R.id.navigationMore),
   MORE_PAYIDS(R.id.navigationMore),
   MORE_PRODUCTS_HOMELOAN(R.id.navigationMore);

   private final int navResource;

   AppNavTabType(int navResource) {
      this.navResource = navResource;
   }

   /**
    * A new list is built on each call. For example, MORE_PRODUCTS_HOMELOAN yields three entries,
    * More, then Products, then Home loans, while HOME yields one.
    */
   public final List<NavDirections> getNavDirections() {
      List<NavDirections> navDirections;
      switch (this) {
         case HOME:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateHome());
            break;
         // PAYMENTS_PAY, PAYMENTS_SCHEDULED, PAYMENTS_MANAGE and PAYMENTS_HISTORY share
         // navigatePayments and differ only by the tab passed in.
         case PAYMENTS_PAY:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigatePayments().setDestinationTab(PAYMENTS_PAY));
            break;
         case PAYMENTS_SCHEDULED:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigatePayments().setDestinationTab(PAYMENTS_SCHEDULED));
            break;
         // Unlike PAYMENTS_SCHEDULED, this goes to its own scheduled-payments destination, not to
         // a tab of the payments screen.
         case PAYMENTS_MANAGE_SCHEDULED:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateScheduledPayments());
            break;
         case PAYMENTS_MANAGE:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigatePayments().setDestinationTab(PAYMENTS_MANAGE));
            break;
         case PAYMENTS_HISTORY:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigatePayments().setDestinationTab(PAYMENTS_HISTORY));
            break;
         case PAYMENTS_MANDATE_PAYMENTS:
            navDirections =
               CollectionUtils.listOf(GlobalNavDirections.navigateMandatePayments().setDestinationTab(PAYMENTS_MANDATE_PAYMENTS));
            break;
         case ACCOUNTS_ALL:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateAccounts().setDestinationTab(ACCOUNTS_ALL));
            break;
         case ACCOUNTS_GOALS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateAccounts().setDestinationTab(ACCOUNTS_GOALS));
            break;
         case ACCOUNTS_INSTALMENTS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateInstalmentsProgress());
            break;
         case CARDS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateCards());
            break;
         case MORE:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateMore());
            break;
         case MORE_CONTACTDETAILS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateContactDetails());
            break;
         case MORE_CONTACTUS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateToContactUs());
            break;
         case MORE_GOINGOVERSEAS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateToTravelAdvice());
            break;
         // The parent travel advice screen comes first so that the tips screen opens on top of it.
         case MORE_GOINGOVERSEASTRAVELTIPS:
            navDirections =
               CollectionUtils.listOfAll(GlobalNavDirections.navigateToTravelAdvice(),
                  GlobalNavDirections.navigateToGoingOverseasTravelTips());
            break;
         // The second step is a bare action to the destination ID, since it has no generated
         // direction with arguments.
         case MORE_GOINGOVERSEASTRAVELNOTIFICATION:
            navDirections =
               CollectionUtils.listOfAll(GlobalNavDirections.navigateToTravelAdvice(),
                  new ActionOnlyNavDirections(R.id.travelNotificationFragment));
            break;
         case MORE_LOGINSETTINGS:
            navDirections =
               CollectionUtils.listOfAll(GlobalNavDirections.navigateMore(), GlobalNavDirections.navigateLoginSettings());
            break;
         case MORE_MANAGEDATA:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateManageData());
            break;
         case MORE_MYDETAILS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateMyDetails());
            break;
         case MORE_NOTIFICATIONS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateMoreToNotifications());
            break;
         // Same destination as MORE_NOTIFICATIONS, but with the settings tab selected.
         case MORE_NOTIFICATION_SETTINGS:
            navDirections =
               CollectionUtils.listOf(GlobalNavDirections.navigateMoreToNotifications().setDestinationTab(MORE_NOTIFICATION_SETTINGS));
            break;
         case MORE_NOTIFICATIONS_DETAILS:
            navDirections =
               CollectionUtils.listOfAll(GlobalNavDirections.navigateMoreToNotifications(),
                  GlobalNavDirections.navigateMoreToNotificationDetails());
            break;
         case MORE_STATEMENTS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigateStatements());
            break;
         case MORE_STATEMENTS_ACCOUNT:
            navDirections =
               CollectionUtils.listOfAll(GlobalNavDirections.navigateStatements(),
                  GlobalNavDirections.navigateStatementsAccount());
            break;
         case MORE_TAXINFORMATION:
            // More, then its Tax information row's action
            navDirections =
               CollectionUtils.listOfAll(GlobalNavDirections.navigateMore(),
                  new ActionOnlyNavDirections(R.id.action_navigationMore_to_taxInformationFragment));
            break;
         case MORE_PAYIDS:
            navDirections = CollectionUtils.listOf(GlobalNavDirections.navigatePayIDs());
            break;
         // The only three-step path: More, then Products, then Home loans.
         case MORE_PRODUCTS_HOMELOAN:
            navDirections =
               CollectionUtils.listOfAll(GlobalNavDirections.navigateMore(),
                  GlobalNavDirections.navigateProducts(),
                  GlobalNavDirections.navigateHomeLoans());
            break;
         // Every current constant has a case above, so this branch is reached only if a constant
         // is added without its own case.
         default:
            throw new UnhandledBranchException();
      }

      return navDirections;
   }

   /**
    * Several constants return the same ID, so this cannot be used to tell them apart.
    */
   public final int getNavResource() {
      return navResource;
   }
}
