/*
 * Binds the instalment loan details screen: inflate builds the tree from
 * R.layout.activity_instalment_loan_details and passes it to bind. bind resolves 28 required
 * children under the CoordinatorLayout root in a fixed order and throws on the first one missing.
 * The children are a header, a description, a how-it-works line, four info lines, seven FAQ titles
 * with seven bodies, a FAQ arrow image, text and two layouts, a scroll view, and a button. The
 * private constructor stores each of them once in a final public field, and callers reach every
 * view through those fields.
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

public final class InstalmentLoanDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Field names are shortened from their ids, this one from R.id.arrowShowFAQ. Missing-view
   * messages report the id names, not the fields.
   */
  @NonNull
  public final ImageView arrowShowFaq;

  /**
   * Looked up by R.id.btnEasyInstalmentTransactionPlanDetails.
   */
  @NonNull
  public final MaterialButton easyInstalmentPlanDetailsButton;

  /**
   * Looked up by R.id.btnFAQLayout but typed LinearLayout. A view of another type under that id
   * makes bind fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout faqLayout;

  @NonNull
  public final ScrollView offerInfoScrollView;

  @NonNull
  public final LinearLayout offerTextLayout;

  /**
   * Looked up by R.id.txtFAQ, while faqTextLayout comes from R.id.txtFAQLayout. The two ids differ
   * only by the Layout suffix.
   */
  @NonNull
  public final TextView faqText;

  @NonNull
  public final LinearLayout faqTextLayout;

  /**
   * Bodies are numbered 1 to 7 like the titles. bind looks up all seven bodies before any title.
   */
  @NonNull
  public final TextView offerFaqBody1;

  @NonNull
  public final TextView offerFaqBody2;

  @NonNull
  public final TextView offerFaqBody3;

  @NonNull
  public final TextView offerFaqBody4;

  @NonNull
  public final TextView offerFaqBody5;

  @NonNull
  public final TextView offerFaqBody6;

  @NonNull
  public final TextView offerFaqBody7;

  @NonNull
  public final TextView offerFaqTitle1;

  @NonNull
  public final TextView offerFaqTitle2;

  @NonNull
  public final TextView offerFaqTitle3;

  @NonNull
  public final TextView offerFaqTitle4;

  @NonNull
  public final TextView offerFaqTitle5;

  @NonNull
  public final TextView offerFaqTitle6;

  @NonNull
  public final TextView offerFaqTitle7;

  /**
   * The header, header description and how-it-works line, found by txtOffer ids with the same
   * stems.
   */
  @NonNull
  public final TextView offerHeader;

  @NonNull
  public final TextView offerHeaderDesc;

  @NonNull
  public final TextView offerHowDoesItWork;

  /**
   * Four numbered info lines, which are the last views bind looks up.
   */
  @NonNull
  public final TextView offerInfo1;

  @NonNull
  public final TextView offerInfo2;

  @NonNull
  public final TextView offerInfo3;

  @NonNull
  public final TextView offerInfo4;

  /**
   * Takes 29 views, 22 of them TextView, and the call in bind matches them only by position.
   * Swapping two TextView arguments still compiles and silently binds the wrong views.
   */
  private InstalmentLoanDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView arrowShowFaq, @NonNull MaterialButton easyInstalmentPlanDetailsButton,
      @NonNull LinearLayout faqLayout, @NonNull ScrollView offerInfoScrollView,
      @NonNull LinearLayout offerTextLayout, @NonNull TextView faqText,
      @NonNull LinearLayout faqTextLayout, @NonNull TextView offerFaqBody1,
      @NonNull TextView offerFaqBody2, @NonNull TextView offerFaqBody3,
      @NonNull TextView offerFaqBody4, @NonNull TextView offerFaqBody5,
      @NonNull TextView offerFaqBody6, @NonNull TextView offerFaqBody7,
      @NonNull TextView offerFaqTitle1, @NonNull TextView offerFaqTitle2,
      @NonNull TextView offerFaqTitle3, @NonNull TextView offerFaqTitle4,
      @NonNull TextView offerFaqTitle5, @NonNull TextView offerFaqTitle6,
      @NonNull TextView offerFaqTitle7, @NonNull TextView offerHeader,
      @NonNull TextView offerHeaderDesc, @NonNull TextView offerHowDoesItWork,
      @NonNull TextView offerInfo1, @NonNull TextView offerInfo2, @NonNull TextView offerInfo3,
      @NonNull TextView offerInfo4) {
    this.rootView = rootView;
    this.arrowShowFaq = arrowShowFaq;
    this.easyInstalmentPlanDetailsButton = easyInstalmentPlanDetailsButton;
    this.faqLayout = faqLayout;
    this.offerInfoScrollView = offerInfoScrollView;
    this.offerTextLayout = offerTextLayout;
    this.faqText = faqText;
    this.faqTextLayout = faqTextLayout;
    this.offerFaqBody1 = offerFaqBody1;
    this.offerFaqBody2 = offerFaqBody2;
    this.offerFaqBody3 = offerFaqBody3;
    this.offerFaqBody4 = offerFaqBody4;
    this.offerFaqBody5 = offerFaqBody5;
    this.offerFaqBody6 = offerFaqBody6;
    this.offerFaqBody7 = offerFaqBody7;
    this.offerFaqTitle1 = offerFaqTitle1;
    this.offerFaqTitle2 = offerFaqTitle2;
    this.offerFaqTitle3 = offerFaqTitle3;
    this.offerFaqTitle4 = offerFaqTitle4;
    this.offerFaqTitle5 = offerFaqTitle5;
    this.offerFaqTitle6 = offerFaqTitle6;
    this.offerFaqTitle7 = offerFaqTitle7;
    this.offerHeader = offerHeader;
    this.offerHeaderDesc = offerHeaderDesc;
    this.offerHowDoesItWork = offerHowDoesItWork;
    this.offerInfo1 = offerInfo1;
    this.offerInfo2 = offerInfo2;
    this.offerInfo3 = offerInfo3;
    this.offerInfo4 = offerInfo4;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout parameters and is left unattached.
   */
  @NonNull
  public static InstalmentLoanDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent by hand only when attachToParent is true. That case needs a
   * non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static InstalmentLoanDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_instalment_loan_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstalmentLoanDetailsBinding bind(@NonNull View rootView) {
    // Always holds the id of the current lookup, so the throw below can name the view that caused
    // the break.
    int id;
    // Lookups stop at the first absence. If txtOfferFAQTitle3 is missing, sixteen lookups have
    // succeeded (the seven layout and FAQ views, all seven bodies and the first two titles). id
    // then holds R.id.txtOfferFAQTitle3, and the eleven lookups after it never run.
    missingId: {
      id = R.id.arrowShowFAQ;
      ImageView arrowShowFaq = ViewBindings.findChildViewById(rootView, id);
      if (arrowShowFaq == null) {
        break missingId;
      }

      id = R.id.btnEasyInstalmentTransactionPlanDetails;
      MaterialButton easyInstalmentPlanDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (easyInstalmentPlanDetailsButton == null) {
        break missingId;
      }

      id = R.id.btnFAQLayout;
      LinearLayout faqLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqLayout == null) {
        break missingId;
      }

      id = R.id.offerInfoScrollView;
      ScrollView offerInfoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (offerInfoScrollView == null) {
        break missingId;
      }

      id = R.id.offerTextLayout;
      LinearLayout offerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (offerTextLayout == null) {
        break missingId;
      }

      id = R.id.txtFAQ;
      TextView faqText = ViewBindings.findChildViewById(rootView, id);
      if (faqText == null) {
        break missingId;
      }

      id = R.id.txtFAQLayout;
      LinearLayout faqTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqTextLayout == null) {
        break missingId;
      }

      // Because bodies come before titles, a missing body is reported even when some titles are
      // also missing.
      id = R.id.txtOfferFAQBody1;
      TextView offerFaqBody1 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqBody1 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody2;
      TextView offerFaqBody2 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqBody2 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody3;
      TextView offerFaqBody3 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqBody3 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody4;
      TextView offerFaqBody4 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqBody4 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody5;
      TextView offerFaqBody5 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqBody5 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody6;
      TextView offerFaqBody6 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqBody6 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQBody7;
      TextView offerFaqBody7 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqBody7 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle1;
      TextView offerFaqTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqTitle1 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle2;
      TextView offerFaqTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqTitle2 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle3;
      TextView offerFaqTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqTitle3 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle4;
      TextView offerFaqTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqTitle4 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle5;
      TextView offerFaqTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqTitle5 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle6;
      TextView offerFaqTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqTitle6 == null) {
        break missingId;
      }

      id = R.id.txtOfferFAQTitle7;
      TextView offerFaqTitle7 = ViewBindings.findChildViewById(rootView, id);
      if (offerFaqTitle7 == null) {
        break missingId;
      }

      // The header, its description and the how-it-works line come next, then the four info lines.
      id = R.id.txtOfferHeader;
      TextView offerHeader = ViewBindings.findChildViewById(rootView, id);
      if (offerHeader == null) {
        break missingId;
      }

      id = R.id.txtOfferHeaderDesc;
      TextView offerHeaderDesc = ViewBindings.findChildViewById(rootView, id);
      if (offerHeaderDesc == null) {
        break missingId;
      }

      id = R.id.txtOfferHowDoesItWork;
      TextView offerHowDoesItWork = ViewBindings.findChildViewById(rootView, id);
      if (offerHowDoesItWork == null) {
        break missingId;
      }

      id = R.id.txtOfferInfo1;
      TextView offerInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (offerInfo1 == null) {
        break missingId;
      }

      id = R.id.txtOfferInfo2;
      TextView offerInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (offerInfo2 == null) {
        break missingId;
      }

      id = R.id.txtOfferInfo3;
      TextView offerInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (offerInfo3 == null) {
        break missingId;
      }

      id = R.id.txtOfferInfo4;
      TextView offerInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (offerInfo4 == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all 28 lookups succeed. A root of another type
      // therefore fails with ClassCastException instead of the missing-view error.
      return new InstalmentLoanDetailsBinding((CoordinatorLayout) rootView, arrowShowFaq,
          easyInstalmentPlanDetailsButton, faqLayout, offerInfoScrollView, offerTextLayout, faqText,
          faqTextLayout, offerFaqBody1, offerFaqBody2, offerFaqBody3, offerFaqBody4, offerFaqBody5,
          offerFaqBody6, offerFaqBody7, offerFaqTitle1, offerFaqTitle2, offerFaqTitle3,
          offerFaqTitle4, offerFaqTitle5, offerFaqTitle6, offerFaqTitle7, offerHeader,
          offerHeaderDesc, offerHowDoesItWork, offerInfo1, offerInfo2, offerInfo3, offerInfo4);
    }
    // getResourceName turns the int in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
