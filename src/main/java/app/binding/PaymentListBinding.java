/*
 * Binds the payment list screen to typed fields. Its LinearLayout root holds an app bar, a list
 * heading, a swipe-to-refresh ListView, progress indicators, an update bar, and views for the
 * empty and connectivity-error states. For the app bar and heading, bind finds the child view and
 * wraps it in that view's own binding class instead of storing the raw view. bind resolves twelve
 * children in sequence and throws on the first missing one. contentLayout needs no lookup because
 * it is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class PaymentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the app bar subtree, built by CampfireNavigationBarBinding.bind from the
   * view found under R.id.appBarId.
   */
  @NonNull
  public final CampfireNavigationBarBinding appBar;

  /**
   * Same object as rootView, since bind assigns it from the root rather than looking up a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ListTextItemBinding listHeading;

  @NonNull
  public final LinearLayout noPaymentsLayout;

  @NonNull
  public final ScrollView noPaymentsLayoutScroll;

  @NonNull
  public final LinearLayout paymentListInitialProgress;

  @NonNull
  public final RelativeLayout paymentListProgressLayout;

  @NonNull
  public final SwipeRefreshLayout paymentListSwipeRefresh;

  @NonNull
  public final ListView paymentsList;

  @NonNull
  public final TextView txtNoPayments;

  @NonNull
  public final TextView txtPaymentsConnectivityError;

  @NonNull
  public final LinearLayout updatePaymentsBar;

  @NonNull
  public final ProgressBar updatingPaymentsProgressBar;

  /**
   * Argument order differs from field declaration order, with contentLayout passed after
   * paymentsList. Several parameters share the LinearLayout or TextView type, so a misordered call
   * would still compile.
   */
  private PaymentListBinding(@NonNull LinearLayout rootView, @NonNull CampfireNavigationBarBinding appBar,
      @NonNull ListTextItemBinding listHeading, @NonNull LinearLayout noPaymentsLayout,
      @NonNull ScrollView noPaymentsLayoutScroll,
      @NonNull LinearLayout paymentListInitialProgress,
      @NonNull RelativeLayout paymentListProgressLayout,
      @NonNull SwipeRefreshLayout paymentListSwipeRefresh, @NonNull ListView paymentsList,
      @NonNull LinearLayout contentLayout, @NonNull TextView txtNoPayments,
      @NonNull TextView txtPaymentsConnectivityError, @NonNull LinearLayout updatePaymentsBar,
      @NonNull ProgressBar updatingPaymentsProgressBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.listHeading = listHeading;
    this.noPaymentsLayout = noPaymentsLayout;
    this.noPaymentsLayoutScroll = noPaymentsLayoutScroll;
    this.paymentListInitialProgress = paymentListInitialProgress;
    this.paymentListProgressLayout = paymentListProgressLayout;
    this.paymentListSwipeRefresh = paymentListSwipeRefresh;
    this.paymentsList = paymentsList;
    this.contentLayout = contentLayout;
    this.txtNoPayments = txtNoPayments;
    this.txtPaymentsConnectivityError = txtPaymentsConnectivityError;
    this.updatePaymentsBar = updatePaymentsBar;
    this.updatingPaymentsProgressBar = updatingPaymentsProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. Passing attachToParent true
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_payment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarId;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested binding is created right after its root is found. If that bind throws, none of
      // the later lookups in this method run.
      CampfireNavigationBarBinding binding_appBar = CampfireNavigationBarBinding.bind(appBar);

      id = R.id.listHeading;
      View listHeading = ViewBindings.findChildViewById(rootView, id);
      if (listHeading == null) {
        break missingId;
      }
      // The heading view is likewise wrapped at once through ListTextItemBinding.bind, before the
      // remaining children are searched.
      ListTextItemBinding binding_listHeading = ListTextItemBinding.bind(listHeading);

      id = R.id.noPaymentsLayout;
      LinearLayout noPaymentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noPaymentsLayout == null) {
        break missingId;
      }

      id = R.id.noPaymentsLayoutScroll;
      ScrollView noPaymentsLayoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (noPaymentsLayoutScroll == null) {
        break missingId;
      }

      id = R.id.paymentListInitialProgress;
      LinearLayout paymentListInitialProgress = ViewBindings.findChildViewById(rootView, id);
      if (paymentListInitialProgress == null) {
        break missingId;
      }

      id = R.id.paymentListProgressLayout;
      RelativeLayout paymentListProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentListProgressLayout == null) {
        break missingId;
      }

      id = R.id.paymentListSwipeRefresh;
      SwipeRefreshLayout paymentListSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (paymentListSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.paymentsList;
      ListView paymentsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentsList == null) {
        break missingId;
      }

      // No lookup or null check is needed because this is the root itself. The cast requires
      // rootView to be a LinearLayout, and otherwise fails before the remaining lookups run.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.txtNoPayments;
      TextView txtNoPayments = ViewBindings.findChildViewById(rootView, id);
      if (txtNoPayments == null) {
        break missingId;
      }

      id = R.id.txtPaymentsConnectivityError;
      TextView txtPaymentsConnectivityError = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentsConnectivityError == null) {
        break missingId;
      }

      id = R.id.updatePaymentsBar;
      LinearLayout updatePaymentsBar = ViewBindings.findChildViewById(rootView, id);
      if (updatePaymentsBar == null) {
        break missingId;
      }

      id = R.id.updatingPaymentsProgressBar;
      ProgressBar updatingPaymentsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updatingPaymentsProgressBar == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and contentLayout end up referencing the same
      // LinearLayout.
      return new PaymentListBinding((LinearLayout) rootView, binding_appBar, binding_listHeading,
          noPaymentsLayout, noPaymentsLayoutScroll, paymentListInitialProgress,
          paymentListProgressLayout, paymentListSwipeRefresh, paymentsList, contentLayout,
          txtNoPayments, txtPaymentsConnectivityError, updatePaymentsBar,
          updatingPaymentsProgressBar);
    }
    // id still holds the last ID assigned before the break. For example, it is R.id.txtNoPayments
    // if that text view was the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
