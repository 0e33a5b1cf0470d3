/*
 * Creates or binds a bottom-sheet layout whose RoundedLayout root doubles as the bottomSheet field
 * and whose one required child is the tile contents view. inflate builds the layout and passes its
 * root to bind, which throws if the contents child is absent.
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
import au.com.brirenix.mobile.campsite.CampfireTileContents;
import au.com.brirenix.mobile.components.RoundedLayout;

public final class CampfireBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RoundedLayout rootView;

  @NonNull
  public final RoundedLayout bottomSheet;

  @NonNull
  public final CampfireTileContents contents;

  private CampfireBottomSheetBinding(@NonNull RoundedLayout rootView,
      @NonNull RoundedLayout bottomSheet, @NonNull CampfireTileContents contents) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.contents = contents;
  }

  @Override
  @NonNull
  public RoundedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps the return value as the inflated root. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_campfire_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireBottomSheetBinding bind(@NonNull View rootView) {
    RoundedLayout bottomSheet = (RoundedLayout) rootView;

    int id;
    missingId: {
      CampfireTileContents contents = ViewBindings.findChildViewById(rootView, R.id.fragmentCampfireBottomSheetContents);
      if (contents == null) {
        // id is assigned only on this failure path because there is a single lookup. The code
        // after the block converts it to its resource name for the message.
        id = R.id.fragmentCampfireBottomSheetContents;
        break missingId;
      }

      return new CampfireBottomSheetBinding(bottomSheet, bottomSheet, contents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
