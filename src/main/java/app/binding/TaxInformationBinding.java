/*
 * Binds the fragment_tax_information layout to ten typed fields: two export buttons, a nested
 * scroll view, a select control, an alert, tile header and note rows, two LinearLayout wrappers
 * and a page header. inflate builds the tree and delegates to bind. bind looks up each child in
 * field order and reports the first absent ID through a NullPointerException. Otherwise it casts
 * the root to CoordinatorLayout to build the instance. Every field is set once, and none is null
 * on a returned binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireSelect;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_tax_information}.
 */
public final class TaxInformationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind fills it by casting the view it was given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The two export buttons share a type, so their order in the constructor and in bind decides
   * which view each field receives. Swapping them would still compile.
   */
  @NonNull
  public final MaterialButton btnTaxInformationExportCsv;

  @NonNull
  public final MaterialButton btnTaxInformationExportPdf;

  /**
   * Resolved by ID among the root's descendants. The implicit cast at assignment in bind requires
   * the view under this ID to be a NestedScrollView.
   */
  @NonNull
  public final NestedScrollView fragmentContactUsPaddedScrollView;

  @NonNull
  public final CampfireSelect selectFinancialYear;

  /**
   * One of two LinearLayout fields. Each is found under its own ID, so they never refer to the
   * same view unless the layout reuses an ID.
   */
  @NonNull
  public final LinearLayout selectTextContainerWrapper;

  /**
   * Must be present in the inflated layout like every other field. A layout variant without this
   * ID makes bind throw rather than leave the field null.
   */
  @NonNull
  public final CampfireAlert taxInformationErrorAlert;

  @NonNull
  public final CampfireTileRow taxInformationNoteTileRow;

  @NonNull
  public final CampfireTileHeaderRow taxInformationTileHeaderRow;

  @NonNull
  public final LinearLayout taxInformationWrapper;

  @NonNull
  public final CampfirePageHeader txtTaxInformationHeading;

  /**
   * Parameter order must match the argument list in bind. Several parameters share a type, so a
   * misordering compiles but binds the wrong view.
   */
  private TaxInformationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnTaxInformationExportCsv,
      @NonNull MaterialButton btnTaxInformationExportPdf,
      @NonNull NestedScrollView fragmentContactUsPaddedScrollView,
      @NonNull CampfireSelect selectFinancialYear,
      @NonNull LinearLayout selectTextContainerWrapper,
      @NonNull CampfireAlert taxInformationErrorAlert,
      @NonNull CampfireTileRow taxInformationNoteTileRow,
      @NonNull CampfireTileHeaderRow taxInformationTileHeaderRow,
      @NonNull LinearLayout taxInformationWrapper,
      @NonNull CampfirePageHeader txtTaxInformationHeading) {
    this.rootView = rootView;
    this.btnTaxInformationExportCsv = btnTaxInformationExportCsv;
    this.btnTaxInformationExportPdf = btnTaxInformationExportPdf;
    this.fragmentContactUsPaddedScrollView = fragmentContactUsPaddedScrollView;
    this.selectFinancialYear = selectFinancialYear;
    this.selectTextContainerWrapper = selectTextContainerWrapper;
    this.taxInformationErrorAlert = taxInformationErrorAlert;
    this.taxInformationNoteTileRow = taxInformationNoteTileRow;
    this.taxInformationTileHeaderRow = taxInformationTileHeaderRow;
    this.taxInformationWrapper = taxInformationWrapper;
    this.txtTaxInformationHeading = txtTaxInformationHeading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaxInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tax_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaxInformationBinding bind(@NonNull View rootView) {
    int id;
    // Suppose the PDF button is the first absent view. The CSV lookup has succeeded, id has just
    // been set to R.id.btnTaxInformationExportPdf, and the break carries that value to the error
    // message.
    missingId: {
      id = R.id.btnTaxInformationExportCsv;
      MaterialButton btnTaxInformationExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnTaxInformationExportCsv == null) {
        break missingId;
      }

      id = R.id.btnTaxInformationExportPdf;
      MaterialButton btnTaxInformationExportPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnTaxInformationExportPdf == null) {
        break missingId;
      }

      id = R.id.fragmentContactUsPaddedScrollView;
      NestedScrollView fragmentContactUsPaddedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContactUsPaddedScrollView == null) {
        break missingId;
      }

      // The implicit cast at this assignment requires a CampfireSelect or a subclass under this
      // ID. Any other class throws ClassCastException instead of taking the missing-view path.
      id = R.id.selectFinancialYear;
      CampfireSelect selectFinancialYear = ViewBindings.findChildViewById(rootView, id);
      if (selectFinancialYear == null) {
        break missingId;
      }

      id = R.id.selectTextContainerWrapper;
      LinearLayout selectTextContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (selectTextContainerWrapper == null) {
        break missingId;
      }

      id = R.id.taxInformationErrorAlert;
      CampfireAlert taxInformationErrorAlert = ViewBindings.findChildViewById(rootView, id);
      if (taxInformationErrorAlert == null) {
        break missingId;
      }

      id = R.id.taxInformationNoteTileRow;
      CampfireTileRow taxInformationNoteTileRow = ViewBindings.findChildViewById(rootView, id);
      if (taxInformationNoteTileRow == null) {
        break missingId;
      }

      id = R.id.taxInformationTileHeaderRow;
      CampfireTileHeaderRow taxInformationTileHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (taxInformationTileHeaderRow == null) {
        break missingId;
      }

      id = R.id.taxInformationWrapper;
      LinearLayout taxInformationWrapper = ViewBindings.findChildViewById(rootView, id);
      if (taxInformationWrapper == null) {
        break missingId;
      }

      // The last lookup. Reaching it means the nine lookups before it all succeeded.
      id = R.id.txtTaxInformationHeading;
      CampfirePageHeader txtTaxInformationHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtTaxInformationHeading == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed. If both problems exist, the
      // missing-ID error is the one raised.
      return new TaxInformationBinding((CoordinatorLayout) rootView, btnTaxInformationExportCsv,
          btnTaxInformationExportPdf, fragmentContactUsPaddedScrollView, selectFinancialYear,
          selectTextContainerWrapper, taxInformationErrorAlert, taxInformationNoteTileRow,
          taxInformationTileHeaderRow, taxInformationWrapper, txtTaxInformationHeading);
    }
    // getResourceName gives the package:type/entry form, and concat prefixes the fixed text, so
    // the message names the ID as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
