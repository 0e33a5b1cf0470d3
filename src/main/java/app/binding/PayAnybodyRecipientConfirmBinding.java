/*
 * Binds the fragment_pay_anybody_recipient_confirm layout: a NestedScrollView root holding a
 * confirm button, two tiles, a modal header, a tile row and three label rows. inflate produces the
 * root, and bind resolves each child in field order, throwing on the first one absent. The
 * scrollView field is the root itself rather than a looked-up child, so it and getRoot return the
 * same object. A binding that bind returns has all nine public fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class PayAnybodyRecipientConfirmBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnConfirmNewRecipient;

  @NonNull
  public final CampfireTile ensureCorrectDetailsLayout;

  @NonNull
  public final CampfireModalHeader ensureCorrectMessageModelHeader;

  /**
   * Holds the same view as rootView; bind takes it by casting the root, not by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireTileRow rowSaveRecipient;

  @NonNull
  public final CampfireTile saveRecipientLayout;

  @NonNull
  public final CampfireTileLabelRow txtAddRecipientName;

  @NonNull
  public final CampfireTileLabelRow txtDisplayIdentifier;

  @NonNull
  public final CampfireTileLabelRow txtDisplayName;

  /**
   * Private and fed only by bind, which passes the root twice: as rootView and as scrollView.
   */
  private PayAnybodyRecipientConfirmBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConfirmNewRecipient,
      @NonNull CampfireTile ensureCorrectDetailsLayout,
      @NonNull CampfireModalHeader ensureCorrectMessageModelHeader,
      @NonNull NestedScrollView scrollView, @NonNull CampfireTileRow rowSaveRecipient,
      @NonNull CampfireTile saveRecipientLayout,
      @NonNull CampfireTileLabelRow txtAddRecipientName,
      @NonNull CampfireTileLabelRow txtDisplayIdentifier,
      @NonNull CampfireTileLabelRow txtDisplayName) {
    this.rootView = rootView;
    this.btnConfirmNewRecipient = btnConfirmNewRecipient;
    this.ensureCorrectDetailsLayout = ensureCorrectDetailsLayout;
    this.ensureCorrectMessageModelHeader = ensureCorrectMessageModelHeader;
    this.scrollView = scrollView;
    this.rowSaveRecipient = rowSaveRecipient;
    this.saveRecipientLayout = saveRecipientLayout;
    this.txtAddRecipientName = txtAddRecipientName;
    this.txtDisplayIdentifier = txtDisplayIdentifier;
    this.txtDisplayName = txtDisplayName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PayAnybodyRecipientConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pay_anybody_recipient_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup resolves one id below rootView; eight ids are checked, while the scroll view needs
   * none.
   */
  @NonNull
  public static PayAnybodyRecipientConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view to report it below.
    int id;
    missingId: {
      id = R.id.btnConfirmNewRecipient;
      MaterialButton btnConfirmNewRecipient = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmNewRecipient == null) {
        break missingId;
      }

      id = R.id.ensureCorrectDetailsLayout;
      CampfireTile ensureCorrectDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ensureCorrectDetailsLayout == null) {
        break missingId;
      }

      id = R.id.ensureCorrectMessageModelHeader;
      CampfireModalHeader ensureCorrectMessageModelHeader = ViewBindings.findChildViewById(rootView, id);
      if (ensureCorrectMessageModelHeader == null) {
        break missingId;
      }

      // Placed among the lookups in field order, so a root that is not a NestedScrollView throws
      // ClassCastException here only once the first three views are found; a miss before this
      // point breaks out first.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.rowSaveRecipient;
      CampfireTileRow rowSaveRecipient = ViewBindings.findChildViewById(rootView, id);
      if (rowSaveRecipient == null) {
        break missingId;
      }

      // saveRecipientLayout and rowSaveRecipient are separate required views; bind checks only
      // that each id resolves, not that the row sits inside that tile.
      id = R.id.saveRecipientLayout;
      CampfireTile saveRecipientLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveRecipientLayout == null) {
        break missingId;
      }

      id = R.id.txtAddRecipientName;
      CampfireTileLabelRow txtAddRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (txtAddRecipientName == null) {
        break missingId;
      }

      id = R.id.txtDisplayIdentifier;
      CampfireTileLabelRow txtDisplayIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (txtDisplayIdentifier == null) {
        break missingId;
      }

      id = R.id.txtDisplayName;
      CampfireTileLabelRow txtDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (txtDisplayName == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; both casts yield the same reference.
      return new PayAnybodyRecipientConfirmBinding((NestedScrollView) rootView,
          btnConfirmNewRecipient, ensureCorrectDetailsLayout, ensureCorrectMessageModelHeader,
          scrollView, rowSaveRecipient, saveRecipientLayout, txtAddRecipientName,
          txtDisplayIdentifier, txtDisplayName);
    }
    // A miss on txtDisplayName after seven hits, for example, leaves id at R.id.txtDisplayName, so
    // the message ends in id/txtDisplayName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
