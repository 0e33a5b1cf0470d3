/*
 * Binds the lost or stolen card contact layout so callers reach its header and three row views as
 * typed fields. inflate builds the tree from its layout resource and hands it to bind, which
 * checks the four ids in order and constructs the binding only once all are found. A missing id
 * ends in a NullPointerException naming it. The root itself is taken by cast and must be a
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DebitLostStolenContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampfirePageHeader txtLostStolenCardErrorTitle;

  @NonNull
  public final CampfireTileRow txtLostStolenTextPoint1;

  @NonNull
  public final CampfireTileRow txtLostStolenTextPoint2;

  @NonNull
  public final CampfireTileRow txtLostStolenTextPoint3;

  private DebitLostStolenContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull CampfirePageHeader txtLostStolenCardErrorTitle,
      @NonNull CampfireTileRow txtLostStolenTextPoint1,
      @NonNull CampfireTileRow txtLostStolenTextPoint2,
      @NonNull CampfireTileRow txtLostStolenTextPoint3) {
    this.rootView = rootView;
    this.txtLostStolenCardErrorTitle = txtLostStolenCardErrorTitle;
    this.txtLostStolenTextPoint1 = txtLostStolenTextPoint1;
    this.txtLostStolenTextPoint2 = txtLostStolenTextPoint2;
    this.txtLostStolenTextPoint3 = txtLostStolenTextPoint3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebitLostStolenContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that fit that
    // parent. Attaching then happens only on request, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_debit_lost_stolen_suspicious_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebitLostStolenContactUsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.txtLostStolenCardErrorTitle;
      CampfirePageHeader txtLostStolenCardErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLostStolenCardErrorTitle == null) {
        break missingId;
      }

      // The three rows are looked up one by one in number order. When several are absent, the
      // message names the lowest-numbered one; for example, it names point 2 if points 2 and 3 are
      // both missing.
      id = R.id.txtLostStolenTextPoint1;
      CampfireTileRow txtLostStolenTextPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (txtLostStolenTextPoint1 == null) {
        break missingId;
      }

      id = R.id.txtLostStolenTextPoint2;
      CampfireTileRow txtLostStolenTextPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (txtLostStolenTextPoint2 == null) {
        break missingId;
      }

      id = R.id.txtLostStolenTextPoint3;
      CampfireTileRow txtLostStolenTextPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (txtLostStolenTextPoint3 == null) {
        break missingId;
      }

      return new DebitLostStolenContactUsBinding((LinearLayout) rootView,
          txtLostStolenCardErrorTitle, txtLostStolenTextPoint1, txtLostStolenTextPoint2,
          txtLostStolenTextPoint3);
    }
    // Reached only through a break, when id holds the value of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
