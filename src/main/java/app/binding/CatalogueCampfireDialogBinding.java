/*
 * Binds the dialog catalogue layout: a LinearLayout root holding seven MaterialButtons, an inner
 * LinearLayout and a NestedScrollView, all of which must be present. Only the three-argument
 * inflate exists, so every caller decides the parent and whether to attach. inflate passes the
 * inflated tree to bind, which resolves each view by ID and fails on the first one absent. Only
 * then does bind build the binding, whose public fields are final and non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CatalogueCampfireDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MaterialButton btnCatalogueCampfireDialogFull;

  public final MaterialButton btnCatalogueCampfireDialogLongContent;

  public final MaterialButton btnCatalogueCampfireDialogNoHeader;

  public final MaterialButton btnCatalogueCampfireDialogNoHeaderOneButton;

  public final MaterialButton btnCatalogueCampfireDialogPrimaryButton;

  public final MaterialButton btnCatalogueCampfireDialogStyledContent;

  public final MaterialButton btnLaunchDatePicker;

  /**
   * Found by its own ID among the descendants of the root, so this inner LinearLayout is a
   * different view from the one getRoot returns.
   */
  public final LinearLayout campfireDialogCatalogueLinearLayout;

  /**
   * The scroll view is a descendant of the root rather than the root itself, so the scrolling
   * content is reached through this field, not through getRoot.
   */
  public final NestedScrollView scrollViewCampfireDialogCatalogue;

  /**
   * Private; bind checks all nine views before calling it, so the constructor does no null checks
   * of its own.
   */
  private CatalogueCampfireDialogBinding(LinearLayout rootView,
      MaterialButton btnCatalogueCampfireDialogFull,
      MaterialButton btnCatalogueCampfireDialogLongContent,
      MaterialButton btnCatalogueCampfireDialogNoHeader,
      MaterialButton btnCatalogueCampfireDialogNoHeaderOneButton,
      MaterialButton btnCatalogueCampfireDialogPrimaryButton,
      MaterialButton btnCatalogueCampfireDialogStyledContent, MaterialButton btnLaunchDatePicker,
      LinearLayout campfireDialogCatalogueLinearLayout,
      NestedScrollView scrollViewCampfireDialogCatalogue) {
    this.rootView = rootView;
    this.btnCatalogueCampfireDialogFull = btnCatalogueCampfireDialogFull;
    this.btnCatalogueCampfireDialogLongContent = btnCatalogueCampfireDialogLongContent;
    this.btnCatalogueCampfireDialogNoHeader = btnCatalogueCampfireDialogNoHeader;
    this.btnCatalogueCampfireDialogNoHeaderOneButton = btnCatalogueCampfireDialogNoHeaderOneButton;
    this.btnCatalogueCampfireDialogPrimaryButton = btnCatalogueCampfireDialogPrimaryButton;
    this.btnCatalogueCampfireDialogStyledContent = btnCatalogueCampfireDialogStyledContent;
    this.btnLaunchDatePicker = btnLaunchDatePicker;
    this.campfireDialogCatalogueLinearLayout = campfireDialogCatalogueLinearLayout;
    this.scrollViewCampfireDialogCatalogue = scrollViewCampfireDialogCatalogue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed to the inflater only to derive layout params for root. attachToRoot stays
   * false and addView does the attaching, which needs a non-null parent when attachToParent is
   * true.
   */
  public static CatalogueCampfireDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_catalogue_campfire_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Lookups run in the same order as the constructor parameters, and the first missing ID stops
   * the method. For example, a layout missing both btnLaunchDatePicker and the scroll view reports
   * only btnLaunchDatePicker, because that check comes first.
   */
  public static CatalogueCampfireDialogBinding bind(View rootView) {
    MaterialButton btnCatalogueCampfireDialogFull = ViewBindings.findChildViewById(rootView, R.id.btnCatalogueCampfireDialogFull);
    if (btnCatalogueCampfireDialogFull == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnCatalogueCampfireDialogFull);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    MaterialButton btnCatalogueCampfireDialogLongContent = ViewBindings.findChildViewById(rootView, R.id.btnCatalogueCampfireDialogLongContent);
    if (btnCatalogueCampfireDialogLongContent == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnCatalogueCampfireDialogLongContent);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    MaterialButton btnCatalogueCampfireDialogNoHeader = ViewBindings.findChildViewById(rootView, R.id.btnCatalogueCampfireDialogNoHeader);
    if (btnCatalogueCampfireDialogNoHeader == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnCatalogueCampfireDialogNoHeader);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    MaterialButton btnCatalogueCampfireDialogNoHeaderOneButton = ViewBindings.findChildViewById(rootView, R.id.btnCatalogueCampfireDialogNoHeaderOneButton);
    if (btnCatalogueCampfireDialogNoHeaderOneButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnCatalogueCampfireDialogNoHeaderOneButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    MaterialButton btnCatalogueCampfireDialogPrimaryButton = ViewBindings.findChildViewById(rootView, R.id.btnCatalogueCampfireDialogPrimaryButton);
    if (btnCatalogueCampfireDialogPrimaryButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnCatalogueCampfireDialogPrimaryButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    MaterialButton btnCatalogueCampfireDialogStyledContent = ViewBindings.findChildViewById(rootView, R.id.btnCatalogueCampfireDialogStyledContent);
    if (btnCatalogueCampfireDialogStyledContent == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnCatalogueCampfireDialogStyledContent);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    MaterialButton btnLaunchDatePicker = ViewBindings.findChildViewById(rootView, R.id.btnLaunchDatePicker);
    if (btnLaunchDatePicker == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnLaunchDatePicker);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Searched like the buttons, below rootView, so the root LinearLayout itself cannot satisfy
    // this ID.
    LinearLayout campfireDialogCatalogueLinearLayout = ViewBindings.findChildViewById(rootView, R.id.campfireDialogCatalogueLinearLayout);
    if (campfireDialogCatalogueLinearLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.campfireDialogCatalogueLinearLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    NestedScrollView scrollViewCampfireDialogCatalogue = ViewBindings.findChildViewById(rootView, R.id.scrollViewCampfireDialogCatalogue);
    if (scrollViewCampfireDialogCatalogue == null) {
      String missingId = rootView.getResources().getResourceName(R.id.scrollViewCampfireDialogCatalogue);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is cast only after all nine views were found, so a wrong root type shows up as
    // ClassCastException rather than as a missing-view error.
    return new CatalogueCampfireDialogBinding((LinearLayout) rootView,
        btnCatalogueCampfireDialogFull, btnCatalogueCampfireDialogLongContent,
        btnCatalogueCampfireDialogNoHeader, btnCatalogueCampfireDialogNoHeaderOneButton,
        btnCatalogueCampfireDialogPrimaryButton, btnCatalogueCampfireDialogStyledContent,
        btnLaunchDatePicker, campfireDialogCatalogueLinearLayout, scrollViewCampfireDialogCatalogue
    );
  }
}
