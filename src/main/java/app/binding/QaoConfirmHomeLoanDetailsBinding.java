/*
 * Binds the home loan confirmation screen, a CoordinatorLayout root with three buttons, a details
 * row, a scroll view and a page header. inflate creates the layout and passes the root to bind.
 * bind searches the children in a fixed order and throws on the first one that is missing. Unlike
 * the other screens, the scroll view here is a looked-up child, and the coordinator field is the
 * cast root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class QaoConfirmHomeLoanDetailsBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final MaterialButton confirmButton;

  public final MaterialButton declineButton;

  public final MaterialButton learnMoreButton;

  public final CampfireTileRow homeLoanDetailsRow;

  public final NestedScrollView scrollView;

  public final CampfireModalPageHeader pageHeader;

  public final CoordinatorLayout coordinator;

  private QaoConfirmHomeLoanDetailsBinding(CoordinatorLayout rootView,
      MaterialButton confirmButton, MaterialButton declineButton,
      MaterialButton learnMoreButton, CampfireTileRow homeLoanDetailsRow,
      NestedScrollView scrollView, CampfireModalPageHeader pageHeader,
      CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.declineButton = declineButton;
    this.learnMoreButton = learnMoreButton;
    this.homeLoanDetailsRow = homeLoanDetailsRow;
    this.scrollView = scrollView;
    this.pageHeader = pageHeader;
    this.coordinator = coordinator;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent without attaching, so its layout parameters apply, then adds the view
   * only if attachToParent is true. That path needs a non-null parent. A later bind failure leaves
   * the view in the parent.
   */
  public static QaoConfirmHomeLoanDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qao_confirm_home_loan_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast only after the first four lookups. A root that is not a ViewGroup makes the
   * first lookup return null, which gives the missing-view error. A ViewGroup of another type that
   * holds all four views fails later, with ClassCastException at the cast.
   */
  public static QaoConfirmHomeLoanDetailsBinding bind(View rootView) {
    // Any missing child view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.btnQaoConfirmHomeloan;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.btnQaoDeclineHomeloan;
      MaterialButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.btnQaoLearnMore;
      MaterialButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.homeLoanDetails;
      CampfireTileRow homeLoanDetailsRow = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanDetailsRow == null) {
        break missingId;
      }

      // Same object as the root; stored twice, as the private root and as the public coordinator.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // This scroll view is a child found by id, not the root. If it is absent, the message names
      // qaoConfirmHomeLoanDetailsNestedScrollView.
      id = R.id.qaoConfirmHomeLoanDetailsNestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.qaoOffsetConfirmHomeLoanHeading;
      CampfireModalPageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      return new QaoConfirmHomeLoanDetailsBinding((CoordinatorLayout) rootView, confirmButton,
          declineButton, learnMoreButton, homeLoanDetailsRow, scrollView, pageHeader, coordinator);
    }
    // id still holds the resource whose lookup returned null, so the thrown message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
