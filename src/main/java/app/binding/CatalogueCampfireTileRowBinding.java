/*
 * Gives typed access to the fragment_catalogue_campfire_tile_row layout: fourteen children looked
 * up by id, plus the root itself. inflate builds the tree without attaching it, optionally adds it
 * to the parent, and then calls bind. bind checks each id in the order the fields are declared and
 * returns a binding only when all fourteen are found. The project's tile row, mini row, footer row
 * and scroll header row types are assigned straight from the generic lookup, so each id must sit
 * on a view of the matching class, or the assignment throws ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileMiniFooterRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileMiniRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow;

/**
 * Holds references into fragment_catalogue_campfire_tile_row. catalogueCampfireTileRowLayout and getRoot() are the
 * same LinearLayout. Instances come only from bind, so all fifteen view fields are non-null.
 */
public final class CatalogueCampfireTileRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampfireTileRow catalogueAccessoryRadioOn;

  @NonNull
  public final CampfireTileRow catalogueAccessoryRadioOnDisabled;

  @NonNull
  public final CampfireTileRow catalogueAccessorySwitchOn;

  @NonNull
  public final CampfireTileRow catalogueAccessorySwitchOnDisabled;

  /**
   * This is the only field typed as a whole CampfireTile rather than as one of the row classes.
   */
  @NonNull
  public final CampfireTile catalogueAccessoryTileDisabled;

  @NonNull
  public final CampfireTileMiniRow catalogueCampfireTileMiniRowChecked;

  /**
   * This field is typed CampfireTileMiniFooterRow, while the other fields with MiniRow in their
   * names are CampfireTileMiniRow, so the view under this id must be of the footer type.
   */
  @NonNull
  public final CampfireTileMiniFooterRow catalogueCampfireTileMiniRowFooter;

  @NonNull
  public final CampfireTileMiniRow catalogueCampfireTileMiniRowNegativeAmount;

  @NonNull
  public final CampfireTileMiniRow catalogueCampfireTileMiniRowPositiveAmount;

  @NonNull
  public final CampfireTileMiniRow catalogueCampfireTileMiniRowZeroAmount;

  /**
   * This field is never looked up by id; bind fills it by casting the root, so it always refers to
   * the same object as rootView.
   */
  @NonNull
  public final LinearLayout catalogueCampfireTileRowLayout;

  @NonNull
  public final CampfireTileRow chevronRowWithInfoIcon;

  @NonNull
  public final CampfireTileScrollHeaderRow scrollHeaderRowWithRadio;

  @NonNull
  public final CampfireTileScrollHeaderRow scrollHeaderRowWithValueAccessory;

  @NonNull
  public final NestedScrollView scrollViewCampfireTileRow;

  private CatalogueCampfireTileRowBinding(@NonNull LinearLayout rootView,
      @NonNull CampfireTileRow catalogueAccessoryRadioOn,
      @NonNull CampfireTileRow catalogueAccessoryRadioOnDisabled,
      @NonNull CampfireTileRow catalogueAccessorySwitchOn,
      @NonNull CampfireTileRow catalogueAccessorySwitchOnDisabled,
      @NonNull CampfireTile catalogueAccessoryTileDisabled,
      @NonNull CampfireTileMiniRow catalogueCampfireTileMiniRowChecked,
      @NonNull CampfireTileMiniFooterRow catalogueCampfireTileMiniRowFooter,
      @NonNull CampfireTileMiniRow catalogueCampfireTileMiniRowNegativeAmount,
      @NonNull CampfireTileMiniRow catalogueCampfireTileMiniRowPositiveAmount,
      @NonNull CampfireTileMiniRow catalogueCampfireTileMiniRowZeroAmount,
      @NonNull LinearLayout catalogueCampfireTileRowLayout, @NonNull CampfireTileRow chevronRowWithInfoIcon,
      @NonNull CampfireTileScrollHeaderRow scrollHeaderRowWithRadio,
      @NonNull CampfireTileScrollHeaderRow scrollHeaderRowWithValueAccessory,
      @NonNull NestedScrollView scrollViewCampfireTileRow) {
    this.rootView = rootView;
    this.catalogueAccessoryRadioOn = catalogueAccessoryRadioOn;
    this.catalogueAccessoryRadioOnDisabled = catalogueAccessoryRadioOnDisabled;
    this.catalogueAccessorySwitchOn = catalogueAccessorySwitchOn;
    this.catalogueAccessorySwitchOnDisabled = catalogueAccessorySwitchOnDisabled;
    this.catalogueAccessoryTileDisabled = catalogueAccessoryTileDisabled;
    this.catalogueCampfireTileMiniRowChecked = catalogueCampfireTileMiniRowChecked;
    this.catalogueCampfireTileMiniRowFooter = catalogueCampfireTileMiniRowFooter;
    this.catalogueCampfireTileMiniRowNegativeAmount = catalogueCampfireTileMiniRowNegativeAmount;
    this.catalogueCampfireTileMiniRowPositiveAmount = catalogueCampfireTileMiniRowPositiveAmount;
    this.catalogueCampfireTileMiniRowZeroAmount = catalogueCampfireTileMiniRowZeroAmount;
    this.catalogueCampfireTileRowLayout = catalogueCampfireTileRowLayout;
    this.chevronRowWithInfoIcon = chevronRowWithInfoIcon;
    this.scrollHeaderRowWithRadio = scrollHeaderRowWithRadio;
    this.scrollHeaderRowWithValueAccessory = scrollHeaderRowWithValueAccessory;
    this.scrollViewCampfireTileRow = scrollViewCampfireTileRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogueCampfireTileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, LayoutInflater returns the inflated root itself rather than parent, so bind
    // always searches the right tree. If attachToParent is true and parent is null, the addView
    // call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_catalogue_campfire_tile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogueCampfireTileRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break leaves id on the failing step and skips every later lookup. For example, if
    // catalogueCampfireTileMiniRowFooter is missing, id equals
    // R.id.catalogueCampfireTileMiniRowFooter, and the last four row lookups never run.
    missingId: {
      id = R.id.catalogueAccessoryRadioOn;
      CampfireTileRow catalogueAccessoryRadioOn = ViewBindings.findChildViewById(rootView, id);
      if (catalogueAccessoryRadioOn == null) {
        break missingId;
      }

      id = R.id.catalogueAccessoryRadioOnDisabled;
      CampfireTileRow catalogueAccessoryRadioOnDisabled = ViewBindings.findChildViewById(rootView, id);
      if (catalogueAccessoryRadioOnDisabled == null) {
        break missingId;
      }

      id = R.id.catalogueAccessorySwitchOn;
      CampfireTileRow catalogueAccessorySwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (catalogueAccessorySwitchOn == null) {
        break missingId;
      }

      id = R.id.catalogueAccessorySwitchOnDisabled;
      CampfireTileRow catalogueAccessorySwitchOnDisabled = ViewBindings.findChildViewById(rootView, id);
      if (catalogueAccessorySwitchOnDisabled == null) {
        break missingId;
      }

      id = R.id.catalogueAccessoryTileDisabled;
      // This lookup's target type is CampfireTile, not a row class, so a row-typed view under this
      // id would fail the assignment.
      CampfireTile catalogueAccessoryTileDisabled = ViewBindings.findChildViewById(rootView, id);
      if (catalogueAccessoryTileDisabled == null) {
        break missingId;
      }

      id = R.id.catalogueCampfireTileMiniRowChecked;
      CampfireTileMiniRow catalogueCampfireTileMiniRowChecked = ViewBindings.findChildViewById(rootView, id);
      if (catalogueCampfireTileMiniRowChecked == null) {
        break missingId;
      }

      id = R.id.catalogueCampfireTileMiniRowFooter;
      CampfireTileMiniFooterRow catalogueCampfireTileMiniRowFooter = ViewBindings.findChildViewById(rootView, id);
      if (catalogueCampfireTileMiniRowFooter == null) {
        break missingId;
      }

      id = R.id.catalogueCampfireTileMiniRowNegativeAmount;
      CampfireTileMiniRow catalogueCampfireTileMiniRowNegativeAmount = ViewBindings.findChildViewById(rootView, id);
      if (catalogueCampfireTileMiniRowNegativeAmount == null) {
        break missingId;
      }

      id = R.id.catalogueCampfireTileMiniRowPositiveAmount;
      CampfireTileMiniRow catalogueCampfireTileMiniRowPositiveAmount = ViewBindings.findChildViewById(rootView, id);
      if (catalogueCampfireTileMiniRowPositiveAmount == null) {
        break missingId;
      }

      id = R.id.catalogueCampfireTileMiniRowZeroAmount;
      CampfireTileMiniRow catalogueCampfireTileMiniRowZeroAmount = ViewBindings.findChildViewById(rootView, id);
      if (catalogueCampfireTileMiniRowZeroAmount == null) {
        break missingId;
      }

      // This cast runs after ten lookups and sets no id. If the root is not a LinearLayout but one
      // of those ten ids is missing, the NullPointerException for that id is thrown first, and
      // this ClassCastException never happens.
      LinearLayout catalogueCampfireTileRowLayout = (LinearLayout) rootView;

      // The lookups resume here. id is reassigned before each check, so the value left over from
      // the last mini row lookup is never reported.
      id = R.id.chevronRowWithInfoIcon;
      CampfireTileRow chevronRowWithInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronRowWithInfoIcon == null) {
        break missingId;
      }

      id = R.id.scrollHeaderRowWithRadio;
      CampfireTileScrollHeaderRow scrollHeaderRowWithRadio = ViewBindings.findChildViewById(rootView, id);
      if (scrollHeaderRowWithRadio == null) {
        break missingId;
      }

      id = R.id.scrollHeaderRowWithValueAccessory;
      CampfireTileScrollHeaderRow scrollHeaderRowWithValueAccessory = ViewBindings.findChildViewById(rootView, id);
      if (scrollHeaderRowWithValueAccessory == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, every local handed to the constructor is
      // non-null.
      id = R.id.scrollViewCampfireTileRow;
      NestedScrollView scrollViewCampfireTileRow = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCampfireTileRow == null) {
        break missingId;
      }

      // This is the same cast as for catalogueCampfireTileRowLayout. It throws ClassCastException if the root is
      // not a LinearLayout.
      return new CatalogueCampfireTileRowBinding((LinearLayout) rootView,
          catalogueAccessoryRadioOn, catalogueAccessoryRadioOnDisabled, catalogueAccessorySwitchOn,
          catalogueAccessorySwitchOnDisabled, catalogueAccessoryTileDisabled,
          catalogueCampfireTileMiniRowChecked, catalogueCampfireTileMiniRowFooter,
          catalogueCampfireTileMiniRowNegativeAmount, catalogueCampfireTileMiniRowPositiveAmount,
          catalogueCampfireTileMiniRowZeroAmount, catalogueCampfireTileRowLayout, chevronRowWithInfoIcon,
          scrollHeaderRowWithRadio, scrollHeaderRowWithValueAccessory, scrollViewCampfireTileRow);
    }
    // The failing id is resolved against the root's own Resources. getResourceName throws
    // Resources.NotFoundException if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resolved name, so the missing view can be found in the layout
    // without decoding a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
