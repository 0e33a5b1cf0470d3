/*
 * Binds the PayID email-selection layout. inflate builds the tree from
 * R.layout.fragment_add_a_pay_id_select_email, and bind resolves the email list, the new-email row
 * and two headers by id. The scroll view is not looked up; it is the root itself, so scrollView
 * and getRoot return the same object. A missing child stops bind with an exception naming it, and
 * no binding is built.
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
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class AddPayIdSelectEmailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView emailRecyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireTileRow newEmailRow;

  @NonNull
  public final CampfirePageHeader selectEmailHeader;

  @NonNull
  public final CampfireModalHeader modalHeader;

  private AddPayIdSelectEmailBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView emailRecyclerView, @NonNull NestedScrollView scrollView,
      @NonNull CampfireTileRow newEmailRow, @NonNull CampfirePageHeader selectEmailHeader,
      @NonNull CampfireModalHeader modalHeader) {
    this.rootView = rootView;
    this.emailRecyclerView = emailRecyclerView;
    this.scrollView = scrollView;
    this.newEmailRow = newEmailRow;
    this.selectEmailHeader = selectEmailHeader;
    this.modalHeader = modalHeader;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so callers must always say whether to attach to the
   * parent.
   */
  @NonNull
  public static AddPayIdSelectEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the explicit addView below, so root is the inflated
    // NestedScrollView rather than parent.
    View root = inflater.inflate(R.layout.fragment_add_a_pay_id_select_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPayIdSelectEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emailList;
      RecyclerView emailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emailRecyclerView == null) {
        break missingId;
      }

      // The root doubles as the scroll view, so it needs no lookup and no null check. A root that
      // is not a NestedScrollView fails here with a cast error before the remaining lookups run.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.newEmailRow;
      CampfireTileRow newEmailRow = ViewBindings.findChildViewById(rootView, id);
      if (newEmailRow == null) {
        break missingId;
      }

      id = R.id.selectEmailHeader;
      CampfirePageHeader selectEmailHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectEmailHeader == null) {
        break missingId;
      }

      id = R.id.selectEmailModalHeading;
      CampfireModalHeader modalHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalHeader == null) {
        break missingId;
      }

      return new AddPayIdSelectEmailBinding((NestedScrollView) rootView, emailRecyclerView,
          scrollView, newEmailRow, selectEmailHeader, modalHeader);
    }
    // id still holds the last id tried, which is the one whose lookup returned null. The message
    // therefore names the first missing view in the order emailList, newEmailRow,
    // selectEmailHeader, selectEmailModalHeading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
