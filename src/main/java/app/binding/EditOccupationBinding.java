/*
 * Holds typed references to eight views of one layout whose root is a ConstraintLayout, among them
 * a text field, an ImageView, a RecyclerView, a tile, two header rows and a button. inflate builds
 * the tree, optionally attaches it, and passes it to bind. bind resolves each child by id in
 * declaration order and throws naming the first one absent. contentLayout is the root reached by a
 * cast, so it and getRoot return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditOccupationBinding implements ViewBinding {
  /**
   * Outermost view; the same object as contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CampfirePrimaryNetworkButtonLarge btnSaveOccupation;

  @NonNull
  public final CampfirePageHeader occupationPageHeader;

  @NonNull
  public final CampfireOutlineTextField occupationSearchField;

  @NonNull
  public final ImageView resultsLoadingSpinner;

  @NonNull
  public final RecyclerView suggestedOccupationList;

  @NonNull
  public final CampfireTile tileSuggestedOccupations;

  /**
   * Set by casting the root in bind, since child lookups do not return the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CampfireTileScrollHeaderRow vResultHeader;

  /**
   * Private; instances come only from bind after all seven child lookups have succeeded.
   */
  private EditOccupationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CampfirePrimaryNetworkButtonLarge btnSaveOccupation,
      @NonNull CampfirePageHeader occupationPageHeader,
      @NonNull CampfireOutlineTextField occupationSearchField,
      @NonNull ImageView resultsLoadingSpinner, @NonNull RecyclerView suggestedOccupationList,
      @NonNull CampfireTile tileSuggestedOccupations, @NonNull ConstraintLayout contentLayout,
      @NonNull CampfireTileScrollHeaderRow vResultHeader) {
    this.rootView = rootView;
    this.btnSaveOccupation = btnSaveOccupation;
    this.occupationPageHeader = occupationPageHeader;
    this.occupationSearchField = occupationSearchField;
    this.resultsLoadingSpinner = resultsLoadingSpinner;
    this.suggestedOccupationList = suggestedOccupationList;
    this.tileSuggestedOccupations = tileSuggestedOccupations;
    this.contentLayout = contentLayout;
    this.vResultHeader = vResultHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditOccupationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout parameters are built for it; attachment happens below by
    // hand, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_occupation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditOccupationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // Each null lookup breaks out of this block with id naming the view that failed; the return
    // inside is reached only when all lookups succeed.
    missingId: {
      id = R.id.btnSaveOccupation;
      CampfirePrimaryNetworkButtonLarge btnSaveOccupation = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveOccupation == null) {
        break missingId;
      }

      id = R.id.occupationPageHeader;
      CampfirePageHeader occupationPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (occupationPageHeader == null) {
        break missingId;
      }

      id = R.id.occupationSearchField;
      CampfireOutlineTextField occupationSearchField = ViewBindings.findChildViewById(rootView, id);
      if (occupationSearchField == null) {
        break missingId;
      }

      id = R.id.resultsLoadingSpinner;
      ImageView resultsLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (resultsLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.suggestedOccupationList;
      RecyclerView suggestedOccupationList = ViewBindings.findChildViewById(rootView, id);
      if (suggestedOccupationList == null) {
        break missingId;
      }

      id = R.id.tileSuggestedOccupations;
      CampfireTile tileSuggestedOccupations = ViewBindings.findChildViewById(rootView, id);
      if (tileSuggestedOccupations == null) {
        break missingId;
      }

      // This cast runs after six lookups. With a root of another type, a missing earlier view such
      // as resultsLoadingSpinner is reported first, and only a tree with those six views present
      // reaches the ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.vResultHeader;
      CampfireTileScrollHeaderRow vResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (vResultHeader == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object as contentLayout.
      return new EditOccupationBinding((ConstraintLayout) rootView, btnSaveOccupation,
          occupationPageHeader, occupationSearchField, resultsLoadingSpinner, suggestedOccupationList,
          tileSuggestedOccupations, contentLayout, vResultHeader);
    }
    // Reached only via break; the message carries the full resource name of the first missing
    // view, for example btnSaveOccupation when it and vResultHeader are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
