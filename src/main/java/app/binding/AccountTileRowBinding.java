/*
 * Binds the account tile row layout to typed references. inflate builds the view tree from
 * R.layout.view_account_tile_row and hands its root to bind, which looks up nine child views by id
 * and stores them in final fields alongside the root. bind checks each lookup in a fixed order and
 * throws as soon as one is missing, so a constructed binding always holds every view. Callers
 * either inflate fresh or pass an already-inflated root straight to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.images.ProductImage;

public final class AccountTileRowBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the ConstraintLayout that
   * bind casts it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProductImage iconImage;

  @NonNull
  public final LinearLayout availableBalanceLayout;

  @NonNull
  public final LinearLayout currentBalanceLayout;

  @NonNull
  public final TextView availableBalanceAmountText;

  @NonNull
  public final TextView availableBalanceTitleText;

  @NonNull
  public final TextView currentBalanceAmountText;

  @NonNull
  public final TextView currentBalanceTitleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private AccountTileRowBinding(@NonNull ConstraintLayout rootView, @NonNull ProductImage iconImage,
      @NonNull LinearLayout availableBalanceLayout, @NonNull LinearLayout currentBalanceLayout,
      @NonNull TextView availableBalanceAmountText, @NonNull TextView availableBalanceTitleText,
      @NonNull TextView currentBalanceAmountText, @NonNull TextView currentBalanceTitleText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.availableBalanceLayout = availableBalanceLayout;
    this.currentBalanceLayout = currentBalanceLayout;
    this.availableBalanceAmountText = availableBalanceAmountText;
    this.availableBalanceTitleText = availableBalanceTitleText;
    this.currentBalanceAmountText = currentBalanceAmountText;
    this.currentBalanceTitleText = currentBalanceTitleText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the row takes no layout parameters from a container
   * and stays detached.
   */
  @NonNull
  public static AccountTileRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountTileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters suited to it. Passing false stops
    // the inflater from attaching, so root is the row itself rather than the parent; attaching is
    // done explicitly below when asked.
    View root = inflater.inflate(R.layout.view_account_tile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the row's ConstraintLayout root; any other view type fails at the cast when
   * the binding is built.
   */
  @NonNull
  public static AccountTileRowBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a check breaks out of the block it still
    // names the view that was not found.
    int id;
    // Every failed check breaks out of this labeled block to the error path below; reaching the
    // return inside means all nine views were found.
    missingId: {
      id = R.id.imgAccountTileRowIcon;
      ProductImage iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.layoutAccountTileRowAvailableBalance;
      LinearLayout availableBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableBalanceLayout == null) {
        break missingId;
      }

      id = R.id.layoutAccountTileRowCurrentBalance;
      LinearLayout currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      id = R.id.txtAccountTileRowAvailableBalanceAmount;
      TextView availableBalanceAmountText = ViewBindings.findChildViewById(rootView, id);
      if (availableBalanceAmountText == null) {
        break missingId;
      }

      id = R.id.txtAccountTileRowAvailableBalanceTitle;
      TextView availableBalanceTitleText = ViewBindings.findChildViewById(rootView, id);
      if (availableBalanceTitleText == null) {
        break missingId;
      }

      id = R.id.txtAccountTileRowCurrentBalanceAmount;
      TextView currentBalanceAmountText = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceAmountText == null) {
        break missingId;
      }

      id = R.id.txtAccountTileRowCurrentBalanceTitle;
      TextView currentBalanceTitleText = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceTitleText == null) {
        break missingId;
      }

      id = R.id.txtAccountTileRowSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.txtAccountTileRowTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AccountTileRowBinding((ConstraintLayout) rootView, iconImage,
          availableBalanceLayout, currentBalanceLayout, availableBalanceAmountText,
          availableBalanceTitleText, currentBalanceAmountText, currentBalanceTitleText,
          subtitleText, titleText);
    }
    // Reached only on a failed lookup, with id holding the first missing view in lookup order. For
    // example, if the subtitle is absent, the icon, both layouts and the four balance texts are
    // found first, and the message names txtAccountTileRowSubtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
