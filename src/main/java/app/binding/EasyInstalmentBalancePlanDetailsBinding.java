/*
 * Binds a screen under a CoordinatorLayout that holds a scroll container, a button, an FAQ row
 * with an arrow, and offer text. The offer text is a header and description, a how-it-works line,
 * four info lines, and six numbered FAQ title and body pairs. inflate builds the tree and passes
 * it to bind. bind looks up 26 children one after another and constructs the binding only if every
 * one is found. At the first miss, the id it was trying is turned into a resource name and thrown
 * in a NullPointerException, so callers get either a complete binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class EasyInstalmentBalancePlanDetailsBinding implements ViewBinding {
  /**
   * The CoordinatorLayout passed to bind. It is cast rather than found by id, because the child
   * lookups never match the root itself.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView arrowShowFAQ;

  @NonNull
  public final MaterialButton btnEasyInstalmentBalancePlanDetails;

  /**
   * btnFAQLayout and txtFAQLayout are separate LinearLayouts with separate ids despite their
   * similar names. Swapping the ids in the layout would bind each field to the other container.
   */
  @NonNull
  public final LinearLayout btnFAQLayout;

  @NonNull
  public final LinearLayout offerTextLayout;

  @NonNull
  public final ScrollView scrollEasyInstalmentBalancePlanDetailsContainer;

  @NonNull
  public final TextView txtFAQ;

  @NonNull
  public final LinearLayout txtFAQLayout;

  /**
   * Bodies and titles are numbered 1 to 6 and matched only through their ids. No field ties a body
   * to its title, so callers pair them by number.
   */
  @NonNull
  public final TextView txtOfferFAQBody1;

  @NonNull
  public final TextView txtOfferFAQBody2;

  @NonNull
  public final TextView txtOfferFAQBody3;

  @NonNull
  public final TextView txtOfferFAQBody4;

  @NonNull
  public final TextView txtOfferFAQBody5;

  @NonNull
  public final TextView txtOfferFAQBody6;

  @NonNull
  public final TextView txtOfferFAQTitle1;

  @NonNull
  public final TextView txtOfferFAQTitle2;

  @NonNull
  public final TextView txtOfferFAQTitle3;

  @NonNull
  public final TextView txtOfferFAQTitle4;

  @NonNull
  public final TextView txtOfferFAQTitle5;

  @NonNull
  public final TextView txtOfferFAQTitle6;

  @NonNull
  public final TextView txtOfferHeader;

  @NonNull
  public final TextView txtOfferHeaderDesc;

  @NonNull
  public final TextView txtOfferHowDoesItWork;

  /**
   * Four info lines, numbered 1 to 4, each a required TextView.
   */
  @NonNull
  public final TextView txtOfferInfo1;

  @NonNull
  public final TextView txtOfferInfo2;

  @NonNull
  public final TextView txtOfferInfo3;

  @NonNull
  public final TextView txtOfferInfo4;

  /**
   * Parameters follow the field order, and bind has already checked every view for null. Being
   * private, the constructor is reachable only through bind.
   */
  private EasyInstalmentBalancePlanDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView arrowShowFAQ, @NonNull MaterialButton btnEasyInstalmentBalancePlanDetails,
      @NonNull LinearLayout btnFAQLayout, @NonNull LinearLayout offerTextLayout,
      @NonNull ScrollView scrollEasyInstalmentBalancePlanDetailsContainer,
      @NonNull TextView txtFAQ, @NonNull LinearLayout txtFAQLayout,
      @NonNull TextView txtOfferFAQBody1, @NonNull TextView txtOfferFAQBody2,
      @NonNull TextView txtOfferFAQBody3, @NonNull TextView txtOfferFAQBody4,
      @NonNull TextView txtOfferFAQBody5, @NonNull TextView txtOfferFAQBody6,
      @NonNull TextView txtOfferFAQTitle1, @NonNull TextView txtOfferFAQTitle2,
      @NonNull TextView txtOfferFAQTitle3, @NonNull TextView txtOfferFAQTitle4,
      @NonNull TextView txtOfferFAQTitle5, @NonNull TextView txtOfferFAQTitle6,
      @NonNull TextView txtOfferHeader, @NonNull TextView txtOfferHeaderDesc,
      @NonNull TextView txtOfferHowDoesItWork, @NonNull TextView txtOfferInfo1,
      @NonNull TextView txtOfferInfo2, @NonNull TextView txtOfferInfo3,
      @NonNull TextView txtOfferInfo4) {
    this.rootView = rootView;
    this.arrowShowFAQ = arrowShowFAQ;
    this.btnEasyInstalmentBalancePlanDetails = btnEasyInstalmentBalancePlanDetails;
    this.btnFAQLayout = btnFAQLayout;
    this.offerTextLayout = offerTextLayout;
    this.scrollEasyInstalmentBalancePlanDetailsContainer = scrollEasyInstalmentBalancePlanDetailsContainer;
    this.txtFAQ = txtFAQ;
    this.txtFAQLayout = txtFAQLayout;
    this.txtOfferFAQBody1 = txtOfferFAQBody1;
    this.txtOfferFAQBody2 = txtOfferFAQBody2;
    this.txtOfferFAQBody3 = txtOfferFAQBody3;
    this.txtOfferFAQBody4 = txtOfferFAQBody4;
    this.txtOfferFAQBody5 = txtOfferFAQBody5;
    this.txtOfferFAQBody6 = txtOfferFAQBody6;
    this.txtOfferFAQTitle1 = txtOfferFAQTitle1;
    this.txtOfferFAQTitle2 = txtOfferFAQTitle2;
    this.txtOfferFAQTitle3 = txtOfferFAQTitle3;
    this.txtOfferFAQTitle4 = txtOfferFAQTitle4;
    this.txtOfferFAQTitle5 = txtOfferFAQTitle5;
    this.txtOfferFAQTitle6 = txtOfferFAQTitle6;
    this.txtOfferHeader = txtOfferHeader;
    this.txtOfferHeaderDesc = txtOfferHeaderDesc;
    this.txtOfferHowDoesItWork = txtOfferHowDoesItWork;
    this.txtOfferInfo1 = txtOfferInfo1;
    this.txtOfferInfo2 = txtOfferInfo2;
    this.txtOfferInfo3 = txtOfferInfo3;
    this.txtOfferInfo4 = txtOfferInfo4;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyInstalmentBalancePlanDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container-derived layout params until it is added to a
    // hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyInstalmentBalancePlanDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the CoordinatorLayout root. With true, the
    // inflater would return parent, and the cast in bind would then fail.
    View root = inflater.inflate(R.layout.activity_easy_instalment_balance_plan_details, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyInstalmentBalancePlanDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error path after the block can name it.
    int id;
    missingId: {
      // Lookups run in the fields' name order, which also fixes which id is reported when several
      // are missing.
      id = R.id.arrowShowFAQ;
      ImageView arrowShowFAQ = ViewBindings.findChildViewById(rootView, id);
      if (arrowShowFAQ == null) {
        break missingId;
      }

      id = R.id.btnEasyInstalmentBalancePlanDetails;
      MaterialButton btnEasyInstalmentBalancePlanDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnEasyInstalmentBalancePlanDetails == null) {
        break missingId;
      }

      id = R.id.btnFAQLayout;
      LinearLayout btnFAQLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnFAQLayout == null) {
        break missingId;
      }

      id = R.id.offerTextLayout;
      LinearLayout offerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (offerTextLayout == null) {
        break missingId;
      }

      // Unlike the NestedScrollView screen, here the scroll container is a child found by id, not
      // the root.
      id = R.id.scrollEasyInstalmentBalancePlanDetailsContainer;
      ScrollView scrollEasyInstalmentBalancePlanDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollEasyInstalmentBalancePlanDetailsContainer == null) {
        break missingId;
      }

      id = R.id.txtFAQ;
      TextView txtFAQ = ViewBindings.findChildViewById(rootView, id);
      if (txtFAQ == null) {
        break missingId;
      }

      id = R.id.txtFAQLayout;
      LinearLayout txtFAQLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtFAQLayout == null) {
        break missingId;
      }

      // All six body lookups come before the six title lookups. If body 3 and title 1 are both
      // missing, the break happens at txtOfferFAQBody3, so the message names body 3.
      id = R.id.txtOfferFAQBody1;
      TextView txtOfferFAQBody1 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQBody1 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody2;
      TextView txtOfferFAQBody2 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQBody2 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody3;
      TextView txtOfferFAQBody3 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQBody3 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody4;
      TextView txtOfferFAQBody4 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQBody4 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody5;
      TextView txtOfferFAQBody5 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQBody5 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody6;
      TextView txtOfferFAQBody6 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQBody6 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle1;
      TextView txtOfferFAQTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQTitle1 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle2;
      TextView txtOfferFAQTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQTitle2 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle3;
      TextView txtOfferFAQTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQTitle3 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle4;
      TextView txtOfferFAQTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQTitle4 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle5;
      TextView txtOfferFAQTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQTitle5 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle6;
      TextView txtOfferFAQTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferFAQTitle6 == null) {
        break missingId;
      }

      // The header, description and how-it-works texts follow the FAQ pairs in the order and are
      // checked before the info lines.
      id = R.id.txtOfferHeader;
      TextView txtOfferHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferHeader == null) {
        break missingId;
      }

      id = R.id.txtOfferHeaderDesc;
      TextView txtOfferHeaderDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferHeaderDesc == null) {
        break missingId;
      }

      id = R.id.txtOfferHowDoesItWork;
      TextView txtOfferHowDoesItWork = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferHowDoesItWork == null) {
        break missingId;
      }

      id = R.id.txtOfferInfo1;
      TextView txtOfferInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferInfo1 == null) {
        break missingId;
      }

      id = R.id.txtOfferInfo2;
      TextView txtOfferInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferInfo2 == null) {
        break missingId;
      }

      id = R.id.txtOfferInfo3;
      TextView txtOfferInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferInfo3 == null) {
        break missingId;
      }

      id = R.id.txtOfferInfo4;
      TextView txtOfferInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (txtOfferInfo4 == null) {
        break missingId;
      }

      // Reached only after all 26 lookups pass. The cast of rootView to CoordinatorLayout is the
      // one check left, and a root of another type fails here with a ClassCastException rather
      // than the missing-view message.
      return new EasyInstalmentBalancePlanDetailsBinding((CoordinatorLayout) rootView, arrowShowFAQ,
          btnEasyInstalmentBalancePlanDetails, btnFAQLayout, offerTextLayout,
          scrollEasyInstalmentBalancePlanDetailsContainer, txtFAQ, txtFAQLayout,
          txtOfferFAQBody1, txtOfferFAQBody2, txtOfferFAQBody3, txtOfferFAQBody4, txtOfferFAQBody5,
          txtOfferFAQBody6, txtOfferFAQTitle1, txtOfferFAQTitle2, txtOfferFAQTitle3,
          txtOfferFAQTitle4, txtOfferFAQTitle5, txtOfferFAQTitle6, txtOfferHeader,
          txtOfferHeaderDesc, txtOfferHowDoesItWork, txtOfferInfo1, txtOfferInfo2, txtOfferInfo3,
          txtOfferInfo4);
    }
    // getResourceName maps the id back to its package:type/entry name. An id that is not a known
    // resource would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
