/*
 * Binds a layout whose LinearLayout root holds a page header and one tile row, found by ids that
 * differ from the field names. bind checks the header before the row, so if both are absent the
 * exception names the header id. inflate feeds the newly inflated root into bind.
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

public final class CreditDamagedReplacementContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampfirePageHeader header;

  @NonNull
  public final CampfireTileRow textPoint1;

  private CreditDamagedReplacementContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull CampfirePageHeader header, @NonNull CampfireTileRow textPoint1) {
    this.rootView = rootView;
    this.header = header;
    this.textPoint1 = textPoint1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditDamagedReplacementContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by calling addView after inflation, so parent must be non-null
    // whenever it is true.
    View root = inflater.inflate(R.layout.fragment_credit_damaged_replacement_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditDamagedReplacementContactUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtDamagedCreditHeader;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.txtDamagedCreditTextPoint1;
      CampfireTileRow textPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (textPoint1 == null) {
        break missingId;
      }

      // The LinearLayout cast waits until both children are found. A missing child is therefore
      // reported before a root of the wrong type can cause a ClassCastException.
      return new CreditDamagedReplacementContactUsBinding((LinearLayout) rootView, header,
          textPoint1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
