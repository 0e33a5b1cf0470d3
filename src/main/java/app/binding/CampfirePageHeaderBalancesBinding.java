/*
 * Binds the view_campfire_page_header_balances layout to typed fields. inflate builds the tree
 * under an optional parent and passes its root to bind. bind looks up five children by ID and then
 * reuses the LinearLayout root itself as the container field. Lookups stop at the first absent ID,
 * which is named in a NullPointerException, so a returned instance never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code view_campfire_page_header_balances}.
 */
public final class CampfirePageHeaderBalancesBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. It is the same object that bind also stores in
   * container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceHeaderAvailable;

  @NonNull
  public final MaterialButton balanceHeaderCopyDetailsBtn;

  @NonNull
  public final CampfireTileContentRow balancePageHeaderOffersRow;

  @NonNull
  public final CampfireTile balancePageHeaderOffersTile;

  @NonNull
  public final TextView balanceSubheaderCurrent;

  /**
   * The same object as rootView. bind casts the root instead of searching for it, so no ID lookup
   * backs this field.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Parameter order must match the constructor call in bind. The two TextView parameters share a
   * type, so swapping them would compile but bind the wrong views.
   */
  private CampfirePageHeaderBalancesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView balanceHeaderAvailable,
      @NonNull MaterialButton balanceHeaderCopyDetailsBtn,
      @NonNull CampfireTileContentRow balancePageHeaderOffersRow,
      @NonNull CampfireTile balancePageHeaderOffersTile,
      @NonNull TextView balanceSubheaderCurrent, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.balanceHeaderAvailable = balanceHeaderAvailable;
    this.balanceHeaderCopyDetailsBtn = balanceHeaderCopyDetailsBtn;
    this.balancePageHeaderOffersRow = balancePageHeaderOffersRow;
    this.balancePageHeaderOffersTile = balancePageHeaderOffersTile;
    this.balanceSubheaderCurrent = balanceSubheaderCurrent;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate exists here. A caller with no parent passes null with
   * attachToParent false, because true with a null parent makes addView throw.
   */
  @NonNull
  public static CampfirePageHeaderBalancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters suited to that parent without
    // attaching it yet.
    View root = inflater.inflate(R.layout.view_campfire_page_header_balances, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfirePageHeaderBalancesBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which missing view gets named. If both the offers row and the
    // offers tile are absent, only the row's ID reaches the exception, because its check runs
    // first.
    missingId: {
      id = R.id.balanceHeaderAvailable;
      TextView balanceHeaderAvailable = ViewBindings.findChildViewById(rootView, id);
      if (balanceHeaderAvailable == null) {
        break missingId;
      }

      id = R.id.balanceHeaderCopyDetailsBtn;
      MaterialButton balanceHeaderCopyDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (balanceHeaderCopyDetailsBtn == null) {
        break missingId;
      }

      id = R.id.balancePageHeaderOffersRow;
      // The declared type is applied by an implicit cast at this assignment. A view of another
      // class under this ID throws ClassCastException instead of taking the missing-view path.
      CampfireTileContentRow balancePageHeaderOffersRow = ViewBindings.findChildViewById(rootView, id);
      if (balancePageHeaderOffersRow == null) {
        break missingId;
      }

      id = R.id.balancePageHeaderOffersTile;
      CampfireTile balancePageHeaderOffersTile = ViewBindings.findChildViewById(rootView, id);
      if (balancePageHeaderOffersTile == null) {
        break missingId;
      }

      id = R.id.balanceSubheaderCurrent;
      TextView balanceSubheaderCurrent = ViewBindings.findChildViewById(rootView, id);
      if (balanceSubheaderCurrent == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here, not the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      return new CampfirePageHeaderBalancesBinding((LinearLayout) rootView, balanceHeaderAvailable,
          balanceHeaderCopyDetailsBtn, balancePageHeaderOffersRow, balancePageHeaderOffersTile,
          balanceSubheaderCurrent, container);
    }
    // Reached only by a break, with id holding the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
