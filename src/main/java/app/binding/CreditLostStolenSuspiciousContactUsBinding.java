/*
 * Binds a contact-us layout made of a page header and four tile rows to typed fields. inflate
 * builds fragment_credit_lost_stolen_suspicious_contact_us and passes the tree to bind, which
 * looks up the header and then the point rows one to four. Only when all five are present is an
 * instance made, holding them with the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class CreditLostStolenSuspiciousContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampfirePageHeader pageHeader;

  @NonNull
  public final CampfireTileRow pointRow1;

  @NonNull
  public final CampfireTileRow pointRow2;

  @NonNull
  public final CampfireTileRow pointRow3;

  @NonNull
  public final CampfireTileRow pointRow4;

  /**
   * Private, so instances come only from bind, and each field has already been checked to be
   * non-null.
   */
  private CreditLostStolenSuspiciousContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull CampfirePageHeader pageHeader, @NonNull CampfireTileRow pointRow1,
      @NonNull CampfireTileRow pointRow2, @NonNull CampfireTileRow pointRow3,
      @NonNull CampfireTileRow pointRow4) {
    this.rootView = rootView;
    this.pageHeader = pageHeader;
    this.pointRow1 = pointRow1;
    this.pointRow2 = pointRow2;
    this.pointRow3 = pointRow3;
    this.pointRow4 = pointRow4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditLostStolenSuspiciousContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root; attaching is left to the explicit addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_credit_lost_stolen_suspicious_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditLostStolenSuspiciousContactUsBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The header is checked first, so a missing header is reported even when point rows are also
      // absent.
      id = R.id.txtLostStolenCardErrorTitle;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      // The point rows are matched one-to-one to ids Point1 through Point4 in order, so pointRowN
      // always holds the view with idN.
      id = R.id.txtLostStolenTextPoint1;
      CampfireTileRow pointRow1 = ViewBindings.findChildViewById(rootView, id);
      if (pointRow1 == null) {
        break missingId;
      }

      id = R.id.txtLostStolenTextPoint2;
      CampfireTileRow pointRow2 = ViewBindings.findChildViewById(rootView, id);
      if (pointRow2 == null) {
        break missingId;
      }

      id = R.id.txtLostStolenTextPoint3;
      CampfireTileRow pointRow3 = ViewBindings.findChildViewById(rootView, id);
      if (pointRow3 == null) {
        break missingId;
      }

      id = R.id.txtLostStolenTextPoint4;
      CampfireTileRow pointRow4 = ViewBindings.findChildViewById(rootView, id);
      if (pointRow4 == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type raises ClassCastException here,
      // after all five lookups have succeeded.
      return new CreditLostStolenSuspiciousContactUsBinding((LinearLayout) rootView, pageHeader, pointRow1,
          pointRow2, pointRow3, pointRow4);
    }
    // Reached only through a break; id names the first failed lookup, for example
    // txtLostStolenTextPoint3 when rows 3 and 4 are both missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
