/*
 * Binds the fragment_qao_joint_offset_not_eligible layout: a CoordinatorLayout root with two
 * MaterialButtons and a modal page header. inflate creates the layout and passes its root to bind,
 * which looks up the three children by id and throws a NullPointerException naming the first one
 * missing. rootView and rootLayout refer to the same CoordinatorLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;

public final class QaoJointOffsetNotEligibleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton applyForSingleInsteadButton;

  @NonNull
  public final MaterialButton callUsButton;

  /**
   * Taken by casting the root rather than by id, because findChildViewById searches only the
   * root's descendants.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final CampfireModalPageHeader jointAccountHeader;

  private QaoJointOffsetNotEligibleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton applyForSingleInsteadButton,
      @NonNull MaterialButton callUsButton, @NonNull CoordinatorLayout rootLayout,
      @NonNull CampfireModalPageHeader jointAccountHeader) {
    this.rootView = rootView;
    this.applyForSingleInsteadButton = applyForSingleInsteadButton;
    this.callUsButton = callUsButton;
    this.rootLayout = rootLayout;
    this.jointAccountHeader = jointAccountHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * For example, if applyForSingleInsteadButton and callUsButton are found but
   * txtJointAccountHeading is not, the break leaves id at R.id.txtJointAccountHeading and the
   * exception names it.
   */
  @NonNull
  public static QaoJointOffsetNotEligibleBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.applyForSingleInsteadButton;
      MaterialButton applyForSingleInsteadButton = ViewBindings.findChildViewById(rootView, id);
      if (applyForSingleInsteadButton == null) {
        break missingId;
      }

      id = R.id.callUsButton;
      MaterialButton callUsButton = ViewBindings.findChildViewById(rootView, id);
      if (callUsButton == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, but only after both
      // buttons have been found.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.txtJointAccountHeading;
      CampfireModalPageHeader jointAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (jointAccountHeader == null) {
        break missingId;
      }

      return new QaoJointOffsetNotEligibleBinding((CoordinatorLayout) rootView,
          applyForSingleInsteadButton, callUsButton, rootLayout, jointAccountHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QaoJointOffsetNotEligibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_qao_joint_offset_not_eligible, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
