/*
 * Binds the contact details layout, rooted in a CoordinatorLayout, to typed references for its
 * phone and email block, home, mobile and work rows, address texts, warnings, switch and
 * additional-address list. inflate builds the layout without attaching it, adds it to the parent
 * only on request, and hands the root to bind. bind fetches twenty-eight child views by id, one
 * after another, and stops at the first one missing by throwing with that id's resource name. Only
 * when all are present does it build the binding. The root is not looked up but cast, and it fills
 * both rootView and coordinatorRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.components.SwipeSafeSwitch;

public final class ContactDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root here as it does for coordinatorRoot.
   */
  private final CoordinatorLayout rootView;

  public final LinearLayout phoneEmailLayout;

  public final LinearLayout additionalAddressesList;

  public final Barrier barrier;

  /**
   * Typed as plain View, like homeDetails, mobileDetails, workDetails and both dividers, so any
   * view class under these ids passes bind; only an absent view stops it.
   */
  public final View barrierEdge;

  /**
   * Same view as the root.
   */
  public final CoordinatorLayout coordinatorRoot;

  public final View homeDetails;

  /**
   * Found by id among the root's descendants, so this scroll container sits inside the
   * CoordinatorLayout root rather than being the root itself.
   */
  public final ScrollViewRootView detailsLayout;

  public final View mobileDetails;

  public final View workDetails;

  public final ImageView homeIcon;

  public final ImageView mobileIcon;

  public final ImageView workIcon;

  public final View divider1;

  public final View divider2;

  public final SwipeSafeSwitch homePostalSwitch;

  public final TextView emailText;

  public final TextView homeAddressText;

  public final TextView postalAddressText;

  public final TextView postalAddressTitle;

  public final TextView additionalAddressesTitle;

  public final TextView additionalAddressesDescription;

  public final TextView homeTitle;

  public final TextView homeNumberText;

  public final TextView mobileTitle;

  public final TextView mobileNumberText;

  public final TextView workTitle;

  public final TextView workNumberText;

  /**
   * Held as a LinearLayout, as is postalAddressWarning, so the views under txtHomeAddressWarning
   * and txtPostalAddressWarning must be LinearLayouts or subclasses for bind to succeed.
   */
  public final LinearLayout homeAddressWarning;

  public final LinearLayout postalAddressWarning;

  /**
   * Private, so bind is the only way to create an instance; it stores each argument as given and
   * checks nothing, because bind has already rejected every null.
   */
  private ContactDetailsBinding(CoordinatorLayout rootView, LinearLayout phoneEmailLayout,
      LinearLayout additionalAddressesList, Barrier barrier, View barrierEdge,
      CoordinatorLayout coordinatorRoot, View homeDetails,ScrollViewRootView detailsLayout,
      View mobileDetails, View workDetails, ImageView homeIcon,
      ImageView mobileIcon, ImageView workIcon, View divider1, View divider2,
      SwipeSafeSwitch homePostalSwitch, TextView emailText, TextView homeAddressText,
      TextView postalAddressText, TextView postalAddressTitle, TextView additionalAddressesTitle,
      TextView additionalAddressesDescription, TextView homeTitle, TextView homeNumberText,
      TextView mobileTitle, TextView mobileNumberText, TextView workTitle,
      TextView workNumberText, LinearLayout homeAddressWarning,
      LinearLayout postalAddressWarning) {
    this.rootView = rootView;
    this.phoneEmailLayout = phoneEmailLayout;
    this.additionalAddressesList = additionalAddressesList;
    this.barrier = barrier;
    this.barrierEdge = barrierEdge;
    this.coordinatorRoot = coordinatorRoot;
    this.homeDetails = homeDetails;
    this.detailsLayout = detailsLayout;
    this.mobileDetails = mobileDetails;
    this.workDetails = workDetails;
    this.homeIcon = homeIcon;
    this.mobileIcon = mobileIcon;
    this.workIcon = workIcon;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.homePostalSwitch = homePostalSwitch;
    this.emailText = emailText;
    this.homeAddressText = homeAddressText;
    this.postalAddressText = postalAddressText;
    this.postalAddressTitle = postalAddressTitle;
    this.additionalAddressesTitle = additionalAddressesTitle;
    this.additionalAddressesDescription = additionalAddressesDescription;
    this.homeTitle = homeTitle;
    this.homeNumberText = homeNumberText;
    this.mobileTitle = mobileTitle;
    this.mobileNumberText = mobileNumberText;
    this.workTitle = workTitle;
    this.workNumberText = workNumberText;
    this.homeAddressWarning = homeAddressWarning;
    this.postalAddressWarning = postalAddressWarning;
  }

  /**
   * Returns the same CoordinatorLayout that coordinatorRoot holds.
   */
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so a caller that wants a detached view passes null
   * and false itself.
   */
  public static ContactDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, while a
    // non-null parent still supplies layout params; attaching happens by hand below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactDetailsBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block gives every failed lookup one shared error path, with id already set to
    // the id being checked. The label and the String declared after the block can share the name
    // missingId because Java keeps labels in a separate namespace.
    missingId: {
      id = au.com.brirenix.mobile.R.id.contactDetailPhoneEmailLayout;
      // findChildViewById searches the root's children and their descendants and returns null when
      // nothing matches. A view that is found but belongs to another class throws
      // ClassCastException at this typed assignment instead of reaching the null check.
      LinearLayout phoneEmailLayout = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.contactDetailPhoneEmailLayout);
      if (phoneEmailLayout == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.contactDetailsAdditionalAddressesList;
      LinearLayout additionalAddressesList = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.contactDetailsAdditionalAddressesList);
      if (additionalAddressesList == null) {
        break missingId;
      }

      // The barrier and its edge view are checked like any other child; a layout lacking either
      // fails here with that id in the message.
      id = au.com.brirenix.mobile.R.id.contactDetailsBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.contactDetailsBarrier);
      if (barrier == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.contactDetailsBarrierEdge;
      View barrierEdge = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.contactDetailsBarrierEdge);
      if (barrierEdge == null) {
        break missingId;
      }

      // The root cast sits between the lookups. A root that is not a CoordinatorLayout only fails
      // here, after the first four children were found, and a missing child among those four is
      // reported first.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      // Order decides the message: if both contactDetailsHome and contactDetailsWork are missing,
      // id is set to contactDetailsHome, the break fires, and contactDetailsWork is never checked
      // or named.
      id = au.com.brirenix.mobile.R.id.contactDetailsHome;
      View homeDetails = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.contactDetailsHome);
      if (homeDetails == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.contactDetailsLayout;
      ScrollViewRootView detailsLayout = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.contactDetailsLayout);
      if (detailsLayout == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.contactDetailsMobile;
      View mobileDetails = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.contactDetailsMobile);
      if (mobileDetails == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.contactDetailsWork;
      View workDetails = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.contactDetailsWork);
      if (workDetails == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.imgContactDetailsHome;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.imgContactDetailsHome);
      if (homeIcon == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.imgContactDetailsMobile;
      ImageView mobileIcon = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.imgContactDetailsMobile);
      if (mobileIcon == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.imgContactDetailsWork;
      ImageView workIcon = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.imgContactDetailsWork);
      if (workIcon == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.imgDivider1;
      View divider1 = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.imgDivider1);
      if (divider1 == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.imgDivider2;
      View divider2 = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.imgDivider2);
      if (divider2 == null) {
        break missingId;
      }

      // Assigned to SwipeSafeSwitch, so the view under this id must be that class or a subclass;
      // only presence and type are checked, not its state.
      id = au.com.brirenix.mobile.R.id.switchContactDetailsHomeIsPostal;
      SwipeSafeSwitch homePostalSwitch = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.switchContactDetailsHomeIsPostal);
      if (homePostalSwitch == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailEmail;
      TextView emailText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailEmail);
      if (emailText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailHomeAddress;
      TextView homeAddressText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailHomeAddress);
      if (homeAddressText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailPostalAddress;
      TextView postalAddressText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailPostalAddress);
      if (postalAddressText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailPostalAddressTitle;
      TextView postalAddressTitle = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailPostalAddressTitle);
      if (postalAddressTitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailsAdditionalAddresses;
      TextView additionalAddressesTitle = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailsAdditionalAddresses);
      if (additionalAddressesTitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailsAdditionalAddressesDescription;
      TextView additionalAddressesDescription = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailsAdditionalAddressesDescription);
      if (additionalAddressesDescription == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailsHome;
      TextView homeTitle = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailsHome);
      if (homeTitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailsHomeNumber;
      TextView homeNumberText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailsHomeNumber);
      if (homeNumberText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailsMobile;
      TextView mobileTitle = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailsMobile);
      if (mobileTitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailsMobileNumber;
      TextView mobileNumberText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailsMobileNumber);
      if (mobileNumberText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailsWork;
      TextView workTitle = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailsWork);
      if (workTitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtContactDetailsWorkNumber;
      TextView workNumberText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtContactDetailsWorkNumber);
      if (workNumberText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtHomeAddressWarning;
      // The id carries a txt prefix, but the result is assigned to LinearLayout, so this line
      // throws ClassCastException if the layout puts a TextView under txtHomeAddressWarning.
      LinearLayout homeAddressWarning = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtHomeAddressWarning);
      if (homeAddressWarning == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtPostalAddressWarning;
      LinearLayout postalAddressWarning = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtPostalAddressWarning);
      if (postalAddressWarning == null) {
        break missingId;
      }

      // coordinatorRoot is passed twice, as rootView and as the public field. Many parameters
      // share TextView or View types, so a swapped argument would still compile; the order must
      // follow the constructor's parameter list exactly.
      return new ContactDetailsBinding(coordinatorRoot, phoneEmailLayout, additionalAddressesList,
          barrier, barrierEdge, coordinatorRoot, homeDetails, detailsLayout, mobileDetails,
          workDetails, homeIcon, mobileIcon, workIcon, divider1, divider2, homePostalSwitch,
          emailText, homeAddressText, postalAddressText, postalAddressTitle, additionalAddressesTitle,
          additionalAddressesDescription, homeTitle, homeNumberText, mobileTitle, mobileNumberText,
          workTitle, workNumberText, homeAddressWarning, postalAddressWarning);
    }
    // getResourceName gives the id in package:type/entry form; for example, when only the last
    // lookup fails, the message ends with id/txtPostalAddressWarning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
