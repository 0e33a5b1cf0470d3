/*
 * Binds the catalogue tile header row layout to a header-row view and a NestedScrollView held
 * under a LinearLayout root. inflate creates the views and passes the root to bind. bind looks up
 * both children and builds the binding, or throws an exception naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

/**
 * A ViewBinding for 'fragment_catalogue_campfire_tile_header_row.xml'.
 */
public final class CatalogueCampfireTileHeaderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Found under id catalogueCampfireTileHeaderRowValue, so an error about this view names that id
   * rather than headerRow.
   */
  @NonNull
  public final CampfireTileHeaderRow headerRow;

  @NonNull
  public final NestedScrollView scrollViewCampfireTileHeader;

  private CatalogueCampfireTileHeaderRowBinding(@NonNull LinearLayout root,
      @NonNull CampfireTileHeaderRow headerRow, @NonNull NestedScrollView scrollViewCampfireTileHeader) {
    this.root = root;
    this.headerRow = headerRow;
    this.scrollViewCampfireTileHeader = scrollViewCampfireTileHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CatalogueCampfireTileHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_catalogue_campfire_tile_header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogueCampfireTileHeaderRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name below.
    int id;
    missingId: {
      id = R.id.catalogueCampfireTileHeaderRowValue;
      CampfireTileHeaderRow headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.scrollViewCampfireTileHeader;
      NestedScrollView scrollViewCampfireTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCampfireTileHeader == null) {
        break missingId;
      }

      return new CatalogueCampfireTileHeaderRowBinding((LinearLayout) rootView, headerRow, scrollViewCampfireTileHeader);
    }
    // Reached only through a break, since the success path returns inside the block;
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
