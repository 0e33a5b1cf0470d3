/*
 * Binds an overseas travel notification form. inflate builds the tree from
 * fragment_overseas_travel_notification_old and passes the root to bind. bind finds twelve child
 * views: five TextInputLayout wrappers, five edit fields, a notice TextView and a submit Button.
 * It stores them beside the LinearLayout root. All wrappers are resolved before any edit field,
 * and bind stops at the first missing id with a NullPointerException that names it, so a returned
 * binding has every field set.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.TextInputEditTextCustomListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


public final class OverseasTravelNotificationOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextInputLayout countriesLayout;

  @NonNull
  public final TextInputEditText countriesField;

  @NonNull
  public final TextInputLayout fromDateLayout;

  /**
   * fromDateField, overseasEmailField and txtToDate are TextInputEditTextCustomListener, while
   * countriesField and overseasPhoneField are plain TextInputEditText. Each declared type must
   * match the layout's view class, or the assignment from findChildViewById fails with
   * ClassCastException.
   */
  @NonNull
  public final TextInputEditTextCustomListener fromDateField;

  @NonNull
  public final TextInputLayout overseasEmailLayout;

  @NonNull
  public final TextInputEditTextCustomListener overseasEmailField;

  @NonNull
  public final TextInputLayout overseasPhoneLayout;

  @NonNull
  public final TextInputEditText overseasPhoneField;

  @NonNull
  public final TextView sanctionedCountriesNotice;

  @NonNull
  public final TextInputLayout toDateLayout;

  @NonNull
  public final TextInputEditTextCustomListener txtToDate;

  /**
   * Private, so only bind creates instances. Parameters are positional and include five
   * TextInputLayout and three TextInputEditTextCustomListener, so swapping two of a type compiles
   * silently. This order interleaves wrappers and fields, unlike the lookup order in bind.
   */
  private OverseasTravelNotificationOldBinding(@NonNull LinearLayout rootView,
      @NonNull Button submitButton, @NonNull TextInputLayout countriesLayout,
      @NonNull TextInputEditText countriesField, @NonNull TextInputLayout fromDateLayout,
      @NonNull TextInputEditTextCustomListener fromDateField,
      @NonNull TextInputLayout overseasEmailLayout,
      @NonNull TextInputEditTextCustomListener overseasEmailField,
      @NonNull TextInputLayout overseasPhoneLayout, @NonNull TextInputEditText overseasPhoneField,
      @NonNull TextView sanctionedCountriesNotice, @NonNull TextInputLayout toDateLayout,
      @NonNull TextInputEditTextCustomListener txtToDate) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.countriesLayout = countriesLayout;
    this.countriesField = countriesField;
    this.fromDateLayout = fromDateLayout;
    this.fromDateField = fromDateField;
    this.overseasEmailLayout = overseasEmailLayout;
    this.overseasEmailField = overseasEmailField;
    this.overseasPhoneLayout = overseasPhoneLayout;
    this.overseasPhoneField = overseasPhoneField;
    this.sanctionedCountriesNotice = sanctionedCountriesNotice;
    this.toDateLayout = toDateLayout;
    this.txtToDate = txtToDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverseasTravelNotificationOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; a non-null parent only supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_overseas_travel_notification_old, parent, false);
    // A true attachToParent requires a non-null parent, which receives the view before bind runs
    // and keeps it even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverseasTravelNotificationOldBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the failed id remains readable after the break.
    int id;
    // Leaves the block with the id of the first view not found.
    missingId: {
      // Every input* wrapper is checked before any txt* field. With inputToDate and txtCountries
      // both missing, inputToDate is reported even though countries comes first in the
      // constructor.
      id = R.id.btnSubmit;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.inputCountries;
      TextInputLayout countriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (countriesLayout == null) {
        break missingId;
      }

      id = R.id.inputFromDate;
      TextInputLayout fromDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromDateLayout == null) {
        break missingId;
      }

      id = R.id.inputOverseasEmail;
      TextInputLayout overseasEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (overseasEmailLayout == null) {
        break missingId;
      }

      id = R.id.inputOverseasPhone;
      TextInputLayout overseasPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (overseasPhoneLayout == null) {
        break missingId;
      }

      id = R.id.inputToDate;
      TextInputLayout toDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (toDateLayout == null) {
        break missingId;
      }

      id = R.id.txtCountries;
      TextInputEditText countriesField = ViewBindings.findChildViewById(rootView, id);
      if (countriesField == null) {
        break missingId;
      }

      id = R.id.txtFromDate;
      TextInputEditTextCustomListener fromDateField = ViewBindings.findChildViewById(rootView, id);
      if (fromDateField == null) {
        break missingId;
      }

      id = R.id.txtOverseasEmail;
      TextInputEditTextCustomListener overseasEmailField = ViewBindings.findChildViewById(rootView, id);
      if (overseasEmailField == null) {
        break missingId;
      }

      id = R.id.txtOverseasPhone;
      TextInputEditText overseasPhoneField = ViewBindings.findChildViewById(rootView, id);
      if (overseasPhoneField == null) {
        break missingId;
      }

      id = R.id.txtOverseasSanctionedCountriesNotice;
      TextView sanctionedCountriesNotice = ViewBindings.findChildViewById(rootView, id);
      if (sanctionedCountriesNotice == null) {
        break missingId;
      }

      id = R.id.txtToDate;
      TextInputEditTextCustomListener txtToDate = ViewBindings.findChildViewById(rootView, id);
      if (txtToDate == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup succeeds, so a missing view is reported
      // before a wrong root type.
      return new OverseasTravelNotificationOldBinding((LinearLayout) rootView, submitButton,
          countriesLayout, countriesField, fromDateLayout, fromDateField, overseasEmailLayout,
          overseasEmailField, overseasPhoneLayout, overseasPhoneField, sanctionedCountriesNotice,
          toDateLayout, txtToDate);
    }
    // The id left by the break becomes a full resource name through the root's Resources for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
