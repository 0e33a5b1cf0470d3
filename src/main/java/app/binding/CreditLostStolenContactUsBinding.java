/*
 * Binds a LinearLayout-rooted lost-or-stolen contact layout. inflate builds the tree, and bind
 * finds a page header and one tile row by id and returns them with the root, or throws when either
 * one is absent.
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

public final class CreditLostStolenContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from the id txtLostStolenHeaderTitle and must be a CampfirePageHeader, since the
   * lookup's result is cast to that type on assignment.
   */
  @NonNull
  public final CampfirePageHeader header;

  @NonNull
  public final CampfireTileRow textPoint1Row;

  private CreditLostStolenContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull CampfirePageHeader header, @NonNull CampfireTileRow textPoint1Row) {
    this.rootView = rootView;
    this.header = header;
    this.textPoint1Row = textPoint1Row;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditLostStolenContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the layout root is what comes back; a true attachToParent
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_credit_lost_stolen_replacement_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditLostStolenContactUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtLostStolenHeaderTitle;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.txtLostStolenTextPoint1;
      CampfireTileRow textPoint1Row = ViewBindings.findChildViewById(rootView, id);
      if (textPoint1Row == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups pass, so a wrong root type shows up
      // as ClassCastException and never as a missing-id message.
      return new CreditLostStolenContactUsBinding((LinearLayout) rootView, header, textPoint1Row);
    }
    // id holds txtLostStolenHeaderTitle or txtLostStolenTextPoint1, whichever lookup returned null
    // first.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
