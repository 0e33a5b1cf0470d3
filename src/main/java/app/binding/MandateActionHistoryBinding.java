/*
 * Binds the mandate action history layout, fragment_mandate_action_history, to one typed child, an
 * infinity-scroll view, held under a NestedScrollViewRootView root. inflate builds the tree and
 * calls bind, which finds that single child and then casts the root before constructing the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireInfinityScroll;
import au.com.brirenix.mobile.campsite.roots.NestedScrollViewRootView;

public final class MandateActionHistoryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollViewRootView rootView;

  @NonNull
  public final CampfireInfinityScroll infinityScroll;

  /**
   * Private, so instances exist only after bind has found the infinity-scroll view.
   */
  private MandateActionHistoryBinding(@NonNull NestedScrollViewRootView rootView,
      @NonNull CampfireInfinityScroll infinityScroll) {
    this.rootView = rootView;
    this.infinityScroll = infinityScroll;
  }

  @Override
  @NonNull
  public NestedScrollViewRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static MandateActionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to build LayoutParams; attachToParent true requires a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.fragment_mandate_action_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MandateActionHistoryBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.mandateActionHistoryInfinityScroll;
      CampfireInfinityScroll infinityScroll = ViewBindings.findChildViewById(rootView, id);
      if (infinityScroll == null) {
        break missingId;
      }

      // The root cast runs after the child lookup, so a root of another class raises
      // ClassCastException only once the child has been found.
      return new MandateActionHistoryBinding((NestedScrollViewRootView) rootView, infinityScroll);
    }
    // With only one lookup, this path always reports mandateActionHistoryInfinityScroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
