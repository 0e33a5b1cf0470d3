/*
 * Binds the cards layout, whose coordinator-layout root holds one required frame container, to
 * typed fields. inflate builds the tree and hands it to bind, which throws a NullPointerException
 * naming the container's id if the container is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout cardsContainer;

  private CardsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout cardsContainer) {
    this.rootView = rootView;
    this.cardsContainer = cardsContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.cardsContainer;
      // The lookup searches the views below rootView, so the container must be a descendant, not
      // the root itself.
      FrameLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CoordinatorLayout.
      return new CardsBinding((CoordinatorLayout) rootView, cardsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
