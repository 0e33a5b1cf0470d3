/*
 * Binds a CoordinatorLayout-rooted layout holding a NestedScrollView, a CampfirePageHeader, a
 * CampfireListTile and a MaterialButton. inflate creates the tree and calls bind, which resolves
 * the four children by id and takes the root itself by cast. The root is exposed both through
 * getRoot and as the public layout field, so the two always refer to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireListTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import com.google.android.material.button.MaterialButton;

public final class QacClosureReasonsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final CampfireListTile closureReasonsList;

  /**
   * Public alias of rootView; both hold the one root view cast in bind.
   */
  @NonNull
  public final CoordinatorLayout layout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfirePageHeader pageHeader;

  private QacClosureReasonsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton nextButton, @NonNull CampfireListTile closureReasonsList,
      @NonNull CoordinatorLayout layout, @NonNull NestedScrollView scrollView,
      @NonNull CampfirePageHeader pageHeader) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.closureReasonsList = closureReasonsList;
    this.layout = layout;
    this.scrollView = scrollView;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QacClosureReasonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qac_closure_reasons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QacClosureReasonsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btnQacClosureReasonsNext;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.closureReasonsList;
      CampfireListTile closureReasonsList = ViewBindings.findChildViewById(rootView, id);
      if (closureReasonsList == null) {
        break missingId;
      }

      // Placed between the lookups but cannot fail by id: the root is cast, not searched for,
      // since findChildViewById looks only below the root. A root that is not a CoordinatorLayout
      // throws ClassCastException here, before the scroll view is looked up.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      id = R.id.qacClosureReasonsNestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Checked last, so a missing page header is reported only if the button, the list and the
      // scroll view were all found.
      id = R.id.qacClosureReasonsPageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      return new QacClosureReasonsBinding((CoordinatorLayout) rootView, nextButton,
          closureReasonsList, layout, scrollView, pageHeader);
    }
    // id names the first of the four lookups that found nothing; for example, it is the button's
    // id when the button is absent, whatever else is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
