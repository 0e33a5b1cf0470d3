/*
 * Binds the Qao categories layout: a NestedScrollView, two LinearLayout containers, a
 * RecyclerView, a ProgressBar, a TextView and a CampfireModalPageHeader, all under a
 * CoordinatorLayout root. inflate builds the tree and calls bind. bind checks seven IDs in order
 * and throws a NullPointerException naming the first one missing. The root is also exposed as the
 * public layout field, set by a cast rather than a lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

public final class QaoCategoriesBinding implements ViewBinding {
  /**
   * Returned by getRoot; layout refers to the same object.
   */
  private final CoordinatorLayout rootView;

  public final NestedScrollView scrollView;

  public final LinearLayout categories;

  /**
   * Same object as rootView, filled in bind by casting the root instead of an ID lookup.
   */
  public final CoordinatorLayout layout;

  public final RecyclerView categoriesList;

  public final LinearLayout categoriesParent;

  public final ProgressBar progressBar;

  public final TextView emptyText;

  public final CampfireModalPageHeader heading;

  /**
   * Private, so only bind constructs instances, after all seven lookups succeeded; the two
   * LinearLayout parameters sit apart, and their order must match the call in bind.
   */
  private QaoCategoriesBinding(CoordinatorLayout rootView,
      NestedScrollView scrollView, LinearLayout categories,
      CoordinatorLayout layout, RecyclerView categoriesList,
      LinearLayout categoriesParent, ProgressBar progressBar,
      TextView emptyText, CampfireModalPageHeader heading) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.categories = categories;
    this.layout = layout;
    this.categoriesList = categoriesList;
    this.categoriesParent = categoriesParent;
    this.progressBar = progressBar;
    this.emptyText = emptyText;
    this.heading = heading;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static QaoCategoriesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and bind gets the
    // inflated root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qao_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QaoCategoriesBinding bind(View rootView) {
    // Each missing child view breaks out with its ID for the error below.
    int id;
    // A failed lookup breaks out with id still set, so the throw below reports exactly that ID and
    // no later ones are checked.
    missingId: {
      id = R.id.qacCategoriesNestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.qaoCategories;
      LinearLayout categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      // The cast comes after two lookups: with those children present and a root of another type,
      // bind throws ClassCastException rather than the missing-ID error.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      id = R.id.qaoCategoriesList;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.qaoCategoriesParent;
      LinearLayout categoriesParent = ViewBindings.findChildViewById(rootView, id);
      if (categoriesParent == null) {
        break missingId;
      }

      id = R.id.qaoCategoriesProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Field names drop the txt prefix of their IDs, as with emptyText and heading here; the
      // lookup uses the ID only.
      id = R.id.txtQaoCategoriesEmpty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.txtQaoCategoriesHeading;
      CampfireModalPageHeader heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      return new QaoCategoriesBinding((CoordinatorLayout) rootView, scrollView, categories, layout,
          categoriesList, categoriesParent, progressBar, emptyText, heading);
    }
    // The resource name is read from the root's resources, so the message shows the full name of
    // the missing layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
