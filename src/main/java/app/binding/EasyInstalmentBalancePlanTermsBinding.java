/*
 * Holds references to every required view of an instalment-plan terms screen rooted in a
 * CoordinatorLayout: one button, two linear layouts, a scroll view, a link text, a title and
 * twelve numbered text points. The one-argument inflate delegates with no parent and no
 * attachment. The three-argument inflate creates the layout and passes its root to bind. bind
 * performs eighteen lookups in a fixed order, recording each id before it searches; on the first
 * failure it leaves the block and throws with that id's resource name. After construction the
 * binding never changes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class EasyInstalmentBalancePlanTermsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the inflated root itself, not a child found by
   * lookup.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public field here, this is final and non-null: bind will not construct the binding
   * unless each view is present.
   */
  @NonNull
  public final Button btnEasyInstalmentBalancePlanTerms;

  @NonNull
  public final LinearLayout easyInstalmentBalancePlanOfferTermsFull;

  @NonNull
  public final LinearLayout easyInstalmentBalancePlanTermsLayout;

  @NonNull
  public final ScrollView easyInstalmentBalancePlanTermsScroll;

  @NonNull
  public final TextView linkEasyInstalmentBalancePlanOpenFullTermsAndConditions;

  @NonNull
  public final TextView txtEasyInstalmentBalancePlanTermsTitle;

  /**
   * The twelve point fields are declared in text order of their names, so Point10 to Point12 sit
   * between Point1 and Point2. The constructor and bind use the same order.
   */
  @NonNull
  public final TextView txtInstalmentTermsTextPoint1;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint10;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint11;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint12;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint2;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint3;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint4;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint5;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint6;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint7;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint8;

  @NonNull
  public final TextView txtInstalmentTermsTextPoint9;

  /**
   * Arguments are matched by position only, and fourteen of them are TextViews. Any reordering
   * here must be matched in bind's call, or fields would silently point at the wrong views without
   * a compile error.
   */
  private EasyInstalmentBalancePlanTermsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnEasyInstalmentBalancePlanTerms,
      @NonNull LinearLayout easyInstalmentBalancePlanOfferTermsFull,
      @NonNull LinearLayout easyInstalmentBalancePlanTermsLayout,
      @NonNull ScrollView easyInstalmentBalancePlanTermsScroll,
      @NonNull TextView linkEasyInstalmentBalancePlanOpenFullTermsAndConditions,
      @NonNull TextView txtEasyInstalmentBalancePlanTermsTitle,
      @NonNull TextView txtInstalmentTermsTextPoint1,
      @NonNull TextView txtInstalmentTermsTextPoint10,
      @NonNull TextView txtInstalmentTermsTextPoint11,
      @NonNull TextView txtInstalmentTermsTextPoint12,
      @NonNull TextView txtInstalmentTermsTextPoint2,
      @NonNull TextView txtInstalmentTermsTextPoint3,
      @NonNull TextView txtInstalmentTermsTextPoint4,
      @NonNull TextView txtInstalmentTermsTextPoint5,
      @NonNull TextView txtInstalmentTermsTextPoint6,
      @NonNull TextView txtInstalmentTermsTextPoint7,
      @NonNull TextView txtInstalmentTermsTextPoint8,
      @NonNull TextView txtInstalmentTermsTextPoint9) {
    this.rootView = rootView;
    this.btnEasyInstalmentBalancePlanTerms = btnEasyInstalmentBalancePlanTerms;
    this.easyInstalmentBalancePlanOfferTermsFull = easyInstalmentBalancePlanOfferTermsFull;
    this.easyInstalmentBalancePlanTermsLayout = easyInstalmentBalancePlanTermsLayout;
    this.easyInstalmentBalancePlanTermsScroll = easyInstalmentBalancePlanTermsScroll;
    this.linkEasyInstalmentBalancePlanOpenFullTermsAndConditions = linkEasyInstalmentBalancePlanOpenFullTermsAndConditions;
    this.txtEasyInstalmentBalancePlanTermsTitle = txtEasyInstalmentBalancePlanTermsTitle;
    this.txtInstalmentTermsTextPoint1 = txtInstalmentTermsTextPoint1;
    this.txtInstalmentTermsTextPoint10 = txtInstalmentTermsTextPoint10;
    this.txtInstalmentTermsTextPoint11 = txtInstalmentTermsTextPoint11;
    this.txtInstalmentTermsTextPoint12 = txtInstalmentTermsTextPoint12;
    this.txtInstalmentTermsTextPoint2 = txtInstalmentTermsTextPoint2;
    this.txtInstalmentTermsTextPoint3 = txtInstalmentTermsTextPoint3;
    this.txtInstalmentTermsTextPoint4 = txtInstalmentTermsTextPoint4;
    this.txtInstalmentTermsTextPoint5 = txtInstalmentTermsTextPoint5;
    this.txtInstalmentTermsTextPoint6 = txtInstalmentTermsTextPoint6;
    this.txtInstalmentTermsTextPoint7 = txtInstalmentTermsTextPoint7;
    this.txtInstalmentTermsTextPoint8 = txtInstalmentTermsTextPoint8;
    this.txtInstalmentTermsTextPoint9 = txtInstalmentTermsTextPoint9;
  }

  /**
   * Returns the CoordinatorLayout cast in bind, which meets the ViewBinding contract with a
   * narrower return type.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyInstalmentBalancePlanTermsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToParent false, so the root comes back detached
    // and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyInstalmentBalancePlanTermsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment, so the result is the layout's root, which bind
    // requires. If attachment is asked for, it follows via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_easy_instalment_balance_plan_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyInstalmentBalancePlanTermsBinding bind(@NonNull View rootView) {
    // id carries the resource id of the most recent lookup out of the labelled block. It is
    // assigned before each search so the code after the block can name the view that was missing.
    int id;
    missingId: {
      // Lookups run in the order below, not in numeric point order, and only the first missing
      // view is reported. For example, if Point2 and Point10 are both absent, Point10 is checked
      // first and is the one named in the message.
      id = R.id.btnEasyInstalmentBalancePlanTerms;
      Button btnEasyInstalmentBalancePlanTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnEasyInstalmentBalancePlanTerms == null) {
        break missingId;
      }

      // findChildViewById returns a generic type that is assigned without an explicit cast. An id
      // attached to a different view class would fail with ClassCastException at this assignment,
      // before the null check is reached.
      id = R.id.easyInstalmentBalancePlanOfferTermsFull;
      LinearLayout easyInstalmentBalancePlanOfferTermsFull = ViewBindings.findChildViewById(rootView, id);
      if (easyInstalmentBalancePlanOfferTermsFull == null) {
        break missingId;
      }

      id = R.id.easyInstalmentBalancePlanTermsLayout;
      LinearLayout easyInstalmentBalancePlanTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (easyInstalmentBalancePlanTermsLayout == null) {
        break missingId;
      }

      // The search starts beneath rootView, so this scroll view must be a descendant of the root,
      // not the root itself.
      id = R.id.easyInstalmentBalancePlanTermsScroll;
      ScrollView easyInstalmentBalancePlanTermsScroll = ViewBindings.findChildViewById(rootView, id);
      if (easyInstalmentBalancePlanTermsScroll == null) {
        break missingId;
      }

      id = R.id.linkEasyInstalmentBalancePlanOpenFullTermsAndConditions;
      TextView linkEasyInstalmentBalancePlanOpenFullTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (linkEasyInstalmentBalancePlanOpenFullTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.txtEasyInstalmentBalancePlanTermsTitle;
      TextView txtEasyInstalmentBalancePlanTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtEasyInstalmentBalancePlanTermsTitle == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint1;
      TextView txtInstalmentTermsTextPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint1 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint10;
      TextView txtInstalmentTermsTextPoint10 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint10 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint11;
      TextView txtInstalmentTermsTextPoint11 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint11 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint12;
      TextView txtInstalmentTermsTextPoint12 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint12 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint2;
      TextView txtInstalmentTermsTextPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint2 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint3;
      TextView txtInstalmentTermsTextPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint3 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint4;
      TextView txtInstalmentTermsTextPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint4 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint5;
      TextView txtInstalmentTermsTextPoint5 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint5 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint6;
      TextView txtInstalmentTermsTextPoint6 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint6 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint7;
      TextView txtInstalmentTermsTextPoint7 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint7 == null) {
        break missingId;
      }

      id = R.id.txtInstalmentTermsTextPoint8;
      TextView txtInstalmentTermsTextPoint8 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint8 == null) {
        break missingId;
      }

      // Point9 is the last lookup; reaching the return below means all eighteen views were found.
      id = R.id.txtInstalmentTermsTextPoint9;
      TextView txtInstalmentTermsTextPoint9 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstalmentTermsTextPoint9 == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all eighteen children are found. A
      // missing child is therefore reported ahead of a wrong root type, which would throw
      // ClassCastException here.
      return new EasyInstalmentBalancePlanTermsBinding((CoordinatorLayout) rootView,
          btnEasyInstalmentBalancePlanTerms, easyInstalmentBalancePlanOfferTermsFull,
          easyInstalmentBalancePlanTermsLayout, easyInstalmentBalancePlanTermsScroll,
          linkEasyInstalmentBalancePlanOpenFullTermsAndConditions,
          txtEasyInstalmentBalancePlanTermsTitle, txtInstalmentTermsTextPoint1,
          txtInstalmentTermsTextPoint10, txtInstalmentTermsTextPoint11,
          txtInstalmentTermsTextPoint12, txtInstalmentTermsTextPoint2,
          txtInstalmentTermsTextPoint3, txtInstalmentTermsTextPoint4,
          txtInstalmentTermsTextPoint5, txtInstalmentTermsTextPoint6,
          txtInstalmentTermsTextPoint7, txtInstalmentTermsTextPoint8,
          txtInstalmentTermsTextPoint9);
    }
    // getResourceName turns the saved int id into its package:type/entry name for the message. The
    // exception type is NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
