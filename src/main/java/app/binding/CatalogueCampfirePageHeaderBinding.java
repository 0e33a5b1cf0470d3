/*
 * Gives typed access to the NestedScrollView inside the fragment_catalogue_campfire_page_header
 * layout. inflate builds the layout, optionally adds it to parent, and passes it to bind. bind
 * finds the scroll view by id beneath the LinearLayout root, or throws a NullPointerException
 * naming the id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CatalogueCampfirePageHeaderBinding implements ViewBinding {
  
  @NonNull
  private final LinearLayout root;
  
  @NonNull
  public final NestedScrollView scrollViewCampfirePageHeader;
  
  private CatalogueCampfirePageHeaderBinding(@NonNull LinearLayout root,
      @NonNull NestedScrollView scrollViewCampfirePageHeader) {
    this.root = root;
    this.scrollViewCampfirePageHeader = scrollViewCampfirePageHeader;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
  
  @NonNull
  public static CatalogueCampfirePageHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.scrollViewCampfirePageHeader;
      // The search covers only the root's descendants, so the scroll view must sit below the
      // LinearLayout root; the root itself is never matched.
      NestedScrollView scrollViewCampfirePageHeader = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCampfirePageHeader == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; otherwise it throws
      // ClassCastException after a successful lookup.
      return new CatalogueCampfirePageHeaderBinding((LinearLayout) rootView, scrollViewCampfirePageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  @NonNull
  public static CatalogueCampfirePageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_catalogue_campfire_page_header, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
