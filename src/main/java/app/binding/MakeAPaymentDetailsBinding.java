/*
 * Keeps direct references to the views of the payment details screen so callers avoid repeated
 * lookups. inflate builds the layout and hands its root to bind. bind finds fifteen children in a
 * fixed order and passes them, with the root, to the private constructor. If a child is absent,
 * bind stops there and throws with that view's resource name, so later ids are not searched. The
 * scrollView field and the private root refer to the same NestedScrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireButtonToggle;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class MakeAPaymentDetailsBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final CampfireOutlineTextField amountField;

  public final TextView amountNote;

  public final MaterialButton continueButton;

  public final CampfireButtonToggle descriptionTabToggle;

  public final CampfireModalHeader detailsHeader;

  public final CampfireOutlineTextField fromDescriptionField;

  public final CampfireTileLabelRow fromRow;

  public final CampfireOutlineTextField referenceField;

  public final CampfireTileRow repeatRow;

  public final CampfireOutlineTextField toDescriptionField;

  public final CampfireTileLabelRow toRow;

  public final LinearLayout whenCalendarLayout;

  public final CalendarView whenCalendarView;

  public final LinearLayout whenLayout;

  public final CampfireTileRow whenRow;

  /**
   * bind does not look this up by id; it fills it by casting the root, so it is the view getRoot
   * returns.
   */
  public final NestedScrollView scrollView;

  private MakeAPaymentDetailsBinding(NestedScrollView rootView,
      CampfireOutlineTextField amountField, TextView amountNote,
      MaterialButton continueButton, CampfireButtonToggle descriptionTabToggle,
      CampfireModalHeader detailsHeader,
      CampfireOutlineTextField fromDescriptionField,
      CampfireTileLabelRow fromRow, CampfireOutlineTextField referenceField,
      CampfireTileRow repeatRow, CampfireOutlineTextField toDescriptionField,
      CampfireTileLabelRow toRow, LinearLayout whenCalendarLayout,
      CalendarView whenCalendarView, LinearLayout whenLayout,
      CampfireTileRow whenRow, NestedScrollView scrollView) {
    this.rootView = rootView;
    this.amountField = amountField;
    this.amountNote = amountNote;
    this.continueButton = continueButton;
    this.descriptionTabToggle = descriptionTabToggle;
    this.detailsHeader = detailsHeader;
    this.fromDescriptionField = fromDescriptionField;
    this.fromRow = fromRow;
    this.referenceField = referenceField;
    this.repeatRow = repeatRow;
    this.toDescriptionField = toDescriptionField;
    this.toRow = toRow;
    this.whenCalendarLayout = whenCalendarLayout;
    this.whenCalendarView = whenCalendarView;
    this.whenLayout = whenLayout;
    this.whenRow = whenRow;
    this.scrollView = scrollView;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The parent is passed with attach set to false, so it only supplies layout parameters; the root
   * is then added by hand when asked. parent may be null only when attachToParent is false,
   * because addView on a null parent throws. The view is added before bind runs, so if bind
   * throws, the inflated root stays in the parent.
   */
  public static MakeAPaymentDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_make_a_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a NestedScrollView root that holds every listed child. findChildViewById returns null
   * for an id it cannot find below the root. Each found view is cast to its field type on
   * assignment, so a view with the right id but the wrong class throws ClassCastException, not the
   * missing-view error.
   */
  public static MakeAPaymentDetailsBinding bind(View rootView) {
    // Any missing child view breaks out to the error thrown below.
    int id;
    // id is set before each lookup, so on break it names the absent view. For example, if
    // makeAPaymentRepeatRow is absent, the first eight lookups succeed and id is left at
    // R.id.makeAPaymentRepeatRow.
    missingId: {
      // Cast before any search, so a root of the wrong type fails with ClassCastException before
      // any child is looked up.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.makeAPaymentAmount;
      CampfireOutlineTextField amountField = ViewBindings.findChildViewById(rootView, id);
      if (amountField == null) {
        break missingId;
      }

      id = R.id.makeAPaymentAmountNote;
      TextView amountNote = ViewBindings.findChildViewById(rootView, id);
      if (amountNote == null) {
        break missingId;
      }

      id = R.id.makeAPaymentContinueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.makeAPaymentDescriptionTabToggle;
      CampfireButtonToggle descriptionTabToggle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTabToggle == null) {
        break missingId;
      }

      id = R.id.makeAPaymentDetailsHeader;
      CampfireModalHeader detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.makeAPaymentFromDescriptionField;
      CampfireOutlineTextField fromDescriptionField = ViewBindings.findChildViewById(rootView, id);
      if (fromDescriptionField == null) {
        break missingId;
      }

      id = R.id.makeAPaymentFromRow;
      CampfireTileLabelRow fromRow = ViewBindings.findChildViewById(rootView, id);
      if (fromRow == null) {
        break missingId;
      }

      id = R.id.makeAPaymentReferenceField;
      CampfireOutlineTextField referenceField = ViewBindings.findChildViewById(rootView, id);
      if (referenceField == null) {
        break missingId;
      }

      id = R.id.makeAPaymentRepeatRow;
      CampfireTileRow repeatRow = ViewBindings.findChildViewById(rootView, id);
      if (repeatRow == null) {
        break missingId;
      }

      id = R.id.makeAPaymentToDescriptionField;
      CampfireOutlineTextField toDescriptionField = ViewBindings.findChildViewById(rootView, id);
      if (toDescriptionField == null) {
        break missingId;
      }

      id = R.id.makeAPaymentToRow;
      CampfireTileLabelRow toRow = ViewBindings.findChildViewById(rootView, id);
      if (toRow == null) {
        break missingId;
      }

      id = R.id.makeAPaymentWhenCalendarLayout;
      LinearLayout whenCalendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (whenCalendarLayout == null) {
        break missingId;
      }

      id = R.id.makeAPaymentWhenCalendarView;
      CalendarView whenCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (whenCalendarView == null) {
        break missingId;
      }

      id = R.id.makeAPaymentWhenLayout;
      LinearLayout whenLayout = ViewBindings.findChildViewById(rootView, id);
      if (whenLayout == null) {
        break missingId;
      }

      id = R.id.makeAPaymentWhenRow;
      CampfireTileRow whenRow = ViewBindings.findChildViewById(rootView, id);
      if (whenRow == null) {
        break missingId;
      }

      // The root goes in twice: once cast as the private root and once as the scrollView taken at
      // the top of the block.
      return new MakeAPaymentDetailsBinding((NestedScrollView) rootView, amountField, amountNote,
          continueButton, descriptionTabToggle, detailsHeader, fromDescriptionField, fromRow,
          referenceField, repeatRow, toDescriptionField, toRow, whenCalendarLayout,
          whenCalendarView, whenLayout, whenRow, scrollView);
    }
    // getResourceName gives a package:type/entry string, such as package:id/makeAPaymentWhenRow,
    // so the message shows the id's name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
