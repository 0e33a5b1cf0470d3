/*
 * Wraps the views of one inflated layout whose root is a NestedScrollView, giving callers a list,
 * a page header and a modal header as final fields. inflate builds the view tree and hands it to
 * bind. bind looks up each required child by id and constructs the binding only when all are
 * present. Otherwise it throws a NullPointerException that names the first missing id. The root
 * object is held twice, as the private root and as scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

public final class AddPayIdSelectNameBinding implements ViewBinding {
  /**
   * Same object as scrollView; getRoot returns it for callers that only need the top-level view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView selectNameList;

  @NonNull
  public final CampfirePageHeader selectNameTitle;

  @NonNull
  public final CampfireModalHeader selectPayIdNameModalHeading;

  private AddPayIdSelectNameBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView selectNameList,
      @NonNull CampfirePageHeader selectNameTitle,
      @NonNull CampfireModalHeader selectPayIdNameModalHeading) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.selectNameList = selectNameList;
    this.selectNameTitle = selectNameTitle;
    this.selectPayIdNameModalHeading = selectPayIdNameModalHeading;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPayIdSelectNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_a_pay_id_select_name, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPayIdSelectNameBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor to the shared error
    // path, with id still holding the view that was missing.
    missingId: {
      // The root is itself the scrollView field, so it is cast rather than searched for, since
      // findChildViewById looks only beneath the root. A root of another type fails here with a
      // ClassCastException before any id check.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.selectNameList;
      RecyclerView selectNameList = ViewBindings.findChildViewById(rootView, id);
      if (selectNameList == null) {
        break missingId;
      }

      id = R.id.selectNameTitle;
      CampfirePageHeader selectNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectNameTitle == null) {
        break missingId;
      }

      id = R.id.selectPayIdNameModalHeading;
      CampfireModalHeader selectPayIdNameModalHeading = ViewBindings.findChildViewById(rootView, id);
      if (selectPayIdNameModalHeading == null) {
        break missingId;
      }

      return new AddPayIdSelectNameBinding((NestedScrollView) rootView, scrollView, selectNameList,
          selectNameTitle, selectPayIdNameModalHeading);
    }
    // Example: if selectNameList is found but selectNameTitle is not, id is R.id.selectNameTitle
    // at the break, so the message carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
