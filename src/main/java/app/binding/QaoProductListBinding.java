/*
 * Binds the fragment_qao_product_list layout, a CoordinatorLayout root with a ListView and a
 * TextView. It offers only the three-argument inflate, which inflates detached, attaches to parent
 * on request and defers to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class QaoProductListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListView qaoProductList;

  @NonNull
  public final TextView txtQaoProductListEmpty;

  private QaoProductListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ListView qaoProductList, @NonNull TextView txtQaoProductListEmpty) {
    this.rootView = rootView;
    this.qaoProductList = qaoProductList;
    this.txtQaoProductListEmpty = txtQaoProductListEmpty;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the layout root. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_qao_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoProductListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // The ListView is checked first, so if both views are missing the error names qaoProductList.
    // A missing txtQaoProductListEmpty alone leaves id at R.id.txtQaoProductListEmpty.
    missingId: {
      id = R.id.qaoProductList;
      ListView qaoProductList = ViewBindings.findChildViewById(rootView, id);
      if (qaoProductList == null) {
        break missingId;
      }

      id = R.id.txtQaoProductListEmpty;
      TextView txtQaoProductListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtQaoProductListEmpty == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a CoordinatorLayout, even when both
      // children were found.
      return new QaoProductListBinding((CoordinatorLayout) rootView, qaoProductList,
          txtQaoProductListEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
