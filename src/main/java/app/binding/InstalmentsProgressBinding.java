/*
 * Gives typed access to the views of the fragment_instalments_progress layout, including an
 * included sub-layout that gets its own PlanEmptyBinding. bind finds that sub-layout's root by id
 * and binds it through PlanEmptyBinding.bind, then looks up the ListView and the LinearLayout. The
 * nested binding is therefore complete before the outer one is built, and the first absent id ends
 * the whole process with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InstalmentsProgressBinding implements ViewBinding {
  
  @NonNull
  private final CoordinatorLayout root;
  
  /**
   * Holds a binding, not a view, so callers reach the included layout's views through this object.
   */
  @NonNull
  public final PlanEmptyBinding emptyInstalmentList;
  
  @NonNull
  public final ListView instalmentList;
  
  @NonNull
  public final LinearLayout loanProgressLayout;
  
  private InstalmentsProgressBinding(@NonNull CoordinatorLayout root,
      @NonNull PlanEmptyBinding emptyInstalmentList,
      @NonNull ListView instalmentList, @NonNull LinearLayout loanProgressLayout) {
    this.root = root;
    this.emptyInstalmentList = emptyInstalmentList;
    this.instalmentList = instalmentList;
    this.loanProgressLayout = loanProgressLayout;
  }
  
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
  
  @NonNull
  public static InstalmentsProgressBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.emptyInstalmentList;
      // Looked up as a plain View because its only use is as the argument to
      // PlanEmptyBinding.bind.
      View emptyInstalmentList = ViewBindings.findChildViewById(rootView, id);
      if (emptyInstalmentList == null) {
        break missingId;
      }
      // This runs before the remaining lookups. Any exception it throws passes out of this method
      // unchanged, since nothing here catches it.
      PlanEmptyBinding binding_emptyInstalmentList = PlanEmptyBinding.bind(emptyInstalmentList);

      id = R.id.instalmentList;
      ListView instalmentList = ViewBindings.findChildViewById(rootView, id);
      if (instalmentList == null) {
        break missingId;
      }

      id = R.id.instalmentLoanProgressLayout;
      LinearLayout loanProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loanProgressLayout == null) {
        break missingId;
      }

      // The root cast assumes a CoordinatorLayout; it runs only after both remaining lookups have
      // passed.
      return new InstalmentsProgressBinding((CoordinatorLayout) rootView,
          binding_emptyInstalmentList, instalmentList, loanProgressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  @NonNull
  public static InstalmentsProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself, so bind gets the CoordinatorLayout and
    // not parent; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_instalments_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
