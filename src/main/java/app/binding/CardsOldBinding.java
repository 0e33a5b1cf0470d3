/*
 * Holds typed references to the views of one layout whose CoordinatorLayout root contains a
 * RecyclerView, a LinearLayout, a ProgressBar and two TextViews. inflate builds the tree,
 * optionally adds it to a parent and passes it to bind, which looks up each child by id in a fixed
 * order and throws on the first missing one. pageLayout is the root itself, so it and getRoot
 * return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardsOldBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView cardsRecyclerView;

  /**
   * Same object as the root; bind sets it by casting rather than by lookup.
   */
  @NonNull
  public final CoordinatorLayout pageLayout;

  @NonNull
  public final TextView digitalCardLoadingText;

  @NonNull
  public final LinearLayout digitalCardsPageLoading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtCardError;

  /**
   * Private; reached only from bind once every lookup has succeeded.
   */
  private CardsOldBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView cardsRecyclerView, @NonNull CoordinatorLayout pageLayout,
      @NonNull TextView digitalCardLoadingText, @NonNull LinearLayout digitalCardsPageLoading,
      @NonNull ProgressBar progressBar, @NonNull TextView txtCardError) {
    this.rootView = rootView;
    this.cardsRecyclerView = cardsRecyclerView;
    this.pageLayout = pageLayout;
    this.digitalCardLoadingText = digitalCardLoadingText;
    this.digitalCardsPageLoading = digitalCardsPageLoading;
    this.progressBar = progressBar;
    this.txtCardError = txtCardError;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching is left to the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cards_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardsOldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // A null result from any lookup breaks here, leaving id at the view that failed so the code
    // after the block can report it.
    missingId: {
      id = R.id.cardsRecyclerView;
      RecyclerView cardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardsRecyclerView == null) {
        break missingId;
      }

      // The root is cast here because child lookups never return it. The cast sits after the first
      // lookup, so a layout lacking cardsRecyclerView reports that id before a wrong root type
      // could raise ClassCastException.
      CoordinatorLayout pageLayout = (CoordinatorLayout) rootView;

      id = R.id.digitalCardLoadingText;
      TextView digitalCardLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (digitalCardLoadingText == null) {
        break missingId;
      }

      id = R.id.digitalCardsPageLoading;
      LinearLayout digitalCardsPageLoading = ViewBindings.findChildViewById(rootView, id);
      if (digitalCardsPageLoading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtCardError;
      TextView txtCardError = ViewBindings.findChildViewById(rootView, id);
      if (txtCardError == null) {
        break missingId;
      }

      // The second cast of rootView yields the same object as pageLayout.
      return new CardsOldBinding((CoordinatorLayout) rootView, cardsRecyclerView, pageLayout,
          digitalCardLoadingText, digitalCardsPageLoading, progressBar, txtCardError);
    }
    // Only reached via break; the id becomes its full resource name in the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
