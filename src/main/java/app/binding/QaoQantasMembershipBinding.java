/*
 * Binds the membership number screen so callers reach its two buttons, text field, description row
 * and heading as typed fields, plus the root under two names. inflate builds the tree and passes
 * it to bind, which looks up five views by id in a fixed order and throws a NullPointerException
 * naming the first one missing. layout is not looked up; it is the root cast to CoordinatorLayout,
 * so layout and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QaoQantasMembershipBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnQantasApplyLink;

  @NonNull
  public final MaterialButton btnQaoMembershipContinue;

  /**
   * Same object as rootView, so a change made through either field affects the one view.
   */
  @NonNull
  public final CoordinatorLayout layout;

  @NonNull
  public final CampfireOutlineTextField qaoMembershipNumberField;

  @NonNull
  public final CampfireTileLabelRow qaoMembershipNumberFieldDescription;

  @NonNull
  public final CampfireModalPageHeader qaoQantasMembershipHeading;

  private QaoQantasMembershipBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnQantasApplyLink, @NonNull MaterialButton btnQaoMembershipContinue,
      @NonNull CoordinatorLayout layout, @NonNull CampfireOutlineTextField qaoMembershipNumberField,
      @NonNull CampfireTileLabelRow qaoMembershipNumberFieldDescription,
      @NonNull CampfireModalPageHeader qaoQantasMembershipHeading) {
    this.rootView = rootView;
    this.btnQantasApplyLink = btnQantasApplyLink;
    this.btnQaoMembershipContinue = btnQaoMembershipContinue;
    this.layout = layout;
    this.qaoMembershipNumberField = qaoMembershipNumberField;
    this.qaoMembershipNumberFieldDescription = qaoMembershipNumberFieldDescription;
    this.qaoQantasMembershipHeading = qaoQantasMembershipHeading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoQantasMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot false makes inflate return the layout root rather than parent, which
    // bind needs. When attachToParent is true, the root is then added, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_qao_qantas_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoQantasMembershipBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.btnQantasApplyLink;
      MaterialButton btnQantasApplyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnQantasApplyLink == null) {
        break missingId;
      }

      id = R.id.btnQaoMembershipContinue;
      MaterialButton btnQaoMembershipContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnQaoMembershipContinue == null) {
        break missingId;
      }

      // Sits between lookups but cannot fail by returning null. A wrong root type throws
      // ClassCastException here, before the remaining three lookups run.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      id = R.id.qaoMembershipNumberField;
      // A view with this id but of another class fails the assignment with ClassCastException, not
      // through the missing-view path.
      CampfireOutlineTextField qaoMembershipNumberField = ViewBindings.findChildViewById(rootView, id);
      if (qaoMembershipNumberField == null) {
        break missingId;
      }

      id = R.id.qaoMembershipNumberFieldDescription;
      CampfireTileLabelRow qaoMembershipNumberFieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (qaoMembershipNumberFieldDescription == null) {
        break missingId;
      }

      id = R.id.qaoQantasMembershipHeading;
      CampfireModalPageHeader qaoQantasMembershipHeading = ViewBindings.findChildViewById(rootView, id);
      if (qaoQantasMembershipHeading == null) {
        break missingId;
      }

      return new QaoQantasMembershipBinding((CoordinatorLayout) rootView, btnQantasApplyLink,
          btnQaoMembershipContinue, layout, qaoMembershipNumberField,
          qaoMembershipNumberFieldDescription, qaoQantasMembershipHeading);
    }
    // For example, if only the heading is absent, id still holds the value from the last step, and
    // the message names the heading's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
