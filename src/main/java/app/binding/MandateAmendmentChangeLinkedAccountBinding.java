/*
 * Holds typed references for the mandate amendment screen that changes a linked account. Its
 * NestedScrollView root contains a modal header, a tile, two tile header rows and two RecyclerView
 * lists. inflate creates the tree and defers to bind, which resolves all six children by ID in a
 * fixed sequence and throws on the first one absent. A binding is only constructed once every
 * field has a view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

public final class MandateAmendmentChangeLinkedAccountBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfireModalHeader changeLinkedAccountHeader;

  @NonNull
  public final RecyclerView linkedAccountList;

  @NonNull
  public final RecyclerView linkedPayIdList;

  @NonNull
  public final CampfireTile linkablePayIdsTile;

  @NonNull
  public final CampfireTileHeaderRow linkedAccountTileHeader;

  @NonNull
  public final CampfireTileHeaderRow linkedPayIdTileHeader;

  /**
   * The two RecyclerViews and the two CampfireTileHeaderRows are passed by position. Swapping
   * either pair in the call from bind would compile but bind each field to the other view.
   */
  private MandateAmendmentChangeLinkedAccountBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView linkedAccountList, @NonNull RecyclerView linkedPayIdList,
      @NonNull CampfireModalHeader changeLinkedAccountHeader,
      @NonNull CampfireTile linkablePayIdsTile,
      @NonNull CampfireTileHeaderRow linkedAccountTileHeader,
      @NonNull CampfireTileHeaderRow linkedPayIdTileHeader) {
    this.rootView = rootView;
    this.linkedAccountList = linkedAccountList;
    this.linkedPayIdList = linkedPayIdList;
    this.changeLinkedAccountHeader = changeLinkedAccountHeader;
    this.linkablePayIdsTile = linkablePayIdsTile;
    this.linkedAccountTileHeader = linkedAccountTileHeader;
    this.linkedPayIdTileHeader = linkedPayIdTileHeader;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MandateAmendmentChangeLinkedAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MandateAmendmentChangeLinkedAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only to compute layout params here. The view joins the parent
    // solely through addView when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mandate_amendment_change_linked_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MandateAmendmentChangeLinkedAccountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order account list, pay ID list, header, tile, account header, pay ID
    // header. id always tracks the current lookup, so the error path reports exactly the one that
    // failed.
    missingId: {
      id = R.id.selectMandateLinkedAccountList;
      RecyclerView linkedAccountList = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountList == null) {
        break missingId;
      }

      id = R.id.selectMandateLinkedPayIdList;
      RecyclerView linkedPayIdList = ViewBindings.findChildViewById(rootView, id);
      if (linkedPayIdList == null) {
        break missingId;
      }

      id = R.id.vMandateAmendmentChangeLinkedAccountHeader;
      CampfireModalHeader changeLinkedAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (changeLinkedAccountHeader == null) {
        break missingId;
      }

      id = R.id.vMandateAmendmentLinkablePayIdsTile;
      CampfireTile linkablePayIdsTile = ViewBindings.findChildViewById(rootView, id);
      if (linkablePayIdsTile == null) {
        break missingId;
      }

      id = R.id.vMandateLinkedAccountTileHeader;
      CampfireTileHeaderRow linkedAccountTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountTileHeader == null) {
        break missingId;
      }

      id = R.id.vMandateLinkedPayIdTileHeader;
      CampfireTileHeaderRow linkedPayIdTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (linkedPayIdTileHeader == null) {
        break missingId;
      }

      // This is only reached once all six lookups succeed, and the cast requires the supplied view
      // to be a NestedScrollView.
      return new MandateAmendmentChangeLinkedAccountBinding((NestedScrollView) rootView,
          linkedAccountList, linkedPayIdList, changeLinkedAccountHeader, linkablePayIdsTile,
          linkedAccountTileHeader, linkedPayIdTileHeader);
    }
    // The resource name, in package:type/entry form, makes the message readable instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
