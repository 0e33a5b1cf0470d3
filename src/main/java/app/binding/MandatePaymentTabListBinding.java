/*
 * Binds the fragment_mandate_payment_tab_list layout, rooted at a ScrollView, into typed fields:
 * five CampfireTile views, a CampfirePageHeader and the root. inflate hands the inflated root to
 * bind. bind looks up each child id in order and throws a NullPointerException naming the first
 * one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

public final class MandatePaymentTabListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CampfireTile actionRequiredMandatesTile;

  /**
   * Found under activeMandatesTile. The paused, pending and transferPending fields likewise drop
   * the Mandates part of their ids, so match them through the ids in bind.
   */
  @NonNull
  public final CampfireTile activeTile;

  /**
   * The same object as rootView. bind gets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CampfireTile pausedTile;

  @NonNull
  public final CampfireTile pendingTile;

  @NonNull
  public final CampfireTile transferPendingTile;

  /**
   * Found under id txtNoMandatesHeading.
   */
  @NonNull
  public final CampfirePageHeader noMandatesHeading;

  /**
   * Only assigns fields. Instances come solely from bind, so every argument is already non-null.
   */
  private MandatePaymentTabListBinding(@NonNull ScrollView rootView,
      @NonNull CampfireTile actionRequiredMandatesTile, @NonNull CampfireTile activeTile,
      @NonNull ScrollView scrollView, @NonNull CampfireTile pausedTile,
      @NonNull CampfireTile pendingTile, @NonNull CampfireTile transferPendingTile,
      @NonNull CampfirePageHeader noMandatesHeading) {
    this.rootView = rootView;
    this.actionRequiredMandatesTile = actionRequiredMandatesTile;
    this.activeTile = activeTile;
    this.scrollView = scrollView;
    this.pausedTile = pausedTile;
    this.pendingTile = pendingTile;
    this.transferPendingTile = transferPendingTile;
    this.noMandatesHeading = noMandatesHeading;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout params while attachToRoot is false, so bind receives the new root. When
   * attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static MandatePaymentTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mandate_payment_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MandatePaymentTabListBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so at the throw it holds the id that failed.
    int id;
    missingId:
    {
      id = R.id.actionRequiredMandatesTile;
      CampfireTile actionRequiredMandatesTile = ViewBindings.findChildViewById(rootView, id);
      if (actionRequiredMandatesTile == null) {
        break missingId;
      }

      id = R.id.activeMandatesTile;
      CampfireTile activeTile = ViewBindings.findChildViewById(rootView, id);
      if (activeTile == null) {
        break missingId;
      }

      // The cast comes in the middle of the lookups. A root that is not a ScrollView throws
      // ClassCastException here, before the last four ids are checked. So a layout with the wrong
      // root type and no paused tile reports the cast failure, not the absent id.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.pausedMandatesTile;
      CampfireTile pausedTile = ViewBindings.findChildViewById(rootView, id);
      if (pausedTile == null) {
        break missingId;
      }

      id = R.id.pendingMandatesTile;
      CampfireTile pendingTile = ViewBindings.findChildViewById(rootView, id);
      if (pendingTile == null) {
        break missingId;
      }

      id = R.id.transferPendingMandatesTile;
      CampfireTile transferPendingTile = ViewBindings.findChildViewById(rootView, id);
      if (transferPendingTile == null) {
        break missingId;
      }

      id = R.id.txtNoMandatesHeading;
      CampfirePageHeader noMandatesHeading = ViewBindings.findChildViewById(rootView, id);
      if (noMandatesHeading == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Five are CampfireTile, so a swap would
      // compile but bind the wrong tiles.
      return new MandatePaymentTabListBinding((ScrollView) rootView, actionRequiredMandatesTile, activeTile,
          scrollView, pausedTile, pendingTile, transferPendingTile, noMandatesHeading);
    }
    // Reached only by break. For example, if pendingMandatesTile is the first id not found, the
    // message ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
