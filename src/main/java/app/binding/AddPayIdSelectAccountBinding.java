/*
 * Binds the select-account layout, whose root is a NestedScrollView, to typed references for its
 * page header, account RecyclerView and modal header. Callers either call inflate, which builds
 * the view tree from the layout resource and hands its root to bind, or call bind directly on a
 * root that is already inflated. bind looks up each required child by id in a fixed order and
 * either returns a fully populated binding or throws, naming the first id it could not find. Once
 * built, every field is final and non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

public final class AddPayIdSelectAccountBinding implements ViewBinding {
  /**
   * Holds the same object as scrollView, because bind passes the one cast root for both
   * constructor arguments.
   */
  private final NestedScrollView rootView;

  /**
   * Corresponds to Root View
   */
  public final NestedScrollView scrollView;

  public final CampfirePageHeader header;

  public final RecyclerView accountList;

  public final CampfireModalHeader modalHeader;

  private AddPayIdSelectAccountBinding(NestedScrollView rootView, NestedScrollView scrollView,
      CampfirePageHeader header, RecyclerView accountList, CampfireModalHeader modalHeader) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.header = header;
    this.accountList = accountList;
    this.modalHeader = modalHeader;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static AddPayIdSelectAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false to the inflater makes it return the layout's own root rather than the parent,
    // while a non-null parent still supplies layout params; attaching is then done by hand below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_add_a_pay_id_select_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddPayIdSelectAccountBinding bind(View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // even when every child exists.
    NestedScrollView scrollView = (NestedScrollView) rootView;
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = au.com.brirenix.mobile.R.id.selectAccountHeader;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.selectAccountHeader);
      if (header == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.selectAccountList;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.selectAccountList);
      if (accountList == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.selectAccountModalHeading;
      CampfireModalHeader modalHeader = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.selectAccountModalHeading);
      if (modalHeader == null) {
        break missingId;
      }

      return new AddPayIdSelectAccountBinding(scrollView, scrollView, header, accountList,
          modalHeader);
    }
    // Reached only through a break, with id still holding the id that failed; for example, with
    // the header present but the list absent, the message ends with the selectAccountList resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
