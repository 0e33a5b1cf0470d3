/*
 * Wraps the view tree of the activity_card_connections_manage layout so callers reach its views
 * through typed final fields instead of repeated lookups. Callers either call inflate, which
 * builds the tree and then binds it, or pass an existing tree to bind. bind finds each view in a
 * fixed order and stops at the first one that is absent, throwing with that view's resource name.
 * So a binding that does get built has every field set. The private constructor assigns the fields
 * once, and no method changes them afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireListTile;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileProgressRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

/**
 * Holds seventeen views from activity_card_connections_manage. Field names drop the id prefixes:
 * R.id.jalroTixOptionsHeader becomes optionsHeader, and R.id.txtJalroTixManageTitle
 * becomes manageTitle.
 */
public final class JalroTixManageBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the given root to that class; callers reach it
   * only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout manageLinkedCardContainer;

  @NonNull
  public final CampfireTileHeaderRow optionsHeader;

  @NonNull
  public final CampfireTileRow optionsLockRow;

  @NonNull
  public final CampfireListTile optionsTable;

  @NonNull
  public final CampfireTile smsWarningTable;

  @NonNull
  public final CampfireTileContentRow transactionsEmptyRow;

  @NonNull
  public final MaterialButton transactionsFindOutMoreButton;

  @NonNull
  public final CampfireTileHeaderRow transactionsHeader;

  @NonNull
  public final RecyclerView transactionsList;

  @NonNull
  public final CampfireTileProgressRow transactionsProgressRow;

  @NonNull
  public final CampfireListTile transactionsTable;

  @NonNull
  public final CampfireTileContentRow warningContent;

  @NonNull
  public final ImageView imgJalroTixManageTitleIcon;

  @NonNull
  public final TextView manageSubtitle;

  @NonNull
  public final TextView manageTitle;

  @NonNull
  public final TextView manageTransactionsBlurb;

  @NonNull
  public final TextView optionsLockDescription;

  /**
   * Private, so bind is the only way to build an instance, and bind has already checked each view
   * argument for null before calling it.
   */
  private JalroTixManageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout manageLinkedCardContainer,
      @NonNull CampfireTileHeaderRow optionsHeader, @NonNull CampfireTileRow optionsLockRow,
      @NonNull CampfireListTile optionsTable, @NonNull CampfireTile smsWarningTable,
      @NonNull CampfireTileContentRow transactionsEmptyRow,
      @NonNull MaterialButton transactionsFindOutMoreButton,
      @NonNull CampfireTileHeaderRow transactionsHeader, @NonNull RecyclerView transactionsList,
      @NonNull CampfireTileProgressRow transactionsProgressRow,
      @NonNull CampfireListTile transactionsTable,
      @NonNull CampfireTileContentRow warningContent, @NonNull ImageView imgJalroTixManageTitleIcon,
      @NonNull TextView manageSubtitle, @NonNull TextView manageTitle,
      @NonNull TextView manageTransactionsBlurb, @NonNull TextView optionsLockDescription) {
    this.rootView = rootView;
    this.manageLinkedCardContainer = manageLinkedCardContainer;
    this.optionsHeader = optionsHeader;
    this.optionsLockRow = optionsLockRow;
    this.optionsTable = optionsTable;
    this.smsWarningTable = smsWarningTable;
    this.transactionsEmptyRow = transactionsEmptyRow;
    this.transactionsFindOutMoreButton = transactionsFindOutMoreButton;
    this.transactionsHeader = transactionsHeader;
    this.transactionsList = transactionsList;
    this.transactionsProgressRow = transactionsProgressRow;
    this.transactionsTable = transactionsTable;
    this.warningContent = warningContent;
    this.imgJalroTixManageTitleIcon = imgJalroTixManageTitleIcon;
    this.manageSubtitle = manageSubtitle;
    this.manageTitle = manageTitle;
    this.manageTransactionsBlurb = manageTransactionsBlurb;
    this.optionsLockDescription = optionsLockDescription;
  }

  /**
   * Returns the same object bind received as rootView, so a view added to a parent by inflate is
   * this root.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflater gets no parent to turn the root's layout
   * attributes into LayoutParams; the root stays detached.
   */
  @NonNull
  public static JalroTixManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static JalroTixManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. parent still lets the root's
    // layout attributes become LayoutParams, and the returned view stays the layout root rather
    // than parent, which the cast in bind needs.
    View root = inflater.inflate(R.layout.activity_card_connections_manage, parent, false);
    if (attachToParent) {
      // Adding after inflation has the same result as attaching during it, but root keeps pointing
      // at the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout. rootView must be a CoordinatorLayout, otherwise
   * the final cast throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static JalroTixManageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break skips the return and falls through to the throw below, with id still holding the
    // lookup that failed; the block itself always ends in return.
    missingId: {
      id = R.id.jalroTixManageLinkedCardContainer;
      // findChildViewById searches below rootView and returns null when nothing matches. The
      // result is cast to the variable's type, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      LinearLayout manageLinkedCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (manageLinkedCardContainer == null) {
        break missingId;
      }

      // Example: if the container above was found but this header is absent, id equals
      // R.id.jalroTixOptionsHeader at the break, and the message names jalroTixOptionsHeader.
      id = R.id.jalroTixOptionsHeader;
      CampfireTileHeaderRow optionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (optionsHeader == null) {
        break missingId;
      }

      // Only the first absent view is reported; if several are missing, the later ones surface
      // only once the earlier ones exist.
      id = R.id.jalroTixOptionsLockRow;
      CampfireTileRow optionsLockRow = ViewBindings.findChildViewById(rootView, id);
      if (optionsLockRow == null) {
        break missingId;
      }

      id = R.id.jalroTixOptionsTable;
      CampfireListTile optionsTable = ViewBindings.findChildViewById(rootView, id);
      if (optionsTable == null) {
        break missingId;
      }

      id = R.id.jalroTixSmsWarningTable;
      CampfireTile smsWarningTable = ViewBindings.findChildViewById(rootView, id);
      if (smsWarningTable == null) {
        break missingId;
      }

      id = R.id.jalroTixTransactionsEmptyRow;
      CampfireTileContentRow transactionsEmptyRow = ViewBindings.findChildViewById(rootView, id);
      if (transactionsEmptyRow == null) {
        break missingId;
      }

      id = R.id.jalroTixTransactionsFindOutMoreButton;
      MaterialButton transactionsFindOutMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (transactionsFindOutMoreButton == null) {
        break missingId;
      }

      id = R.id.jalroTixTransactionsHeader;
      CampfireTileHeaderRow transactionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (transactionsHeader == null) {
        break missingId;
      }

      id = R.id.jalroTixTransactionsList;
      RecyclerView transactionsList = ViewBindings.findChildViewById(rootView, id);
      if (transactionsList == null) {
        break missingId;
      }

      id = R.id.jalroTixTransactionsProgressRow;
      CampfireTileProgressRow transactionsProgressRow = ViewBindings.findChildViewById(rootView, id);
      if (transactionsProgressRow == null) {
        break missingId;
      }

      id = R.id.jalroTixTransactionsTable;
      CampfireListTile transactionsTable = ViewBindings.findChildViewById(rootView, id);
      if (transactionsTable == null) {
        break missingId;
      }

      id = R.id.jalroTixWarningContent;
      CampfireTileContentRow warningContent = ViewBindings.findChildViewById(rootView, id);
      if (warningContent == null) {
        break missingId;
      }

      id = R.id.imgJalroTixManageTitleIcon;
      ImageView imgJalroTixManageTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgJalroTixManageTitleIcon == null) {
        break missingId;
      }

      id = R.id.txtJalroTixManageSubtitle;
      TextView manageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (manageSubtitle == null) {
        break missingId;
      }

      id = R.id.txtJalroTixManageTitle;
      TextView manageTitle = ViewBindings.findChildViewById(rootView, id);
      if (manageTitle == null) {
        break missingId;
      }

      id = R.id.txtJalroTixManageTransactionsBlurb;
      TextView manageTransactionsBlurb = ViewBindings.findChildViewById(rootView, id);
      if (manageTransactionsBlurb == null) {
        break missingId;
      }

      id = R.id.txtJalroTixOptionsLockDescription;
      TextView optionsLockDescription = ViewBindings.findChildViewById(rootView, id);
      if (optionsLockDescription == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; this cast is the first place
      // the root's class is checked.
      return new JalroTixManageBinding((CoordinatorLayout) rootView,
          manageLinkedCardContainer, optionsHeader, optionsLockRow, optionsTable, smsWarningTable,
          transactionsEmptyRow, transactionsFindOutMoreButton, transactionsHeader, transactionsList,
          transactionsProgressRow, transactionsTable, warningContent, imgJalroTixManageTitleIcon, manageSubtitle,
          manageTitle, manageTransactionsBlurb, optionsLockDescription);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // message, and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException naming the id; bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
