/*
 * Inflates or binds the more-screen fragment layout and exposes twenty-four child views as typed,
 * non-null fields. These are a padded scroll view, three tiles, three tile header rows, fifteen
 * tile rows and two text views. inflate always creates the tree detached and delegates to bind.
 * bind looks up each child by id, one after another, and aborts at the first missing one with an
 * exception that names the resource. Only when all twenty-four are found does it cast the root and
 * build the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class MoreFragmentBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout; getRoot returns this object.
   */
  @NonNull
  private final CoordinatorLayout root;

  /**
   * The scroll view is found by id under the root, so it is a distinct object from root.
   */
  @NonNull
  public final NestedScrollView fragmentMorePaddedScrollView;

  @NonNull
  public final CampfireTile moreBankingTile;

  /**
   * The three header rows are a different type from the three tiles, so a header id cannot be
   * bound into a tile field without a cast failure inside findChildViewById.
   */
  @NonNull
  public final CampfireTileHeaderRow moreHelpHeader;

  @NonNull
  public final CampfireTile moreHelpTile;

  @NonNull
  public final CampfireTileHeaderRow moreSettingsHeader;

  @NonNull
  public final CampfireTile moreSettingsTile;

  @NonNull
  public final CampfireTileHeaderRow moreYourBankingHeader;

  /**
   * Bound from R.id.txtMoreName. The field name does not carry the "txt" prefix.
   */
  @NonNull
  public final TextView nameText;

  /**
   * Fifteen fields of the same type follow. The compiler cannot tell them apart, so each field's
   * correctness rests on the id used in bind and on the argument position in the constructor.
   */
  @NonNull
  public final CampfireTileRow rowMoreAbout;

  @NonNull
  public final CampfireTileRow rowMoreContactUs;

  @NonNull
  public final CampfireTileRow rowMoreDataSharing;

  @NonNull
  public final CampfireTileRow rowMoreFindUs;

  @NonNull
  public final CampfireTileRow rowMoreHelp;

  @NonNull
  public final CampfireTileRow rowMoreLoginSettings;

  @NonNull
  public final CampfireTileRow rowMoreMyDetails;

  @NonNull
  public final CampfireTileRow rowMoreNotifications;

  @NonNull
  public final CampfireTileRow rowMoreOffersAndOptions;

  @NonNull
  public final CampfireTileRow rowMoreOverseas;

  @NonNull
  public final CampfireTileRow rowMorePayIds;

  @NonNull
  public final CampfireTileRow rowMoreProducts;

  /**
   * rowMoreRewards is bound from R.id.rowMoreMoreRewards, an id that does not match the field
   * name.
   */
  @NonNull
  public final CampfireTileRow rowMoreRewards;

  @NonNull
  public final CampfireTileRow rowMoreStatements;

  @NonNull
  public final CampfireTileRow rowMoreTaxInformation;

  /**
   * Bound from R.id.txtMorePan.
   */
  @NonNull
  public final TextView panText;

  /**
   * Arguments are positional and do not follow the field declaration order: nameText and panText
   * come last here but sit among the fields above. Because fifteen parameters share
   * CampfireTileRow, swapping two of them still compiles and silently binds the wrong rows.
   */
  private MoreFragmentBinding(@NonNull CoordinatorLayout root, @NonNull NestedScrollView fragmentMorePaddedScrollView,
      @NonNull CampfireTile moreBankingTile, @NonNull CampfireTileHeaderRow moreHelpHeader,
      @NonNull CampfireTile moreHelpTile, @NonNull CampfireTileHeaderRow moreSettingsHeader,
      @NonNull CampfireTile moreSettingsTile, @NonNull CampfireTileHeaderRow moreYourBankingHeader,
      @NonNull CampfireTileRow rowMoreAbout, @NonNull CampfireTileRow rowMoreContactUs,
      @NonNull CampfireTileRow rowMoreDataSharing, @NonNull CampfireTileRow rowMoreFindUs,
      @NonNull CampfireTileRow rowMoreHelp, @NonNull CampfireTileRow rowMoreLoginSettings,
      @NonNull CampfireTileRow rowMoreMyDetails, @NonNull CampfireTileRow rowMoreNotifications,
      @NonNull CampfireTileRow rowMoreOffersAndOptions, @NonNull CampfireTileRow rowMoreOverseas,
      @NonNull CampfireTileRow rowMorePayIds, @NonNull CampfireTileRow rowMoreProducts,
      @NonNull CampfireTileRow rowMoreRewards, @NonNull CampfireTileRow rowMoreStatements,
      @NonNull CampfireTileRow rowMoreTaxInformation, @NonNull TextView nameText,
      @NonNull TextView panText) {
    this.root = root;
    this.fragmentMorePaddedScrollView = fragmentMorePaddedScrollView;
    this.moreBankingTile = moreBankingTile;
    this.moreHelpHeader = moreHelpHeader;
    this.moreHelpTile = moreHelpTile;
    this.moreSettingsHeader = moreSettingsHeader;
    this.moreSettingsTile = moreSettingsTile;
    this.moreYourBankingHeader = moreYourBankingHeader;
    this.rowMoreAbout = rowMoreAbout;
    this.rowMoreContactUs = rowMoreContactUs;
    this.rowMoreDataSharing = rowMoreDataSharing;
    this.rowMoreFindUs = rowMoreFindUs;
    this.rowMoreHelp = rowMoreHelp;
    this.rowMoreLoginSettings = rowMoreLoginSettings;
    this.rowMoreMyDetails = rowMoreMyDetails;
    this.rowMoreNotifications = rowMoreNotifications;
    this.rowMoreOffersAndOptions = rowMoreOffersAndOptions;
    this.rowMoreOverseas = rowMoreOverseas;
    this.rowMorePayIds = rowMorePayIds;
    this.rowMoreProducts = rowMoreProducts;
    this.rowMoreRewards = rowMoreRewards;
    this.rowMoreStatements = rowMoreStatements;
    this.rowMoreTaxInformation = rowMoreTaxInformation;
    this.nameText = nameText;
    this.panText = panText;
  }

  /**
   * The return type is narrowed to CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * There is no single-argument overload here. Callers pass null and false themselves when no
   * parent is wanted.
   */
  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding manually keeps the returned root as the layout's own
    // view, not the parent. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null. Only one missing view is ever
      // reported, even if several are absent.
      id = R.id.fragmentMorePaddedScrollView;
      NestedScrollView fragmentMorePaddedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMorePaddedScrollView == null) {
        break missingId;
      }

      id = R.id.moreBankingTile;
      CampfireTile moreBankingTile = ViewBindings.findChildViewById(rootView, id);
      if (moreBankingTile == null) {
        break missingId;
      }

      id = R.id.moreHelpHeader;
      CampfireTileHeaderRow moreHelpHeader = ViewBindings.findChildViewById(rootView, id);
      if (moreHelpHeader == null) {
        break missingId;
      }

      id = R.id.moreHelpTile;
      CampfireTile moreHelpTile = ViewBindings.findChildViewById(rootView, id);
      if (moreHelpTile == null) {
        break missingId;
      }

      id = R.id.moreSettingsHeader;
      CampfireTileHeaderRow moreSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (moreSettingsHeader == null) {
        break missingId;
      }

      id = R.id.moreSettingsTile;
      CampfireTile moreSettingsTile = ViewBindings.findChildViewById(rootView, id);
      if (moreSettingsTile == null) {
        break missingId;
      }

      id = R.id.moreYourBankingHeader;
      CampfireTileHeaderRow moreYourBankingHeader = ViewBindings.findChildViewById(rootView, id);
      if (moreYourBankingHeader == null) {
        break missingId;
      }

      id = R.id.rowMoreAbout;
      CampfireTileRow rowMoreAbout = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreAbout == null) {
        break missingId;
      }

      id = R.id.rowMoreContactUs;
      CampfireTileRow rowMoreContactUs = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreContactUs == null) {
        break missingId;
      }

      id = R.id.rowMoreDataSharing;
      CampfireTileRow rowMoreDataSharing = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreDataSharing == null) {
        break missingId;
      }

      id = R.id.rowMoreFindUs;
      CampfireTileRow rowMoreFindUs = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreFindUs == null) {
        break missingId;
      }

      id = R.id.rowMoreHelp;
      CampfireTileRow rowMoreHelp = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreHelp == null) {
        break missingId;
      }

      id = R.id.rowMoreLoginSettings;
      CampfireTileRow rowMoreLoginSettings = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreLoginSettings == null) {
        break missingId;
      }

      // The rewards row is looked up between login settings and my details, unlike its constructor
      // position after products. Reordering lookups is harmless as long as each local variable
      // still goes to its own constructor slot.
      id = R.id.rowMoreMoreRewards;
      CampfireTileRow rowMoreRewards = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreRewards == null) {
        break missingId;
      }

      id = R.id.rowMoreMyDetails;
      CampfireTileRow rowMoreMyDetails = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreMyDetails == null) {
        break missingId;
      }

      id = R.id.rowMoreNotifications;
      CampfireTileRow rowMoreNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreNotifications == null) {
        break missingId;
      }

      id = R.id.rowMoreOffersAndOptions;
      CampfireTileRow rowMoreOffersAndOptions = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreOffersAndOptions == null) {
        break missingId;
      }

      id = R.id.rowMoreOverseas;
      CampfireTileRow rowMoreOverseas = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreOverseas == null) {
        break missingId;
      }

      id = R.id.rowMorePayIds;
      CampfireTileRow rowMorePayIds = ViewBindings.findChildViewById(rootView, id);
      if (rowMorePayIds == null) {
        break missingId;
      }

      id = R.id.rowMoreProducts;
      CampfireTileRow rowMoreProducts = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreProducts == null) {
        break missingId;
      }

      id = R.id.rowMoreStatements;
      CampfireTileRow rowMoreStatements = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreStatements == null) {
        break missingId;
      }

      id = R.id.rowMoreTaxInformation;
      CampfireTileRow rowMoreTaxInformation = ViewBindings.findChildViewById(rootView, id);
      if (rowMoreTaxInformation == null) {
        break missingId;
      }

      // The two text views are checked last. For example, if txtMoreName is absent, the twenty-two
      // earlier lookups succeed first, then the block breaks with id equal to R.id.txtMoreName.
      id = R.id.txtMoreName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txtMorePan;
      TextView panText = ViewBindings.findChildViewById(rootView, id);
      if (panText == null) {
        break missingId;
      }

      // The argument order here must match the constructor, not the lookup order above. The cast
      // throws ClassCastException if the root is not a CoordinatorLayout.
      return new MoreFragmentBinding((CoordinatorLayout) rootView, fragmentMorePaddedScrollView, moreBankingTile,
          moreHelpHeader, moreHelpTile, moreSettingsHeader, moreSettingsTile, moreYourBankingHeader,
          rowMoreAbout, rowMoreContactUs, rowMoreDataSharing, rowMoreFindUs, rowMoreHelp,
          rowMoreLoginSettings, rowMoreMyDetails, rowMoreNotifications, rowMoreOffersAndOptions,
          rowMoreOverseas, rowMorePayIds, rowMoreProducts, rowMoreRewards, rowMoreStatements,
          rowMoreTaxInformation, nameText, panText);
    }
    // The message has the form "Missing required view with ID: <package>:id/<entry>", for example
    // ending in ":id/txtMorePan" when only the PAN text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
